// Stand-in for com.zendesk.sdk.model.push.PushRegistrationRequestWrapper (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * The request body of a push registration: the request under "push_notification_device".
 */
public class PushRegistrationRequestWrapper {

    @SerializedName("push_notification_device")
    private PushRegistrationRequest pushRegistrationRequest;

    public void setPushRegistrationRequest(PushRegistrationRequest pushRegistrationRequest) {
        this.pushRegistrationRequest = pushRegistrationRequest;
    }
}
