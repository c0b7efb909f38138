/*
 * Sets up the Zendesk support SDK from values in ApiConfig and, when called from an Activity,
 * opens its support screen right away.
 */
package com.garrotor.amreader.support;

import android.app.Activity;
import android.content.Context;

import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

/**
 * Sets up the Zendesk support SDK with the support account from the config, and opens its help
 * centre for the help/FAQ entry.
 */
public class ZendeskSupportManager {

    /**
     * Sets the SDK up with the configured address, application id and client id. Given an
     * Activity, it then opens the help centre from it.
     */
    public void initZendesk(Context context) {
        ZendeskConfig.INSTANCE.init(context, ApiConfig.helpshiftDomain, ApiConfig.helpshiftAppId, ApiConfig.checksumSalt);
        // With an application or other non-Activity context the SDK is only set up and no screen
        // opens.
        if (context instanceof Activity) {
            new SupportActivity.Builder().show(context);
        }
    }
}
