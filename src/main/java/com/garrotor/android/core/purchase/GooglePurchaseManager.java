/*
 * Adapts BillingRequests, backed by GoogleBillingService, to the shared manager contract. Requests
 * are delegated to the billing helper, which reports back through this object's ResultCallback
 * methods. Each onResult first disconnects the helper and then forwards to the controller's
 * ResultListener. The store counts as available only when the device has a Google account.
 */
package com.garrotor.android.core.purchase;

import android.content.Context;
import android.widget.Toast;

import com.garrotor.android.core.f.google.BillingRequests;
import com.garrotor.android.core.f.google.GoogleBillingService;
import com.garrotor.android.core.model.ProductItemOnPayment;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;

import java.util.List;

import org.json.JSONObject;

public class GooglePurchaseManager extends BasePurchaseManager implements BasePurchaseManager.ResultCallback {

    private BillingRequests billingHelper;
    private ResultListener resultListener;

    public GooglePurchaseManager(Context context, ResultListener resultListener) {
        super(context);
        this.resultListener = resultListener;
        billingHelper = new GoogleBillingService(context, this);
    }

    @Override
    public void loadIssuePrices() {
        billingHelper.queryPriceItems(issueList);
    }

    @Override
    public void loadSubscriptionPrices() {
        billingHelper.queryPriceSubscriptions();
    }

    @Override
    public void purchase(ProductItemOnPayment productItem, int requestCode) {
        billingHelper.purchase(productItem, requestCode);
    }

    @Override
    public void restorePurchases() {
        billingHelper.restorePurchases();
    }

    @Override
    public boolean isStoreAvailable() {
        // True only when the device holds an account of type "com.google".
        return DeviceUtils.hasAccountType(context, "com.google");
    }


    @Override
    public void onResult(final Object object, final PurchaseAction action, final ResultStatus status) {
        // Every result ends the billing connection before it is forwarded.
        cancelRequest();
        resultListener.onResult(object, action, status);

    }

    @Override
    public void onResultList(List<String> list) {
        resultListener.onResultList(list);
    }

    @Override
    public void cancelRequest() {
        // Errors from disconnect are printed and swallowed, so onResult still forwards the result.
        try {
            billingHelper.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ProductItemPurchasedGoogle parsePurchaseData(String mOrderId, String mPackageName, String mPreOrderToken){
        ProductItemPurchasedGoogle result = null;
        try {
            JSONObject jsonPurchaseData = new JSONObject(mOrderId);
            // The JSON must contain "productId". Invalid JSON or a missing key shows a toast and
            // returns null.
            String mPurchaseToken = jsonPurchaseData.getString("productId");

            result = new ProductItemPurchasedGoogle();
            result.setOrderId(mOrderId);
            result.setPackageName(mPackageName);
            result.setPurchaseTime(mPurchaseToken);
            result.setPurchaseToken(mPreOrderToken);
            result.setProductId("0");
            // The payload is fixed at "2", where AmazonPurchaseManager writes "4".
            result.setDeveloperPayload("2");
        } catch (Exception e) {
            Toast.makeText(context, "Failed to parse purchase data.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
