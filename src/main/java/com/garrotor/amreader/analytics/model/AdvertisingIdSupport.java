/*
 * Gets the Play services advertising id by reflection, so the class compiles and loads without
 * that library. isAvailable checks for the client class; getId calls it.
 */
package com.garrotor.amreader.analytics.model;

import android.content.Context;

/**
 * The advertising id of Google Play services, reached by reflection so the app runs without them.
 */
public class AdvertisingIdSupport {
    private static final String CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    /**
     * Whether Play services' advertising id client is on the class path.
     */
    public static boolean isAvailable() {
        try {
            Class.forName(CLIENT_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the advertising id. Play services block here, so it must not run on the main thread.
     */
    public static String getId(Context context) throws Exception {
        // The static getAdvertisingIdInfo is invoked with a null receiver; any reflection failure,
        // or an exception the call throws wrapped in InvocationTargetException, goes to the
        // caller.
        Object info = Class.forName(CLIENT_CLASS).getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        // getId is looked up on the runtime class of the returned info object, so no compile-time
        // type of it is needed.
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
