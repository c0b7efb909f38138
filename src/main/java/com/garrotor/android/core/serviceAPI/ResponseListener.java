package com.garrotor.android.core.serviceAPI;

/**
 * Used to return response callback
 */
public interface ResponseListener {
    /**
     * Called with the result of a dispatched request.
     */
    public void onResponse(ServiceResponse response);
}
