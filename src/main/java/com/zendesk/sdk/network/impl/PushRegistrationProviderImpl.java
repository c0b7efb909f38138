/*
 * Registers and unregisters a device for push notifications. Each public method first asks the
 * BaseProvider to configure the SDK, and works only inside that success callback, since the
 * authentication type and bearer header come from the returned configuration. Registration builds
 * a JWT or anonymous request for the device identifier, wraps it and sends it through
 * PushRegistrationHttpClient. The response wrapper is then unwrapped before the caller's callback
 * sees it. Each asynchronous step wraps the caller's callback in a DelegatingCallback that
 * overrides only onSuccess, and success paths check the caller's callback for null before using
 * it.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.push.AnonymousPushRegistrationRequest;
import com.zendesk.sdk.model.push.JwtPushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.LocaleUtil;

import java.util.Locale;

class PushRegistrationProviderImpl implements PushRegistrationProvider {

    private final BaseProvider baseProvider;

    private final PushRegistrationHttpClient pushRegistrationClient;

    /**
     * Read only when building an anonymous request, where it is cast to AnonymousIdentity to
     * supply the SDK GUID.
     */
    private final Identity identity;

    PushRegistrationProviderImpl(BaseProvider baseProvider,
                                          PushRegistrationHttpClient pushRegistrationClient,
                          Identity identity) {
        this.baseProvider = baseProvider;
        this.pushRegistrationClient = pushRegistrationClient;
        this.identity = identity;
    }

    @Override
    public void registerDeviceWithIdentifier(final String identifier, final Locale locale, final ZendeskCallback<PushRegistrationResponse> callback) {
        // The request cannot be built before configuration arrives, because both the
        // authentication type and the authorization header are read from it.
        baseProvider.configureSdk(new DelegatingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration sdkConfiguration) {
                final AuthenticationType authType = sdkConfiguration.getMobileSettings().getAuthenticationType();
                // A missing authentication type ends registration with an error and no network
                // call.
                if (authType == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResponseAdapter("Authentication type is null."));
                    }
                    return;
                }
                final PushRegistrationRequest request = createRequest(identifier, locale, authType, RegistrationIdType.Identifier);

                sendPushRegistration(sdkConfiguration.getBearerAuthorizationHeader(), request, callback);
            }
        });
    }

    @Override
    public void registerDeviceWithUAChannelId(final String identifier, final Locale locale, final ZendeskCallback<PushRegistrationResponse> callback) {
        baseProvider.configureSdk(new DelegatingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration sdkConfiguration) {
                final AuthenticationType authType = sdkConfiguration.getMobileSettings().getAuthenticationType();
                if (authType == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResponseAdapter("Authentication type is null."));
                    }
                    return;
                }
                // Same flow as registerDeviceWithIdentifier, but the UrbanAirshipChannelId type
                // makes buildRequest also set the token type on the request.
                final PushRegistrationRequest request = createRequest(identifier, locale, authType, RegistrationIdType.UrbanAirshipChannelId);

                sendPushRegistration(sdkConfiguration.getBearerAuthorizationHeader(), request, callback);
            }
        });
    }

    @Override
    public void unregisterDevice(final String identifier, final ZendeskCallback<Void> callback) {
        baseProvider.configureSdk(new DelegatingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration sdkConfiguration) {
                // Unregistering needs no authentication type, only the bearer header and the
                // device identifier, so the result goes straight to the caller's callback.
                pushRegistrationClient.unregisterDevice(sdkConfiguration.getBearerAuthorizationHeader(), identifier, callback);
            }
        });
    }

    void sendPushRegistration(final String authorizationToken,
                              final PushRegistrationRequest request,
                              final ZendeskCallback<PushRegistrationResponse> callback) {
        // The service takes the request inside a wrapper object, not the bare request.
        final PushRegistrationRequestWrapper requestWrapper = new PushRegistrationRequestWrapper();
        requestWrapper.setPushRegistrationRequest(request);
        pushRegistrationClient.registerDevice(authorizationToken, requestWrapper, new DelegatingCallback<PushRegistrationResponseWrapper>(callback) {
            @Override
            public void onSuccess(PushRegistrationResponseWrapper response) {
                if (callback != null) {
                    // Hands the caller the inner response and drops the wrapper.
                    callback.onSuccess(response.getRegistrationResponse());
                }
            }
        });
    }

    /**
     * Returns null for any authentication type other than JWT or ANONYMOUS. JWT requests carry
     * only the fields set by buildRequest, while anonymous ones also get the SDK GUID.
     */
    PushRegistrationRequest createRequest(final String identifier, final Locale locale, final AuthenticationType authType, final RegistrationIdType idType) {
        switch (authType){
            case JWT:
                return buildRequest(identifier, locale, idType, new JwtPushRegistrationRequest());

            case ANONYMOUS:
                final AnonymousPushRegistrationRequest anonymousRequest = buildRequest(identifier, locale, idType, new AnonymousPushRegistrationRequest());
                final AnonymousIdentity anonymousIdentity = (AnonymousIdentity) this.identity;
                // With no identity the anonymous request is still returned, just without an SDK
                // GUID.
                if (identity != null) {
                    anonymousRequest.setSdkGuid(anonymousIdentity.getSdkGuid());
                }
                return anonymousRequest;

            default:
                return null;
        }
    }

    private <E extends PushRegistrationRequest> E buildRequest(String identifier, Locale locale, RegistrationIdType idType, E request) {
        request.setIdentifier(identifier);
        // The Locale is sent as a language tag string produced by LocaleUtil, not as the Locale
        // object.
        request.setLocale(LocaleUtil.toLanguageTag(locale));
        // Plain identifiers leave the token type unset, which matches Identifier's null tokenType;
        // only Urban Airship channel ids send "urban_airship_channel_id".
        if(idType == RegistrationIdType.UrbanAirshipChannelId) {
            request.setTokenType(idType.tokenType);
        }
        return request;
    }

    /**
     * Tells buildRequest which kind of identifier was given; tokenType is the value written to the
     * request, if any.
     */
    enum RegistrationIdType {
        Identifier(null),
        UrbanAirshipChannelId("urban_airship_channel_id");

        final String tokenType;

        RegistrationIdType(String tokenType) {
            this.tokenType = tokenType;
        }
    }
}
