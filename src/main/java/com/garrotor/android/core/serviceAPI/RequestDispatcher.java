/*
 * Sends one API request through Volley and turns its outcome into a ServiceResponse for a
 * ResponseListener. execute picks the Gson model class and cache mode from the ActionType and
 * queues a GsonRequest that uses this object as both success callback and error listener. The
 * action type stored by execute therefore labels whatever comes back. Success and every error path
 * end in deliver, which wraps the status, payload, raw text and session token and hands them to
 * the listener.
 */
package com.garrotor.android.core.serviceAPI;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garrotor.android.core.model.AdList;
import com.garrotor.android.core.model.ApiResultResponse;
import com.garrotor.android.core.model.ApiStatusResponse;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.CategoriesModel;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Entitlement;
import com.garrotor.android.core.model.EmptyModel;
import com.garrotor.android.core.model.IssueDetail;
import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.LatestNews;
import com.garrotor.android.core.model.ProductItemBrainTreeModel;
import com.garrotor.android.core.model.Reader2InfoModel;
import com.garrotor.android.core.model.RelatedAppList;
import com.garrotor.android.core.model.RssInfoModel;
import com.garrotor.android.core.model.TokenModel;
import com.garrotor.android.core.model.TokenResult;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.model.rss.RssListItem;
import com.garrotor.android.core.model.rss.RssSetting;
import com.garrotor.android.core.search.SearchResult;

import java.util.Map;

public class RequestDispatcher implements Response.ErrorListener, GsonRequest.ResponseCallback {
    private String tag = getClass().getSimpleName();
    private Context context;
    private ResponseListener listener;
    /**
     * Set by execute and read by the callbacks. If one instance starts a second request before the
     * first answers, both results are labelled with the later action.
     */
    private ActionType requestType;
    /**
     * Passed unchanged into every ServiceResponse, and on errors also used as the message.
     */
    private String sessionToken;

    public RequestDispatcher(ResponseListener listener, Context context, String sessionToken) {
        this.context = context;
        this.listener = listener;
        this.context = context;
        this.sessionToken = sessionToken;
    }

    /**
     * Queues the request and returns at once; the result arrives later through onResponse or
     * onErrorResponse.
     */
    public void execute(String url, Map<String, String> httpHeaders, boolean shouldCache, boolean shouldRefresh, ActionType requestType) {
        this.requestType = requestType;
        Class<?> responseClazz = resolveModelClass(requestType);
        int cacheMode = toCacheMode(shouldCache, shouldRefresh);
        GsonRequest httpRequest = new GsonRequest(context, url, responseClazz, this, this,
                cacheMode,
                httpHeaders,
                requestType);
        RequestManager.getInstance(context).addToRequestQueue(httpRequest);
    }

    // 0: shouldCache set, 1: no refresh, 2: refresh
    private int toCacheMode(boolean shouldCache, boolean shouldRefresh) {
        // shouldCache takes priority: (true, any) gives 0, (false, false) gives 1 and (false,
        // true) gives 2.
        return shouldCache == true ? 0 :
                shouldRefresh == false ? 1 : 2;
    }

    /**
     * Action types not listed here leave the class null, and that null is passed to GsonRequest
     * unchanged.
     */
    private Class<?> resolveModelClass(ActionType requestType) {
        Class<?> responseClazz = null;

        switch (requestType) {
            case ActionGetIssueToc:
            case ActionGetIssue:
                responseClazz = IssueDetail.class;
                break;
            case ActionGetListIssue:
                responseClazz = IssueList.class;
                break;
            case ActionGetAds:
                responseClazz = AdList.class;
                break;
            case ActionGetRelatedApps:
                responseClazz = RelatedAppList.class;
                break;
            case ActionGetBannerList:
                responseClazz = BannerListResponse.class;
                break;
            case ActionGetLastestNew:
                responseClazz = RssInfoModel.class;
                break;
            case ActionGetRssInfo:
                responseClazz = LatestNews.class;
                break;
            case ActionGetEntitlements:
                responseClazz = Entitlement.class;
                break;
            case ActionLogin:
                responseClazz = TokenModel.class;
                break;
            case ActionGetUserInfo:
                responseClazz = UserInfo.class;
                break;
            case ActionGetPriceIssue:
            case ActionGetPriceSubscribe:
                responseClazz = ProductItemBrainTreeModel.class;
                break;
            case ActionGetBrainTreeToken:
                responseClazz = TokenResult.class;
                break;
            case ActionGetCustomerInfoBraintree:
                responseClazz = CustomerPurchasedBrainTreeInfo.class;
                break;
            case ActionCancelSubscription:
                responseClazz = CustomerPurchasedBrainTreeInfo.class;
                break;
            case ActionExecuteTransactionBraintree:
                responseClazz = CustomerPurchasedBrainTreeInfo.class;
                break;
            case ActionUpdateInforCustomerBraintree:
                responseClazz = CustomerPurchasedBrainTreeInfo.class;
                break;
            case ActionSearch:
                responseClazz = SearchResult.class;
                break;
            case ActionPurchase:
            case ActionRestorePurchase:
            case ActionForgotPassword:
            case ActionChangePassword:
                responseClazz = ApiResultResponse.class;
                break;
            case ActionChangeName:
                responseClazz = ApiStatusResponse.class;
                break;
            case ActionRegister:
                responseClazz = EmptyModel.class;
                break;
            case ActionCreateInforCustomerBraintree:
                responseClazz = CustomerPurchasedBrainTreeInfo.class;
                break;
            case ActionGetCategoriesList:
                responseClazz = CategoriesModel.class;
                break;
            case ActionGetReader2:
                responseClazz = Reader2InfoModel.class;
                break;
            case ActionGetAllRss:
                responseClazz = RssListItem.class;
                break;
            case ActionGetDetailRss:
                responseClazz = RssSetting.class;
                break;
        }
        return responseClazz;
    }

    @Override
    public void onResponse(VolleyResponse response) {
        // On success the payload is the parsed model, and the raw response text goes into the tag
        // slot.
        deliver(ResultStatus.Success, response.getData(), response.getRawResponse());
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Error responses carry no parsed data, only the action and the session token as the
        // message.
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setMessage(sessionToken);
        serviceResponse.setAction(requestType);
        // Network errors are reported as NetworkError and timeouts as NoInternetConnection.
        // Server, auth, parse and all other errors are reported as Failed. Every error passes ""
        // as the raw text.
        if(volleyError instanceof NetworkError){
            deliver(ResultStatus.NetworkError, serviceResponse, "");
        }else if(volleyError instanceof NoConnectionError){
            deliver(ResultStatus.NoInternetConnection, serviceResponse, "");
        }else if(volleyError instanceof ServerError){
            deliver(ResultStatus.Failed, serviceResponse, "");
        }else if(volleyError instanceof TimeoutError){
            deliver(ResultStatus.NoInternetConnection, serviceResponse, "");
        }else if(volleyError instanceof AuthFailureError){
            deliver(ResultStatus.Failed, serviceResponse, "");
        }else if(volleyError instanceof ParseError){
            deliver(ResultStatus.Failed, serviceResponse, "");
        }else {
            deliver(ResultStatus.Failed, serviceResponse, "");
        }
    }

    /**
     * The tag parameter shadows the field of the same name, so the value passed in is the one
     * used.
     */
    private void deliver(ResultStatus status, Object payload, String tag) {
        listener.onResponse(new ServiceResponse(requestType, status, payload, tag, sessionToken));
    }
}
