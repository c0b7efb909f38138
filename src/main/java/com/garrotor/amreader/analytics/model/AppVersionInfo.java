/*
 * Gathers app and device facts for analytics payloads and provides static helpers for the device
 * id, version name and network address. The constructor reads package, version, build, model, OS
 * release and locale once; toJson writes them. The address helpers share one interface scan that
 * picks the first IPv4 address of an active, non-loopback interface. Every lookup failure is
 * logged and becomes "", 0 or null instead of an exception.
 */
package com.garrotor.amreader.analytics.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.garrotor.amreader.analytics.config.AnalyticsConfig;
import com.garrotor.amreader.analytics.events.AnalyticsStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

/**
 * The app and device facts sent with every analytics payload, and the device's id and network
 * address.
 */
public class AppVersionInfo {
    private static final String TAG = "AMAnalytics";

    private final String packageName;
    private final String versionName;
    private final int versionCode;
    private final String device;
    private final String osVersion;
    private final String locale;

    public AppVersionInfo(Context context) {
        packageName = context.getPackageName();
        versionName = getVersionName(context);
        // The package info is read a second time here, after getVersionName; both reads take the
        // same path and fall back the same way.
        PackageInfo info = packageInfo(context);
        // A missing package info gives build 0.
        versionCode = info == null ? 0 : info.versionCode;
        device = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Model, OS release and locale are captured at construction, so a later locale change
        // shows only in a new instance.
        locale = Locale.getDefault().toString();
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("package", packageName);
            result.put("app_version", versionName);
            // Written as a number, unlike the string version name.
            result.put("app_build", versionCode);
            result.put("device", device);
            result.put("os_version", osVersion);
            result.put("locale", locale);
        } catch (JSONException e) {
            Log.w(TAG, "Got exception converting app info to JSON", e);
        }
        return result;
    }

    /**
     * The version name of the app, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The device id that AnalyticsConfig.init kept in the analytics store, or the open id before
     * that.
     */
    public static String getDeviceId(Context context) {
        // A fresh store is opened on each call, so the value read is whatever is saved at that
        // moment, including a late write from the advertising id thread.
        String id = new AnalyticsStore(context).getSetting(AnalyticsConfig.DEVICE_ID_SETTING);
        // OpenUdidSupport.getId returns null when its library is missing, so this can return null.
        return id != null ? id : OpenUdidSupport.getId(context);
    }

    /**
     * IPv4 address of the first active network interface other than loopback, or "" without one.
     */
    public static String getAddress() {
        InetAddress address = activeAddress();
        return address == null ? "" : address.getHostAddress();
    }

    /**
     * Name of the network interface that getAddress reports, or "" without one.
     */
    public static String getAddressDetail() {
        // The interface scan runs again here, so if networks change between this call and
        // getAddress, the two may describe different interfaces.
        InetAddress address = activeAddress();
        try {
            NetworkInterface networkInterface = address == null ? null : NetworkInterface.getByInetAddress(address);
            return networkInterface == null ? "" : networkInterface.getName();
        } catch (SocketException e) {
            Log.w(TAG, "Network interface not read", e);
            return "";
        }
    }

    private static InetAddress activeAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Treated the same as having no interface at all.
            if (interfaces == null) {
                return null;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                // Interfaces that are down, and the loopback one, are skipped.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over; the first IPv4 address of the first
                    // qualifying interface, in enumeration order, wins.
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // A failed scan returns null, which callers turn into "".
            Log.w(TAG, "Network interfaces not read", e);
        }
        return null;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info only, enough for version name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package info not read", e);
            return null;
        }
    }
}
