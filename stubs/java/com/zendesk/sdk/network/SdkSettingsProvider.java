// Stand-in for com.zendesk.sdk.network.SdkSettingsProvider (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.service.ZendeskCallback;

/**
 * Downloads the SDK settings of the account.
 */
public interface SdkSettingsProvider {

    void getSettings(ZendeskCallback<SafeMobileSettings> callback);
}
