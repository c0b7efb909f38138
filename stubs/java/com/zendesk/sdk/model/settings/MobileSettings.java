// Stand-in for com.zendesk.sdk.model.settings.MobileSettings (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.settings;

import com.zendesk.sdk.model.access.AuthenticationType;

/**
 * The SDK settings of the Zendesk account.
 */
public class MobileSettings {

    private final AuthenticationType authenticationType;

    public MobileSettings(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }
}
