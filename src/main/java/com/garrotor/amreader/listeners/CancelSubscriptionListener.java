package com.garrotor.amreader.listeners;

/**
 * The two answers of CancelSubscriptionDialog.
 */
public interface CancelSubscriptionListener {
    /**
     * The user confirmed cancelling the subscription.
     */
    void onCancelClicked();

    /**
     * The user kept the subscription.
     */
    void onDiscardClicked();
}
