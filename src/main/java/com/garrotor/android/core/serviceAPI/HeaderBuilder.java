/*
 * Builds the HTTP header map for one API call, choosing between credential-style headers for
 * Braintree and cancel-subscription actions and OAuth token headers, based on the ActionType given
 * at construction. The constructor loads the session and its user once. buildHeaders reads the
 * token from SessionManager each time it runs, so a token change made after construction is still
 * picked up.
 */
package com.garrotor.android.core.serviceAPI;

import android.content.Context;

import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {
    private Context context;
    private ActionType requestType;
    private SessionManager userSession;
    private UserInfo userInfo;

    public HeaderBuilder(Context context, ActionType requestType) {
        this.context = context;
        this.requestType = requestType;
        this.userSession = new SessionManager(context);
        this.userInfo = userSession.getUser();
    }

    /**
     * Returns a new map on each call, which may be empty. For example, ActionLogin with any token
     * produces no headers at all.
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> httpHeaders = new HashMap<>();

        String token = userSession.getToken();

        // Braintree payment actions authenticate with the user's credentials instead of the OAuth token
        if (requestType == ActionType.ActionGetCustomerInfoBraintree
                || requestType == ActionType.ActionGetBrainTreeToken
                || requestType == ActionType.ActionTurnOffSubscriptionBraintree
                || requestType == ActionType.ActionExecuteTransactionBraintree
                || requestType == ActionType.ActionUpdateInforCustomerBraintree
                || requestType == ActionType.ActionCancelSubscription
                || requestType == ActionType.ActionCreateInforCustomerBraintree) {
            httpHeaders.put("Accept", "application/json");
            // Requires getUser to have returned a user. TenantID comes from
            // ApiConfig.appIdentifier, so loadConfig must have set it first.
            httpHeaders.put("am-api", "UsernameToken Username=\"" + userInfo.getEmail()
                    + "\", Password=\"" + userInfo.getMiddleName() + "\", TenantID=\""
                    + ApiConfig.appIdentifier + "\", TenantUrl=\"" + userInfo.getCountry() + "\"");
        } else {
            // These actions, and any action when no token is stored, get no Content-Type header.
            // Only ChangeName still gets an Authorization header.
            if (requestType == ActionType.ActionLogin || requestType == ActionType.ActionChangePassword || requestType == ActionType.ActionChangeName || requestType == ActionType.ActionGetEntitlements
                    || requestType == ActionType.ActionRegister || token == null) {
                if (requestType == ActionType.ActionChangeName) {
                    httpHeaders.put("Authorization", "OAuth " + userSession.getToken());
                }
            } else {
                // Every other authenticated action sends an x-zip content type together with the
                // OAuth token.
                httpHeaders.put("Content-Type", "x-zip");
                httpHeaders.put("Authorization", "OAuth " + userSession.getToken());
            }
        }
        return httpHeaders;
    }
}
