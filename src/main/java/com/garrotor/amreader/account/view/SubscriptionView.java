package com.garrotor.amreader.account.view;

import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;

/**
 * This interface displays all the visual elements related
 * to the subscription state.
 */

public interface SubscriptionView {
    /**
     * Show subscription in view.
     */
    void showSubscription(CustomerPurchasedBrainTreeInfo brainTreeInfo, boolean subscribing);
    /**
     * Show no subscription message.
     */
    void showNoSubscription();

    /**
     * Show containers for displaying
     * subscription details.
     */
    void showSubscriptionDetails();
    /**
     * Show containers for displaying
     * payment details.
     */
    void showPaymentDetails();

    /**
     * Show any prompt for subscribing.
     */
    void showSubscribePrompt();

    /**
     * Called by the subscription presenter before loading and when results arrive.
     */
    void showLoading();

    void hideLoading();

}
