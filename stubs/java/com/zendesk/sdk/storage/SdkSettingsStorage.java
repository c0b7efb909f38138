// Stand-in for com.zendesk.sdk.storage.SdkSettingsStorage (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.settings.SafeMobileSettings;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the downloaded SDK settings and when they were stored.
 */
public interface SdkSettingsStorage {

    boolean hasStoredSdkSettings();

    /**
     * True when the stored settings are no older than the given age.
     */
    boolean areSettingsUpToDate(long duration, TimeUnit unit);

    SafeMobileSettings getStoredSettings();

    void deleteStoredSettings();
}
