/*
 * Static helpers that read device and configuration state from a Context, along with a few small
 * formatting and UI conveniences. Screen tests come in two kinds: isTablet uses the smallest width
 * in dp, while the store-grid tests use the screenLayout size class. The store grid combines these
 * answers in getColumnCount. No state is kept apart from density, which is read once from the
 * system resources when the class loads.
 */
package com.garrotor.android.core.util;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.garrotor.android.core.purchase.StoreConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device facts: screen class and size, orientation, network state, ids, resources and toasts.
 */
public final class DeviceUtils {

    /**
     * Display density of the device (px = dp * density).
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Only static members; no instances are made.
     */
    private DeviceUtils() {
    }

    private static int screenSizeClass(Context context) {
        // The mask keeps only the size class bits: SMALL, NORMAL, LARGE, XLARGE, or UNDEFINED (0).
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * A tablet has a smallest screen width of at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation, so a device keeps the same answer
        // in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isMobile(Context context) {
        return isPhone(context);
    }

    public static boolean isLandscape(Context context) {
        // Both this and isPortrait are false when the orientation is undefined.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Size of the display in pixels.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isSmallScreen(Context context) {
        return screenSizeClass(context) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Large or extra-large screen class.
     */
    public static boolean isLargeScreen(Context context) {
        // The size-class constants rise from SMALL to XLARGE, so this also matches XLARGE.
        return screenSizeClass(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Extra-large screen class (10" tablets).
     */
    public static boolean isLargeTablet(Context context) {
        return screenSizeClass(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Store grid: an extra-large screen, whose first row holds the featured issue and three more
     * covers.
     */
    public static boolean isFeatured(Context context) {
        return isLargeTablet(context);
    }

    /**
     * Store grid: a large screen (7" tablets).
     */
    public static boolean isOpen(Context context) {
        return screenSizeClass(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Store grid: a normal or small screen.
     */
    public static boolean isCompact(Context context) {
        // An UNDEFINED size class (0) also counts as compact.
        return screenSizeClass(context) <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * Columns of the tablet store grid. The featured issue takes the first three cells, so the
     * first row holds three more covers on extra-large screens (six columns) and one more
     * elsewhere (four columns), in either orientation; StoreFrontFragment.scrollToIssue counts
     * rows the same way.
     */
    public static int getColumnCount(boolean isLandscape, boolean isTablet, boolean isFeatured, boolean isOpen, boolean isCompact) {
        // Only a tablet with an extra-large screen gets 6 columns; every other combination gets 4.
        return isTablet && isFeatured ? 6 : 4;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Reads 0 as off when the setting is missing.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isBrainTreeEnabled(Context context) {
        // True only when StoreConstants.STORE_TYPE is 3; the context is not consulted.
        return StoreConstants.STORE_TYPE == 3;
    }

    /**
     * Phones scroll the text reader natively; tablets page it horizontally.
     */
    public static boolean isNativeScrollMode(Context context) {
        return isPhone(context);
    }

    public static boolean hasAccountType(Context context, String type) {
        return AccountManager.get(context).getAccountsByType(type).length > 0;
    }

    /**
     * Stable id of this device (ANDROID_ID).
     */
    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Payload sent with a store purchase: the package name and the device id.
     */
    public static String getDeveloperPayload(Context context) {
        // For example, package "p" and id "x" give "p:x".
        return context.getPackageName() + ":" + getUdid(context);
    }

    /**
     * Lower-case hex MD5 digest of the text.
     */
    public static String hashString(String text) throws NoSuchAlgorithmException {
        // MessageDigest.getInstance throws NoSuchAlgorithmException when MD5 is not provided, and
        // this method passes that on to callers.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash = digest.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff turns a negative byte into its unsigned value, so byte -1 prints
            // as "ff" and 0x0f as "0f"; the 16 bytes always give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Id of the named resource of the given type in the app package, 0 if there is none.
     */
    public static int getIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getResourceId(Context context, String name, String defType) {
        return getIdentifier(context, name, defType);
    }

    /**
     * Device model and OS version, for the body of a mail.
     */
    public static CharSequence getDeviceInfo() {
        // The two leading newlines keep the device line apart from any text written above it.
        return "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public static CharSequence getEmailBody() {
        return getDeviceInfo();
    }

    public static void showToast(Context context, String message) {
        // showToast uses the short duration; showMessage shows the same kind of toast for the long
        // duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
