// Stand-in for com.zendesk.sdk.storage.IdentityStorage (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.Identity;

/**
 * Keeps the user's identity and access token.
 */
public interface IdentityStorage {

    AccessToken getStoredAccessToken();

    Identity getIdentity();
}
