// Stand-in for com.zendesk.sdk.model.push.PushRegistrationResponseWrapper (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * The response body of a push registration: the device under "push_notification_device".
 */
public class PushRegistrationResponseWrapper {

    @SerializedName("push_notification_device")
    private PushRegistrationResponse registrationResponse;

    public PushRegistrationResponse getRegistrationResponse() {
        return registrationResponse;
    }
}
