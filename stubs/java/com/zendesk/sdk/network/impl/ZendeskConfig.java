// Stand-in for com.zendesk.sdk.network.impl.ZendeskConfig (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central): the SDK's set-up singleton. It
// keeps the account the support screens belong to.
package com.zendesk.sdk.network.impl;

import android.content.Context;

/**
 * Set-up of the support SDK: the Zendesk address, application id and OAuth client id of the
 * account, given once with init.
 */
public enum ZendeskConfig {
    INSTANCE;

    private Context context;
    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;

    /**
     * Sets the SDK up for the account. The address is given without a trailing slash, e.g.
     * https://example.zendesk.com.
     */
    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.context = context.getApplicationContext();
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    /**
     * True once init was given an address, an application id and a client id.
     */
    public boolean isInitialized() {
        return context != null && !isEmpty(zendeskUrl) && !isEmpty(applicationId) && !isEmpty(oauthClientId);
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
