/*
 * Builds and sends the app's calls to its backend. Each public method sets the action, URL,
 * parameters and the noAuth and isUpdate flags on this object's fields. send() then hands these,
 * with the listener, context and issue id, to a new RequestDispatcher. The fields outlive a call:
 * a method that doesn't reset params, noAuth, isUpdate or issueId passes on what an earlier call
 * on the same instance left there. Several methods read the logged-in token or user from a fresh
 * SessionManager to pick an endpoint or fill parameters.
 */
package com.garrotor.android.core.serviceAPI;

import android.content.Context;

import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServiceRequest {

    private String url;
    /**
     * Set only by the issue, ads and issue-contents calls. It is passed to the dispatcher on every
     * later send, so it keeps the last issue's id.
     */
    private String issueId;
    /**
     * Session user read by the payment and cancellation calls. They dereference it, so those calls
     * need a logged-in user.
     */
    private UserInfo userInfo;
    /**
     * Shared form map: some methods add to it, others swap in a new map first to drop entries from
     * earlier calls.
     */
    private Map<String, String> params;
    /**
     * Starts false and keeps the last value any method set.
     */
    private boolean noAuth = false;
    /**
     * Only updateCustomerBraintree sets it true; methods that don't reset it send that value
     * afterward.
     */
    private boolean isUpdate = false;
    private ActionType action;
    private ResponseListener listener;
    private Context context;

    /**
     * Every method relies on params being non-null from here on.
     */
    public ServiceRequest(Context context, ResponseListener listener) {

        params = new HashMap<String, String>();
        this.listener = listener;
        this.context = context;
    }

    /**
     * With a token, the UDID is added and the authenticated list is requested. A phone uses the v2
     * mobile path and a tablet v1, e.g. a phone with a token gets apiRoot +
     * /amm/v2/mobile/auth-issues. noAuth is not reset in the token branch.
     */
    public void fetchIssueList() {
        action = ActionType.ActionGetListIssue;
        SessionManager session = new SessionManager(context);
        String token = session.getToken();
        if (token != null) {
            params.put("UDID", DeviceUtils.getUdid(context));
            url = ApiConfig.apiRoot + (DeviceUtils.isPhone(context) ? "/amm/v2/mobile/auth-issues" : "/amm/v1/auth-issues");
        } else {
            noAuth = true;
            url = ApiConfig.apiRoot + (DeviceUtils.isPhone(context) ? "/amm/v2/mobile/issues" : "/amm/v1/issues");
        }
        send();
    }

    public void fetchIssue(String theIssueId) {
        issueId = theIssueId;
        action = ActionType.ActionGetIssue;
        noAuth = true;
        SessionManager session = new SessionManager(context);
        String token = session.getToken();
        // noAuth is true either way; only the path switches to auth-issues when a token exists.
        if (token != null) {
            url = ApiConfig.apiRoot + "/amm/v1/auth-issues/" + theIssueId;
        } else {
            url = ApiConfig.apiRoot + "/amm/v1/issues/" + theIssueId;
        }

        send();
    }

    public void fetchAds(String theIssueId) {
        issueId = theIssueId;
        action = ActionType.ActionGetAds;
        noAuth = true;
        url = ApiConfig.adsUrl + "/" + theIssueId;
        send();
    }

    public void fetchRelatedApps() {
        action = ActionType.ActionGetRelatedApps;
        noAuth = true;
        url = ApiConfig.relatedAppsUrl;
        send();
    }

    public void fetchBannerList() {
        action = ActionType.ActionGetBannerList;
        noAuth = true;
        // For example, a tablet gives apiRoot +
        // /amm/v1/storefront/banners/tablet?platform=android.
        url = ApiConfig.apiRoot + "/amm/v1/storefront/banners/" + (DeviceUtils.isPhone(context) ? "mobile" : "tablet");
        url += "?platform=android";
        send();
    }

    public void fetchLatestNews() {
        action = ActionType.ActionGetLastestNew;
        noAuth = true;
        url = ApiConfig.staticInfoUrl;
        send();
    }

    public void fetchReader() {
        action = ActionType.ActionGetReader2;
        noAuth = true;
        url = ApiConfig.consoleReaderUrl;
        send();
    }

    /**
     * The user id goes in as UserID, with noAuth false, only when a session user with an id
     * exists; otherwise the call is unauthenticated. Either way the URL ends with the device UDID.
     */
    public void fetchEntitlements() {
        action = ActionType.ActionGetEntitlements;
        SessionManager session = new SessionManager(context);
        session.getToken();
        UserInfo user = session.getUser();
        String userID = null;
        if (user != null) {
            userID = user.getUserId();
        }
        if (userID != null) {
            noAuth = false;
            params.put("UserID", userID);
        } else {
            noAuth = true;
        }

        url = ApiConfig.entitlementListUrl + "/" + DeviceUtils.getUdid(context);
        send();
    }

    /**
     * The URL appends the client key to the login endpoint. params is not replaced, so entries
     * from an earlier call on this instance are sent along.
     */
    public void login(String provider, String clientToken, String email, String uuid, String os, String version, String appVersion) {
        action = ActionType.ActionLogin;
        noAuth = false;
        params.put("device_id", clientToken);
        params.put("code", provider);
        params.put("device_description", email);
        params.put("uuid", uuid);
        params.put("os", os);
        params.put("os_version", version);
        params.put("app_version", appVersion);
        url = ApiConfig.specialLoginUrl + "/" + ApiConfig.clientKey;
        send();
    }

    public void fetchUserInfo() {
        action = ActionType.ActionGetUserInfo;
        noAuth = true;
        SessionManager session = new SessionManager(context);
        String token = session.getToken();
        // Without a token nothing is sent and the listener is never called.
        if (token != null) {
            url = ApiConfig.userInfoUrl;
            send();
        }
    }

    public void forgotPassword(String email) {
        action = ActionType.ActionForgotPassword;
        // A fresh map keeps earlier parameters out of this form.
        params = new HashMap<String, String>();
        noAuth = false;
        isUpdate = false;
        params.put("email", email);
        url = ApiConfig.forgotPasswordUrl;
        send();
    }

    public void changePassword(String userId, String oldPassword, String password, String passwordConfirm) {
        action = ActionType.ActionChangePassword;
        noAuth = false;
        params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("old_password", oldPassword);
        params.put("new_password", password);
        params.put("new_password_confirm", passwordConfirm);
        url = ApiConfig.changePasswordUrl;
        send();
    }

    public void changeName(String userId, String firstName, String lastname) {
        action = ActionType.ActionChangeName;
        noAuth = false;
        params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("first_name", firstName);
        params.put("last_name", lastname);
        url = ApiConfig.editUserUrl;
        send();
    }

    public void search(String keyword) {
        action = ActionType.ActionSearch;
        noAuth = true;
        try {
            // The keyword becomes a path segment, and URLEncoder turns a space into +, so "red
            // car" on a phone yields searchUrl + /mobile/red+car. If encoding fails, the raw
            // keyword is used.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = ApiConfig.searchUrl + (DeviceUtils.isPhone(context) ? "/mobile" : "/tablet") + "/" + keyword;
        send();
    }

    public void send() {
        // A new dispatcher is made per call, so one ServiceRequest can send repeatedly; each send
        // carries whatever the fields hold at that moment.
        new RequestDispatcher(listener, context, issueId).execute(url, params, noAuth, isUpdate, action);
    }

    public void fetchPriceIssue() {
        action = ActionType.ActionGetPriceIssue;
        noAuth = true;
        // The site-id placeholder in the template is replaced by the app identifier.
        url = ApiConfig.paidProductListUrl.replace(ApiConfig.siteIdPlaceholder, ApiConfig.appIdentifier);
        send();
    }

    public void fetchPriceSubscribe() {
        action = ActionType.ActionGetPriceSubscribe;
        noAuth = true;
        url = ApiConfig.paidSubscriptionListUrl.replace(ApiConfig.siteIdPlaceholder, ApiConfig.appIdentifier);
        send();
    }

    public void fetchCustomerInfoBraintree() {
        action = ActionType.ActionGetCustomerInfoBraintree;
        noAuth = true;
        SessionManager session = new SessionManager(context);
        userInfo = session.getUser();
        // The user id is appended straight after the filled template, with no separator added
        // here.
        url = ApiConfig.tenantCustomersUrl.replace(ApiConfig.tenantIdPlaceholder, ApiConfig.appIdentifier) + userInfo.getUserId();
        send();
    }

    public void fetchBrainTreeToken() {
        action = ActionType.ActionGetBrainTreeToken;
        noAuth = true;
        url = ApiConfig.brainTreeTokenUrl;
        send();
    }

    public void executeTransactionBraintree(String productCodes, String paymentMethodNonce, String firstName, String lastName) {
        // Device type is sent as "0" for a phone and "1" otherwise.
        String devicetype = DeviceUtils.isPhone(context) ? "0" : "1";
        noAuth = false;
        isUpdate = false;
        action = ActionType.ActionExecuteTransactionBraintree;
        SessionManager session = new SessionManager(context);
        userInfo = session.getUser();
        params = new HashMap<String, String>();
        params.put("accountID", userInfo.getUserId());
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", userInfo.getEmail());
        params.put("tenantID", ApiConfig.appIdentifier);
        params.put("devicenumber", DeviceUtils.getUdid(context));
        params.put("devicetype", devicetype);
        params.put("productCodes", productCodes);
        // No package ids are sent; the value is the text of an empty JSON array.
        params.put("productPackageIDs", "[]");
        params.put("payment_method_nonce", paymentMethodNonce);
        url = ApiConfig.purchaseTransactionsUrl;
        send();
    }

    public void updateCustomerBraintree(String firstName, String lastName, String paymentMethodNonce) {
        action = ActionType.ActionUpdateInforCustomerBraintree;
        noAuth = false;
        // The only call that sets isUpdate. The URL is the customer-sub template with the tenant
        // filled in and the user id appended.
        isUpdate = true;
        SessionManager session = new SessionManager(context);
        userInfo = session.getUser();
        params = new HashMap<String, String>();
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", userInfo.getEmail());
        params.put("payment_method_nonce", paymentMethodNonce);
        url = ApiConfig.tenantCustomersSubUrl.replace(ApiConfig.tenantIdPlaceholder, ApiConfig.appIdentifier) + userInfo.getUserId();
        send();
    }

    /**
     * Sends the same name, email and nonce as the update call, plus account and tenant ids, to a
     * fixed customers URL.
     */
    public void createCustomerBraintree(String firstName, String lastName, String paymentMethodNonce) {
        action = ActionType.ActionCreateInforCustomerBraintree;
        noAuth = false;
        isUpdate = false;
        SessionManager session = new SessionManager(context);
        userInfo = session.getUser();
        params = new HashMap<String, String>();
        params.put("accountID", userInfo.getUserId());
        params.put("tenantID", ApiConfig.appIdentifier);
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", userInfo.getEmail());
        params.put("payment_method_nonce", paymentMethodNonce);
        url = ApiConfig.customersUrl;
        send();
    }

    public void cancelSubscription(String productId){
        noAuth = false;
        isUpdate = false;
        action = ActionType.ActionCancelSubscription;
        SessionManager session = new SessionManager(context);
        userInfo = session.getUser();
        // Three placeholders are filled in turn: product id, site id, then the session user's id.
        // params is left as it was.
        url = ApiConfig.cancelFreeTrialUrl.replace(ApiConfig.productIdPlaceholder, productId);
        url = url.replace(ApiConfig.siteIdPlaceholder, ApiConfig.appIdentifier);
        url = url.replace(ApiConfig.userIdPlaceholder, userInfo.getUserId());
        send();
    }

    public void register(String firstName, String lastName, String email, String password, String passwordConfirm) {
        noAuth = false;
        isUpdate = false;
        action = ActionType.ActionRegister;
        params = new HashMap<String, String>();
        String userName = email.split("@")[0];
        // Name, email and passwords are each sent twice, under a flat key and under a nested
        // attributes key.
        params.put("attributes[first_name][data_text]", firstName);
        params.put("attributes[last_name][data_text]", lastName);
        params.put("username", userName);
        params.put("email", email);
        params.put("attributes[user_account][email]", email);
        params.put("password", password);
        params.put("attributes[user_account][password]", password);
        params.put("password_confirm", passwordConfirm);
        params.put("attributes[user_account][password_confirm]", passwordConfirm);
        params.put("parent_group_id", "YOUR_PARENT_GROUP_ID");
        params.put("attributes[user_account][login]", email);
        url = ApiConfig.createUserUrl;
        send();
    }

    public void purchase(ProductItemPurchasedGoogle pi) {
        action = ActionType.ActionPurchase;
        noAuth = false;
        isUpdate = false;
        // Fresh map holding the device UDID and fields of the purchased item.
        params = new HashMap<String, String>();
        params.put("UDID", DeviceUtils.getUdid(context));
        params.put("BillingData", pi.getOrderId());
        params.put("IssueID", pi.getPackageName());
        params.put("UserID", pi.getProductId());
        params.put("ProductID", pi.getPurchaseTime());
        params.put("ReceiptType", pi.getPurchaseToken());
        params.put("StoreType", pi.getDeveloperPayload());
        url = ApiConfig.recordPurchaseUrl;
        send();
    }

    public void restorePurchase(ProductItemPurchasedGoogle pi) {
        action = ActionType.ActionRestorePurchase;
        noAuth = false;
        isUpdate = false;
        // Only the UDID, order id and developer payload are sent.
        params = new HashMap<String, String>();
        params.put("UDID", DeviceUtils.getUdid(context));
        params.put("BillingData", pi.getOrderId());
        params.put("StoreType", pi.getDeveloperPayload());
        url = ApiConfig.restorePurchaseUrl;
        send();
    }

    public void fetchAllRss() {
        action = ActionType.ActionGetAllRss;
        noAuth = true;
        isUpdate = false;
        // Emptied so that no parameter from an earlier call is sent.
        params = new HashMap<String, String>();
        url = ApiConfig.rssLinksUrl;
        send();
    }

    public void fetchIssueToc(String theIssueId) {
        issueId = theIssueId;
        action = ActionType.ActionGetIssueToc;
        noAuth = true;
        SessionManager session = new SessionManager(context);
        session.getToken();
        // Always the unauthenticated issues path, whatever the token.
        url = ApiConfig.apiRoot + "/amm/v1/issues/" + theIssueId + "/toc";
        send();
    }
}
