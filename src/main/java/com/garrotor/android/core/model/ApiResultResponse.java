/*
 * Gson fills both fields from the JSON keys of the same name. A body without "success" leaves the
 * flag false, so it reads as failure.
 */
package com.garrotor.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of an account or purchase call: whether the server accepted it, and its message.
 */
public class ApiResultResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
