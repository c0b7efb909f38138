// Stand-in for com.zendesk.sdk.network.BaseProvider (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.service.ZendeskCallback;

/**
 * Gets what every SDK request needs: the settings, the access token, or both as a configuration.
 */
public interface BaseProvider {

    void configureSdk(ZendeskCallback<SdkConfiguration> callback);

    void getSdkSettings(ZendeskCallback<SafeMobileSettings> callback);

    void getAccessToken(SafeMobileSettings settings, ZendeskCallback<AccessToken> callback);
}
