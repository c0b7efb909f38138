/*
 * Chooses the device id that analytics report and writes it to the AnalyticsStore setting. A
 * config holds either an explicit id or a source type, never both. init stores the id once, with
 * the advertising id read on a background thread that overwrites the setting later. matches lets a
 * caller tell whether a new request would build an equivalent config.
 */
package com.garrotor.amreader.analytics.config;

import android.content.Context;
import android.util.Log;

import com.garrotor.amreader.analytics.events.AnalyticsStore;
import com.garrotor.amreader.analytics.model.AdvertisingIdSupport;
import com.garrotor.amreader.analytics.model.OpenUdidSupport;

/**
 * Which device id the analytics use: either one given by the app, or one read from the chosen
 * source. init keeps the id in the analytics store, where AppVersionInfo.getDeviceId reads it.
 */
public class AnalyticsConfig {

    /**
     * Setting of the analytics store that holds the device id.
     */
    public static final String DEVICE_ID_SETTING = "DEVICE_ID";

    public enum DeviceIdType {
        OPEN_UDID,
        ADVERTISING_ID
    }

    private final String givenId;
    private final DeviceIdType type;

    public AnalyticsConfig(String deviceId) {
        this.givenId = deviceId;
        // With an explicit id the type stays null, so init takes the first branch and matches
        // compares ids only.
        this.type = null;
    }

    public AnalyticsConfig(DeviceIdType type) {
        this.givenId = null;
        this.type = type;
    }

    /**
     * Stores the given id, or the id of the chosen source. The advertising id is read on its own
     * thread, because Play services refuse that call on the main thread; until it arrives the open
     * id stands in. When the chosen source is missing, it throws if raiseOnError is set, else keeps
     * the stored id.
     */
    public void init(final Context context, final AnalyticsStore store, boolean raiseOnError) {
        // An explicit id wins over any source type.
        if (givenId != null) {
            store.putSetting(DEVICE_ID_SETTING, givenId);
        } else if (type == DeviceIdType.OPEN_UDID && OpenUdidSupport.isAvailable()) {
            store.putSetting(DEVICE_ID_SETTING, OpenUdidSupport.getId(context));
        } else if (type == DeviceIdType.ADVERTISING_ID && AdvertisingIdSupport.isAvailable()) {
            // The open id is written only when no id is stored yet, so an advertising id kept from
            // an earlier run is not replaced while the new read is pending.
            if (store.getSetting(DEVICE_ID_SETTING) == null) {
                store.putSetting(DEVICE_ID_SETTING, OpenUdidSupport.getId(context));
            }
            // The thread's write lands after init returns, so a reader in between sees the open id
            // or the earlier stored value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        store.putSetting(DEVICE_ID_SETTING, AdvertisingIdSupport.getId(context));
                    } catch (Exception e) {
                        // A failed read leaves the setting as it was.
                        Log.w("AMAnalytics", "Advertising id not read", e);
                    }
                }
            }).start();
        } else if (raiseOnError) {
            throw new IllegalStateException("no source for a device id of type " + type);
        }
    }

    /**
     * Whether an init with this id or type would give the same config: a given id must equal the
     * one the config was made with, otherwise the types must match.
     */
    public static boolean matches(String deviceId, DeviceIdType type, AnalyticsConfig config) {
        if (config == null) {
            return false;
        }
        // If either side has an explicit id, both must hold the same id: matches("a", null, config
        // of "a") is true, while matches("a", ADVERTISING_ID, config of type ADVERTISING_ID) is
        // false.
        if (deviceId != null || config.givenId != null) {
            return deviceId != null && deviceId.equals(config.givenId);
        }
        return type == config.type;
    }
}
