/*
 * Receives connectivity changes as a single connected flag.
 */
package com.garrotor.amreader.listeners;

/**
 * Told by NetworkStateChangedReceiver whenever connectivity changes.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean connected);
}
