/*
 * Lists each kind of service call the client can make. ServiceRequest stamps one on every request.
 * GsonRequest checks a few of them (Braintree token, single issue, RSS info, register) to change
 * how a body is parsed or how a failure is delivered.
 */
package com.garrotor.android.core.serviceAPI;

public enum ActionType {
    ActionNone,
    ActionInitApp,
    ActionGetIssue,
    ActionGetListIssue,
    ActionRegister,
    ActionForgotPassword,
    ActionChangePassword,
    ActionChangeName,
    ActionGetLoginURI,
    ActionGetAds,
    ActionGetTwitterTimeline,
    ActionLogin,
    ActionGetProductList,
    ActionGetEventList,
    ActionGetBannerList,
    ActionGetEntitlements,
    ActionPurchase,
    ActionRestorePurchase,
    ActionGetLastestNew,
    ActionGetAllRss,
    ActionGetDetailRss,
    ActionRegisterTokenGcm,
    ActionSearch,
    ActionSerchCompleted,
    ActionGetRelatedApps,
    ActionGetRssInfo,
    ActionGetUserInfo,
    ActionGetCustomerInfoBraintree,
    ActionGetPriceIssue,
    ActionGetPriceSubscribe,
    ActionGetBrainTreeToken,
    ActionTurnOffSubscriptionBraintree,
    ActionExecuteTransactionBraintree,
    ActionUpdateInforCustomerBraintree,
    ActionUpdateInforCustomerBraintreeError, ActionCancelSubscription,
    ActionCreateInforCustomerBraintree, ActionGetReader2,
    ActionGetCategoriesList, ActionGetIssueToc;
}
