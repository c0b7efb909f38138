/*
 * Holds a parsed model object together with the raw body text it came from, so a caller can use
 * either; both fields stay null until set.
 */
package com.garrotor.android.core.serviceAPI;

/**
 * One parsed Volley response: the Gson model (data) and the body text it was parsed from.
 */
public class VolleyResponse {
    private Object data;
    private String rawResponse;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}
