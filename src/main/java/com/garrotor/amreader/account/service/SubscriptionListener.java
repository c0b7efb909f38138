/*
 * Lets a presenter start a subscription load without knowing its controller.
 */
package com.garrotor.amreader.account.service;

public interface SubscriptionListener {
    void loadSubscription();
}
