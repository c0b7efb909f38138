/*
 * The inherited success field is still filled, but isSuccess ignores it and compares status
 * case-insensitively. "SUCCESS" counts as success; a missing status counts as failure.
 */
package com.garrotor.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * An ApiResultResponse whose outcome arrives as a "status" text ("success" or "error").
 */
public class ApiStatusResponse extends ApiResultResponse {

    @SerializedName("status")
    private String status;

    @Override
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }
}
