// Stand-in for com.zendesk.sdk.model.push.PushRegistrationRequest (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * A device to register for push notifications, as sent to the API.
 */
public abstract class PushRegistrationRequest {

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("locale")
    private String locale;

    @SerializedName("token_type")
    private String tokenType;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
