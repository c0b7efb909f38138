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
    void showPaymentInfo(CustomerPurchasedBrainTreeInfo brainTreeInfo, boolean subscribing);
    /**
     * Hide the containers of the subscription details when there is none.
     */
    void hidePaymentInfoContainer();

    /**
     * Show containers for displaying
     * subscription details.
     */
    void showPaymentInfoContainer();
    /**
     * Hide the prompt for adding payment
     * details when there are some.
     */
    void hideAddPaymentInfo();

    /**
     * Show any prompt for adding payment details.
     */
    void showAddPaymentInfo();

    /**
     * Called by the subscription presenter before loading and when results arrive.
     */
    void showPaymentProgress();

    void hidePaymentProgress();

}
