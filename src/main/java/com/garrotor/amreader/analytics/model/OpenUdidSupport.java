package com.garrotor.amreader.analytics.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The open device id: the platform's ANDROID_ID, or else a random id made once and kept by the
 * app. It is made here and needs no extra library.
 */
public class OpenUdidSupport {
    private static final String PREFS_NAME = "OPEN_UDID";
    private static final String ID_KEY = "id";

    /**
     * The open id is made by this class itself (see getId), so it can always be had.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        id = prefs.getString(ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(ID_KEY, id).commit();
        }
        return id;
    }
}
