/*
 * Supplies subscription payment info to the SubscriptionPresenter. It reuses the copy held by the
 * HomeActivity when there is one, and otherwise fetches it through ServiceRequest, whose reply
 * arrives in onResponse. Both paths end in handleSubscriptionInfo, which derives the subscribing
 * flag from the card expiry, stores info that has a payment method back on the activity, and hands
 * both to the presenter. The context must be a HomeActivity, since it is cast to one.
 */
package com.garrotor.amreader.account.service;

import android.content.Context;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.account.presenter.SubscriptionPresenter;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;

import java.util.Calendar;

public class BraintreeInfoController implements SubscriptionListener, ResponseListener {

    private Context context;
    private ServiceRequest api;
    private SubscriptionPresenter view;

    public BraintreeInfoController(Context context, SubscriptionPresenter view) {
        this.context = context;
        this.view = view;
        api = new ServiceRequest(context, this);
    }

    @Override
    public void loadSubscription() {
        // Check if the customer braintree information is not loaded yet
        CustomerPurchasedBrainTreeInfo brainTreeInfo = ((HomeActivity) context).getBrainTreeInfo();
        if (brainTreeInfo == null) {
            api.fetchCustomerInfoBraintree();
        } else {
            handleSubscriptionInfo(brainTreeInfo);
        }
    }

    private void handleSubscriptionInfo(CustomerPurchasedBrainTreeInfo brainTreeInfo) {
        boolean subscribing = false;
        // Only info with a payment method is stored on the activity; info without one is shown
        // with subscribing false.
        if (brainTreeInfo.getPaymentMethod() != null) {
            Calendar calendar = Calendar.getInstance();
            // Year and month are compared separately, each with >=, so both must pass: an expiry
            // month of 5 against a current Calendar.MONTH of 3 gives false even when the current
            // year is later. parseInt throws if either expiry string is not a number.
            if ((calendar.get(Calendar.YEAR) >= Integer.parseInt(brainTreeInfo.getPaymentMethod().getExpirationYear()))
                    && (calendar.get(Calendar.MONTH) >= Integer.parseInt(brainTreeInfo.getPaymentMethod().getExpirationMonth()))) {
                subscribing = true;
            }
            ((HomeActivity) context).setBrainTreeInfo(brainTreeInfo);
        }
        view.showSubscription(brainTreeInfo, subscribing);
    }


    @Override
    public void onResponse(ServiceResponse response) {
        ResultStatus status = response.getStatus();
        // A missing status is treated as Failed, so the switch runs the failure branch and does
        // not throw on a null value.
        if(status == null){
            status = ResultStatus.Failed;
        }
        Object data = response.getData();
        ActionType type = response.getAction();
        switch (status) {
            case Success:
                switch (type) {
                    case ActionGetCustomerInfoBraintree:
                        CustomerPurchasedBrainTreeInfo model = (CustomerPurchasedBrainTreeInfo) data;
                        handleSubscriptionInfo(model);
                        break;
                }
                break;
            case ServerError:
            case NoInternetConnection:
            case TimeOut:
            case NetworkError:
            case Unknown:
            case Failed:
                // Any failed Braintree fetch is rendered as no payment info with subscribing
                // false.
                switch (type) {
                    case ActionGetCustomerInfoBraintree:
                    view.showSubscription(null, false);
                    break;
                }
                break;
        }
    }
}
