// Stand-in for com.zendesk.sdk.model.access.AnonymousIdentity (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.access;

/**
 * A user known only by the SDK's own id for this installation.
 */
public class AnonymousIdentity implements Identity {

    private final String sdkGuid;

    public AnonymousIdentity(String sdkGuid) {
        this.sdkGuid = sdkGuid;
    }

    public String getSdkGuid() {
        return sdkGuid;
    }
}
