/*
 * Overrides the name the GCM broadcast receiver base class uses to find its intent service,
 * returning a fixed string.
 */
package com.garrotor.android.core.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GcmBroadcastReceiver extends GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return "com.garrotor.android.core.gcm";
    }
}
