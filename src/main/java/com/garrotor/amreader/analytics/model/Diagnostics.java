/*
 * Saves the analytics server, key and device id settings to a private preferences file apart from
 * the analytics store. isAvailable reports whether the push messaging receiver class is on the
 * class path.
 */
package com.garrotor.amreader.analytics.model;

import android.content.Context;

import com.garrotor.amreader.analytics.config.AnalyticsConfig;

/**
 * Keeps the analytics settings in preferences of their own for the push messaging side.
 */
public class Diagnostics {
    private static final String RECEIVER_CLASS = "com.google.android.gcm.GCMBroadcastReceiver";
    private static final String PREFS_NAME = "ANALYTICS_MESSAGING";

    /**
     * Whether the push messaging library is on the class path.
     */
    public static boolean isAvailable() {
        try {
            Class.forName(RECEIVER_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void saveSettings(Context context, String serverURL, String appKey, String deviceID, AnalyticsConfig.DeviceIdType idType) {
        // apply writes to disk in the background. Each putString with a null value removes that
        // key instead of storing null.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("server_url", serverURL)
                .putString("app_key", appKey)
                .putString("device_id", deviceID)
                .putString("device_id_type", idType == null ? null : idType.name())
                .apply();
    }
}
