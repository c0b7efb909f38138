/*
 * Turns each connectivity broadcast into a fresh check of whether the network is available, stores
 * the result in the shared ReaderConstants.networkAvailable flag, and passes that same value to
 * the listener given at construction, if there is one.
 */
package com.garrotor.amreader.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.listeners.NetworkStateListener;
import com.garrotor.android.core.util.DeviceUtils;

/**
 * Receives connectivity changes, records them in ReaderConstants.networkAvailable and passes
 * them on to its listener, if it has one. The manifest declares it without a listener.
 */
public class NetworkStateChangedReceiver extends BroadcastReceiver {

	private NetworkStateListener listener;

	public NetworkStateChangedReceiver() {
	}

	public NetworkStateChangedReceiver(NetworkStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is written before the listener runs, so the listener and any reader of the flag
		// see the same value.
		ReaderConstants.networkAvailable = DeviceUtils.isNetworkAvailable(context);
		if (listener != null) {
			listener.onNetworkStateChanged(ReaderConstants.networkAvailable);
		}
	}
}
