// Stand-in for com.zendesk.sdk.model.access.AuthenticationType (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.access;

/**
 * How the Zendesk account lets SDK users authenticate.
 */
public enum AuthenticationType {
    ANONYMOUS,
    JWT
}
