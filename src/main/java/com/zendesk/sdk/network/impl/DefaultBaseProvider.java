/*
 * Builds an SDK configuration in two steps: it gets mobile settings, then an access token.
 * Settings come from storage when they are stored and under an hour old, and otherwise from the
 * settings provider. configureSdk chains getSdkSettings into getAccessToken and passes the
 * settings along, so their authentication type can choose how a token is fetched. A stored token
 * is reused. Otherwise the stored identity must match the configured type, anonymous or JWT,
 * before the access provider fetches and stores a token. A mismatch deletes the stored settings
 * and reports an error. Every callback may be null.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.concurrent.TimeUnit;

/* package */ class DefaultBaseProvider implements BaseProvider {

    private static final String LOG_TAG = "BaseProvider";

    private final AccessProvider accessProvider;
    private final IdentityStorage identityStorage;
    private final SdkSettingsStorage settingsStorage;

    private SdkSettingsProvider settingsProvider;

    public DefaultBaseProvider(AccessProvider accessProvider,
                               SdkSettingsStorage settingsStorage,
                               IdentityStorage identityStorage,
                               SdkSettingsProvider settingsProvider) {
        this.accessProvider = accessProvider;
        this.identityStorage = identityStorage;
        this.settingsStorage = settingsStorage;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void configureSdk(final ZendeskCallback<SdkConfiguration> callback) {

        getSdkSettings(new ZendeskCallback<SafeMobileSettings>() {
            @Override
            public void onSuccess(SafeMobileSettings settings) {

                // Copied into a final local so the nested anonymous callback can read it.
                final SafeMobileSettings finalSettings = settings;
                // Settings may be null here; getAccessToken then sees a null authentication type,
                // which only succeeds if a token is already stored.
                getAccessToken(settings, new ZendeskCallback<AccessToken>() {
                    @Override
                    public void onSuccess(AccessToken accessToken) {
                        // With a null callback the configuration is never built and the result is
                        // dropped.
                        if (callback != null) {
                            // A null settings result is replaced with SafeMobileSettings(null), so
                            // the configuration never holds a null settings object.
                            final SdkConfiguration sdkConfiguration = new SdkConfiguration(
                                    accessToken,
                                    finalSettings == null ? new SafeMobileSettings(null) : finalSettings
                            );

                            callback.onSuccess(sdkConfiguration);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });

            }

            @Override
            public void onError(ErrorResponse error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

    }

    @Override
    public void getSdkSettings(final ZendeskCallback<SafeMobileSettings> callback) {

        final boolean hasStoredSdkSettings = settingsStorage.hasStoredSdkSettings();
        // Both checks must pass to skip the download. Stored settings older than one hour count as
        // stale and are fetched again.
        final boolean areSettingsUpToDate = settingsStorage.areSettingsUpToDate(1, TimeUnit.HOURS);

        if (hasStoredSdkSettings && areSettingsUpToDate) {
            Logger.d(LOG_TAG, "Settings available - skipping download");

            if (callback != null) {
                callback.onSuccess(settingsStorage.getStoredSettings());
            }
        } else {
            Logger.d(LOG_TAG, "Downloading settings: 'hasStoredSetting': %b | 'areSettingsUpToDate:' %b",
                    hasStoredSdkSettings, areSettingsUpToDate);


            // The caller's callback is handed straight to the provider, so this path adds no null
            // check of its own.
            settingsProvider.getSettings(callback);
        }
    }

    @Override
    public void getAccessToken(SafeMobileSettings settings, final ZendeskCallback<AccessToken> callback) {

        //1. Check stored auth token first
        final AccessToken storedToken = identityStorage.getStoredAccessToken();
        if (storedToken != null) {
            Logger.d(LOG_TAG, "We have a stored access token so we will use that.");

            // The early return sits inside the null check. With a null callback the method carries
            // on to the identity checks below even when a token is stored.
            if (callback != null) {
                callback.onSuccess(storedToken);

                return;
            }
        }

        Logger.d(LOG_TAG, "We do not have a stored access token.");

        //2. If unavailable, use available identity
        final Identity identity = identityStorage.getIdentity();
        // A null settings object yields a null type, which matches neither branch below and so
        // ends in the error branch.
        final AuthenticationType authenticationType = settings == null ? null : settings.getAuthenticationType();

        // If the identity type and endpoint configuration don't align, clear the stored settings
        // so that the subsequent request will refresh with a new call to the endpoint.
        if (AuthenticationType.ANONYMOUS == authenticationType && identity instanceof AnonymousIdentity) {
            // Only onSuccess is overridden, to forward the token after a null check. Error
            // handling is left to DelegatingCallback, which is given the caller's callback.
            accessProvider.getAndStoreAuthTokenViaAnonymous((AnonymousIdentity) identity, new DelegatingCallback<AccessToken>(callback) {
                @Override
                public void onSuccess(AccessToken result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });


        } else if (AuthenticationType.JWT == authenticationType && identity instanceof JwtIdentity) {

            // Mirrors the anonymous path, but for a JwtIdentity when the settings ask for JWT.
            accessProvider.getAndStoreAuthTokenViaJwt((JwtIdentity) identity, new DelegatingCallback<AccessToken>(callback) {
                @Override
                public void onSuccess(AccessToken result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

            });

        } else {
            // Reached when the type and identity differ. For example, JWT settings with an
            // AnonymousIdentity, or any identity with null settings.
            settingsStorage.deleteStoredSettings();

            // The message is built from both the type and the identity, and either of them may be
            // null here.
            final String errorMessage = new AuthenticationErrorMessage(authenticationType, identity).getMessage();
            Logger.e(LOG_TAG, errorMessage);
            if (callback != null) {
                callback.onError(new ErrorResponseAdapter(errorMessage));
            }
        }
    }
}
