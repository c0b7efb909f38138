// Stand-in for com.zendesk.sdk.model.push.AnonymousPushRegistrationRequest (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * Registration of the device of an anonymous user, who is known by the SDK id.
 */
public class AnonymousPushRegistrationRequest extends PushRegistrationRequest {

    @SerializedName("sdk_guid")
    private String sdkGuid;

    public void setSdkGuid(String sdkGuid) {
        this.sdkGuid = sdkGuid;
    }
}
