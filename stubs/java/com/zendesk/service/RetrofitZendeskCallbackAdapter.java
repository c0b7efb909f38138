// Stand-in for com.zendesk.service.RetrofitZendeskCallbackAdapter (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the outcome of an HTTP call to a ZendeskCallback: the body of a successful response, or
 * an error for a failed response or call. A null callback drops the outcome.
 */
public class RetrofitZendeskCallbackAdapter<T> implements Callback<T> {

    private final ZendeskCallback<T> callback;

    public RetrofitZendeskCallbackAdapter(ZendeskCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (callback != null) {
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                callback.onError(new ErrorResponseAdapter("HTTP " + response.code() + ": " + response.message()));
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callback != null) {
            callback.onError(new ErrorResponseAdapter(String.valueOf(t.getMessage())));
        }
    }
}
