// Stand-in for com.amazon.device.iap.model.RequestId (Amazon Appstore in-app purchasing SDK).
package com.amazon.device.iap.model;

/**
 * Identifies one request to PurchasingService and the answer to it.
 */
public final class RequestId {

    private final String id;

    public RequestId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
