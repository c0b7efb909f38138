// Stand-in for com.zendesk.service.ErrorResponseAdapter (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.service;

/**
 * An error that is only its reason.
 */
public class ErrorResponseAdapter implements ErrorResponse {

    private final String reason;

    public ErrorResponseAdapter(String reason) {
        this.reason = reason;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
