// Stand-in for com.amazon.device.iap.model.ProductType (Amazon Appstore in-app purchasing SDK).
package com.amazon.device.iap.model;

/**
 * Kind of an in-app product.
 */
public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
