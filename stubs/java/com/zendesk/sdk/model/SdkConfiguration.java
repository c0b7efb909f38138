// Stand-in for com.zendesk.sdk.model.SdkConfiguration (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.SafeMobileSettings;

/**
 * What SDK requests need: the access token and the account settings.
 */
public class SdkConfiguration {

    private final AccessToken accessToken;
    private final SafeMobileSettings mobileSettings;

    public SdkConfiguration(AccessToken accessToken, SafeMobileSettings mobileSettings) {
        this.accessToken = accessToken;
        this.mobileSettings = mobileSettings;
    }

    public SafeMobileSettings getMobileSettings() {
        return mobileSettings;
    }

    /**
     * The Authorization header value for the access token.
     */
    public String getBearerAuthorizationHeader() {
        return "Bearer " + accessToken.getAccessToken();
    }
}
