/*
 * Gson fills both fields from the login JSON. expiredIn holds "expires_in" as text, so "3600"
 * means one hour and must be parsed before use; a missing key leaves a field null.
 */
package com.garrotor.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login answer: the access token and its lifetime in seconds (as text).
 */
public class TokenModel {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private String expiredIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiredIn() {
        return expiredIn;
    }
}
