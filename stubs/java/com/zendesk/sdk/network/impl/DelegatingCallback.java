// Stand-in for com.zendesk.sdk.network.impl.DelegatingCallback (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.network.impl;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * A callback for an intermediate step: its subclass handles the result, and an error goes
 * straight on to the caller's callback (dropped when that is null).
 */
abstract class DelegatingCallback<E> extends ZendeskCallback<E> {

    private final ZendeskCallback<?> callback;

    DelegatingCallback(ZendeskCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
