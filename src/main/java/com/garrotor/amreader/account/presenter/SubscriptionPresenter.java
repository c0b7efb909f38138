/*
 * Links the subscription view to a loader of payment info, and renders the result.
 */
package com.garrotor.amreader.account.presenter;

import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;

public interface SubscriptionPresenter {
    void loadSubscription();

    void showSubscription(CustomerPurchasedBrainTreeInfo brainTreeInfo, boolean subscribing);
}
