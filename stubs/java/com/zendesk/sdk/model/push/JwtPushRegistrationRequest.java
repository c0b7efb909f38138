// Stand-in for com.zendesk.sdk.model.push.JwtPushRegistrationRequest (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.sdk.model.push;

/**
 * Registration of the device of a JWT-identified user, who is known by the access token.
 */
public class JwtPushRegistrationRequest extends PushRegistrationRequest {
}
