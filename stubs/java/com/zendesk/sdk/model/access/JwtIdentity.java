// Stand-in for com.zendesk.sdk.model.access.JwtIdentity (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.access;

/**
 * A user identified by a JWT user token of the app's own login.
 */
public class JwtIdentity implements Identity {

    private final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }
}
