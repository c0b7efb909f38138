// Stand-in for com.zendesk.sdk.model.settings.SafeMobileSettings (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.settings;

import com.zendesk.sdk.model.access.AuthenticationType;

/**
 * Null-safe access to the account's SDK settings: missing settings read as unset.
 */
public class SafeMobileSettings {

    private final MobileSettings mobileSettings;

    public SafeMobileSettings(MobileSettings mobileSettings) {
        this.mobileSettings = mobileSettings;
    }

    /**
     * The authentication type of the account, or null when the settings are missing.
     */
    public AuthenticationType getAuthenticationType() {
        return mobileSettings == null ? null : mobileSettings.getAuthenticationType();
    }
}
