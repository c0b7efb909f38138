// Stand-in for com.android.vending.billing.IInAppBillingService (the Play Billing v3 AIDL interface
// that apps copy in; not a Maven artefact). Stub.asInterface gives a local store without any Play
// Store behind it: it lists the products of standin.StoreCatalogue with their prices, owns nothing
// ("not purchased") and offers no buy flow. Only a test's own call to Stub.grantForTest makes it
// answer purchased.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StoreCatalogue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * In-app billing service of the Play Store, API version 3.
 */
public interface IInAppBillingService extends IInterface {

    /**
     * Returns RESPONSE_CODE and, when it is 0, DETAILS_LIST: one JSON string per known sku of
     * ITEM_ID_LIST.
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    /**
     * Returns RESPONSE_CODE and, when it is 0, BUY_INTENT: the PendingIntent of the purchase flow,
     * whose result carries RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    /**
     * Returns RESPONSE_CODE and, when it is 0, INAPP_PURCHASE_DATA_LIST: the purchase JSON of each
     * owned item of the type, plus INAPP_CONTINUATION_TOKEN when more follow.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * Binder side of the service.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        private static final int BILLING_RESPONSE_RESULT_OK = 0;
        private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

        /** Purchases the store owns by sku; only filled by grantForTest. */
        private static final Map<String, GrantedPurchase> grantedPurchases = new LinkedHashMap<>();

        private static Context grantContext;

        /**
         * Returns the service for the binder of the connection: here always the local store.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return new LocalStore();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Test hook, never called by the app: makes the store own the sku as an item of the type
         * ("inapp" or "subs"), so that getPurchases lists it and getBuyIntent returns a buy flow for
         * it. The context builds the BUY_INTENT. A null type takes the grant back.
         */
        public static void grantForTest(Context context, String sku, String itemType) {
            if (itemType == null) {
                grantedPurchases.remove(sku);
            } else {
                grantContext = context.getApplicationContext();
                grantedPurchases.put(sku, new GrantedPurchase(sku, itemType));
            }
        }

        /** One owned item. */
        private static final class GrantedPurchase {
            final String sku;
            final String itemType;
            final String orderId = UUID.randomUUID().toString();
            final String purchaseToken = UUID.randomUUID().toString();
            final long purchaseTime = System.currentTimeMillis();
            String developerPayload = "";

            GrantedPurchase(String sku, String itemType) {
                this.sku = sku;
                this.itemType = itemType;
            }

            /** The INAPP_PURCHASE_DATA JSON of the purchase. */
            String toJson(String packageName) {
                JSONObject json = new JSONObject();
                try {
                    json.put("orderId", orderId);
                    json.put("packageName", packageName);
                    json.put("productId", sku);
                    json.put("purchaseTime", purchaseTime);
                    json.put("purchaseState", 0);
                    json.put("developerPayload", developerPayload);
                    json.put("purchaseToken", purchaseToken);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return json.toString();
            }
        }

        /** The store without a Play Store behind it. */
        private static final class LocalStore extends Stub {

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<>();
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    StoreCatalogue.Item item = StoreCatalogue.find(sku);
                    if (item != null && item.subscription == "subs".equals(type)) {
                        details.add(skuDetails(item, type));
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            /** The DETAILS_LIST JSON of a product. */
            private String skuDetails(StoreCatalogue.Item item, String type) {
                JSONObject json = new JSONObject();
                try {
                    json.put("productId", item.sku);
                    json.put("type", type);
                    json.put("price", item.price());
                    json.put("price_amount_micros", item.priceMicros());
                    json.put("price_currency_code", item.currencyCode);
                    json.put("title", item.title);
                    json.put("description", item.description);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return json.toString();
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle result = new Bundle();
                GrantedPurchase purchase = grantedPurchases.get(sku);
                if (purchase == null || !purchase.itemType.equals(type)) {
                    result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                    return result;
                }
                purchase.developerPayload = developerPayload;
                Intent purchaseResult = new Intent("com.android.vending.billing.PURCHASE");
                purchaseResult.setPackage(packageName);
                purchaseResult.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                purchaseResult.putExtra("INAPP_PURCHASE_DATA", purchase.toJson(packageName));
                purchaseResult.putExtra("INAPP_DATA_SIGNATURE", "");
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                result.putParcelable("BUY_INTENT", PendingIntent.getActivity(grantContext, 0, purchaseResult,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> data = new ArrayList<>();
                for (GrantedPurchase purchase : grantedPurchases.values()) {
                    if (purchase.itemType.equals(type)) {
                        data.add(purchase.toJson(packageName));
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                return result;
            }
        }
    }
}
