/*
 * The single entry point the app uses for purchases. It picks one store manager from
 * StoreConstants.STORE_TYPE and forwards every call to it. It also serves as that manager's
 * ResultListener and passes each result unchanged to the ControllerCallback given at construction.
 * Google price requests are refused up front when no Google account is present.
 */
package com.garrotor.android.core.purchase;

import android.content.Context;
import android.util.Log;

import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.ProductItemOnPayment;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.util.List;

public class PurchaseController implements BasePurchaseManager.ResultListener {

    private BasePurchaseManager purchaseManager;
    private final String tag = PurchaseController.class.getSimpleName();
    private BasePurchaseManager.ControllerCallback callback;
    private Context context;

    public PurchaseController(Context context, BasePurchaseManager.ControllerCallback callback) {
        createPurchaseManager(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * STORE_TYPE must be 0, 2 or 3. Any other value leaves purchaseManager null, and every later
     * delegating call would throw NullPointerException.
     */
    private void createPurchaseManager(Context context) {
        if(StoreConstants.STORE_TYPE == 0) {
            purchaseManager = new GooglePurchaseManager(context, this);
        } else if (StoreConstants.STORE_TYPE == 3){
            purchaseManager = new BrainTreePurchaseManager(context, this);
        } else if (StoreConstants.STORE_TYPE == 2){
            purchaseManager = new AmazonPurchaseManager(context, this);
        }

    }

    public void requestPrices(IssueList issueList) {

        boolean getPrice = isStoreAvailable();
        Log.d("getPrice", String.valueOf(getPrice));
        // Only the Google store is gated here. The Amazon and BrainTree managers always report
        // true anyway.
        if(StoreConstants.STORE_TYPE == 0 && !getPrice) {
            // The failure goes straight to the callback with a null object, and the manager is
            // never asked.
            callback.onResult(null, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Failed);
            Log.d("getPrice", "no get price");
        }else {
            // The issue list is set first, because the managers read it while loading or returning
            // prices.
            setIssueList(issueList);
            purchaseManager.loadIssuePrices();
        }



    }

    public boolean isStoreAvailable() {
        return purchaseManager.isStoreAvailable();
    }

    public void purchase(ProductItemOnPayment productItem, int requestCode) {
        purchaseManager.purchase(productItem, requestCode);
    }


    public void loadSubscriptionPrices() {
            purchaseManager.loadSubscriptionPrices();
    }

    public void requestSubscriptionInfo(String productId) {
        purchaseManager.requestSubscriptionInfo(productId);
    }

    public void restorePurchases() {
        purchaseManager.restorePurchases();
    }

    @Override
    public void onResult(Object object, PurchaseAction action, ResultStatus status) {
        callback.onResult(object, action, status);
    }

    @Override
    public void onResultList(List<String> list) {
        callback.onResultList(list);
    }

    public void setIssueList(IssueList issueList) {
        purchaseManager.setIssueList(issueList);
    }

    /**
     * The Google and Amazon managers parse mOrderId as JSON, while the BrainTree manager always
     * returns null.
     */
    public ProductItemPurchasedGoogle parsePurchaseData(String mOrderId, String mPackageName, String mPreOrderToken) {
        return purchaseManager.parsePurchaseData(mOrderId, mPackageName, mPreOrderToken);
    }


}
