package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.sdk.network.PushRegistrationService;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

/**
 * Wrap the {@link com.zendesk.sdk.network.PushRegistrationService} in ZendeskCallbacks
 */
class PushRegistrationHttpClient {

    /**
     * PushRegistrationService returns call objects; here each is started with enqueue, and its result is
     * adapted back into a ZendeskCallback.
     */
    private final PushRegistrationService service;

    PushRegistrationHttpClient(PushRegistrationService service) {
        this.service = service;
    }

    public void registerDevice(String authorizationHeader, PushRegistrationRequestWrapper requestWrapper, ZendeskCallback<PushRegistrationResponseWrapper> callback) {
        // The request is sent asynchronously, so this method returns before any result arrives.
        // The outcome is delivered only through the given callback, wrapped in
        // RetrofitZendeskCallbackAdapter.
        this.service.registerDevice(authorizationHeader, requestWrapper).enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
    }

    public void unregisterDevice(String authorizationHeader, String deviceIdentifier, ZendeskCallback<Void> callback) {
        this.service.unregisterDevice(authorizationHeader, deviceIdentifier).enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
    }
}
