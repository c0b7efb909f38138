// Stand-in for com.zendesk.sdk.support.SupportActivity (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central). The SDK's help centre screen is not
// part of this build: the builder opens the account's web help centre (<zendesk url>/hc) instead.
package com.zendesk.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * The help centre of the account set up with ZendeskConfig.
 */
public final class SupportActivity {

    private static final String LOG_TAG = "SupportActivity";

    private SupportActivity() {
    }

    /**
     * Opens the help centre.
     */
    public static class Builder {

        /**
         * Shows the help centre in the browser; does nothing (and logs) while the SDK is not
         * initialized. Throws ActivityNotFoundException when no app can view web pages.
         */
        public void show(Context context) {
            if (!ZendeskConfig.INSTANCE.isInitialized()) {
                Logger.e(LOG_TAG, "Cannot show the help centre: ZendeskConfig is not initialized");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ZendeskConfig.INSTANCE.getZendeskUrl() + "/hc"));
            context.startActivity(intent);
        }
    }
}
