// Stand-in for com.zendesk.sdk.model.access.AccessToken (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.access;

/**
 * The token the SDK sends as its bearer authorization.
 */
public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
