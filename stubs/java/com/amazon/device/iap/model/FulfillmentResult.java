// Stand-in for com.amazon.device.iap.model.FulfillmentResult (Amazon Appstore in-app purchasing SDK).
package com.amazon.device.iap.model;

/**
 * Outcome reported with PurchasingService.notifyFulfillment.
 */
public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
