// Stand-in for com.zendesk.sdk.model.push.PushRegistrationResponse (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * The registered device, as the API answers it.
 */
public class PushRegistrationResponse {

    @SerializedName("identifier")
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
