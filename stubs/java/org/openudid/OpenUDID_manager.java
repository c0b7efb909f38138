// Stand-in for org.openudid.OpenUDID_manager (the OpenUDID library for Android, never on Maven
// Central): the open device id, made and kept on this device alone.
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Keeps the open device id: the platform's ANDROID_ID, or else a random id made once.
 */
public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String ID_KEY = "openudid";

    private static String openUdid;

    /**
     * Reads the kept id, or makes and keeps one; getOpenUDID returns it from then on.
     */
    public static void sync(Context context) {
        // Only this app's preferences are read here; OpenUDID also asks other apps on the device
        // for an id they already keep.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(ID_KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(ID_KEY, id).commit();
        }
        openUdid = id;
    }

    /**
     * The id that sync found or made; null before sync.
     */
    public static String getOpenUDID() {
        return openUdid;
    }
}
