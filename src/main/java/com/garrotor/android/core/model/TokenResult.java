/*
 * Gson reads only the "token" key; if the body lacks it, getToken returns null.
 */
package com.garrotor.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment client token, wrapped as {"token": ...} by GsonRequest.
 */
public class TokenResult {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
