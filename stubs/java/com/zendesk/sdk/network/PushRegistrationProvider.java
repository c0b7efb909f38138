// Stand-in for com.zendesk.sdk.network.PushRegistrationProvider (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/**
 * Registers the device for push notifications of the account, and unregisters it.
 */
public interface PushRegistrationProvider {

    void registerDeviceWithIdentifier(String identifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback);

    void registerDeviceWithUAChannelId(String identifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback);

    void unregisterDevice(String identifier, ZendeskCallback<Void> callback);
}
