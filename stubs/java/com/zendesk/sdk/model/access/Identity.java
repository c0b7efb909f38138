// Stand-in for com.zendesk.sdk.model.access.Identity (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.access;

/**
 * Who the SDK user is: anonymous or identified by a JWT.
 */
public interface Identity {
}
