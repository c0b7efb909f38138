// Stand-in for com.zendesk.service.ErrorResponse (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.service;

/**
 * Why an SDK request failed.
 */
public interface ErrorResponse {

    String getReason();
}
