/*
 * Callback with no arguments, invoked to signal that the reader is ready.
 */
package com.garrotor.android.core.readerView.a;

public interface ReaderReadyListener {
    void onReady();
}
