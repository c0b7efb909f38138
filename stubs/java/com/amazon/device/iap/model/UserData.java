// Stand-in for com.amazon.device.iap.model.UserData (Amazon Appstore in-app purchasing SDK).
package com.amazon.device.iap.model;

/**
 * The Appstore user an answer belongs to; both values are null when there is no user.
 */
public final class UserData {

    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }
}
