// Stand-in for com.zendesk.sdk.network.impl.AuthenticationErrorMessage (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;

/**
 * Explains why no access token can be got: the account's authentication type and the user's
 * identity do not match.
 */
class AuthenticationErrorMessage {

    private final AuthenticationType authenticationType;
    private final Identity identity;

    AuthenticationErrorMessage(AuthenticationType authenticationType, Identity identity) {
        this.authenticationType = authenticationType;
        this.identity = identity;
    }

    String getMessage() {
        String identityName = identity == null ? "no identity" : "an identity of type " + identity.getClass().getSimpleName();
        if (authenticationType == null) {
            return "The account's authentication type is unknown (settings missing), and the user has " + identityName + ".";
        }
        return "The account uses " + authenticationType + " authentication, but the user has " + identityName
                + ". Set an identity that matches the account's authentication type.";
    }
}
