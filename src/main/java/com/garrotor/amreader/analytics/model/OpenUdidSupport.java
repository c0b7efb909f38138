/*
 * Gets the OpenUDID open id by reflection, so the app builds and runs without that library.
 * isAvailable checks the manager class; getId asks it for the id.
 */
package com.garrotor.amreader.analytics.model;

import android.content.Context;
import android.util.Log;

/**
 * The open device id of the OpenUDID library, reached by reflection so the app runs without it.
 */
public class OpenUdidSupport {
    private static final String MANAGER_CLASS = "org.openudid.OpenUDID_manager";

    /**
     * Whether the OpenUDID library is on the class path.
     */
    public static boolean isAvailable() {
        try {
            Class.forName(MANAGER_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Has the library find or make the open id and returns it; null when the library is missing.
     */
    public static String getId(Context context) {
        try {
            Class<?> manager = Class.forName(MANAGER_CLASS);
            // sync must run before getOpenUDID, which returns what sync found or made.
            manager.getMethod("sync", Context.class).invoke(null, context);
            return (String) manager.getMethod("getOpenUDID").invoke(null);
        } catch (Exception e) {
            Log.w("AMAnalytics", "Open id not read", e);
            return null;
        }
    }
}
