/*
 * Callback with no arguments, invoked to signal that reading has finished.
 */
package com.garrotor.android.core.readerView.a;

public interface ReaderDoneListener {
    void onFinished();
}
