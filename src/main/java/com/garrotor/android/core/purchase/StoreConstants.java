/*
 * Holds static settings, chiefly STORE_TYPE, which PurchaseController reads to choose its store
 * manager.
 */
package com.garrotor.android.core.purchase;

public class StoreConstants {
    // 0 = Google, 2 = Amazon, 3 = BrainTree
    public static int STORE_TYPE = 2;

    public static int PAGE_SIZE = 20;

    public static int REQUEST_CODE = 1003;
}
