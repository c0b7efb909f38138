/*
 * Starts the payment-info load and renders its outcome. loadSubscription shows progress and asks
 * BraintreeInfoController to load, and that controller calls showSubscription back with the info,
 * or with null.
 */
package com.garrotor.amreader.account.presenter;

import android.content.Context;

import com.garrotor.amreader.account.service.BraintreeInfoController;
import com.garrotor.amreader.account.service.SubscriptionListener;
import com.garrotor.amreader.account.view.SubscriptionView;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.UserInfo;

public class SubscriptionPresenterImpl implements SubscriptionPresenter {

    private SubscriptionView view;
    private Context context;

    private SubscriptionListener controller;

    public SubscriptionPresenterImpl(Context context, SubscriptionView subscribeView) {
        this.context = context;
        view = subscribeView;
        controller = new BraintreeInfoController(context, this);
    }

    @Override
    public void showSubscription(CustomerPurchasedBrainTreeInfo brainTreeInfo, boolean subscribing) {
        // Progress is hidden on both branches, pairing with the showPaymentProgress call in
        // loadSubscription.
        view.hidePaymentProgress();
        // Null info, which the controller also passes on a failed fetch, shows the add-payment
        // prompt in place of the details.
        if (brainTreeInfo == null) {
            view.hidePaymentInfoContainer();
            view.showAddPaymentInfo();
        } else {
            view.showPaymentInfoContainer();
            view.hideAddPaymentInfo();
            view.showPaymentInfo(brainTreeInfo, subscribing);
        }
    }

    @Override
    public void loadSubscription() {
        SessionManager storage = new SessionManager(context);
        UserInfo user = storage.getUser();
        // Without a stored user nothing is loaded and no progress is shown.
        if (user != null) {
            view.showPaymentProgress();
            controller.loadSubscription();
        }
    }
}
