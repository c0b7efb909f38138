// Stand-in for com.amazon.device.iap.PurchasingService (Amazon Appstore in-app purchasing SDK, not
// served by this machine's Maven Central). There is no Appstore behind it: it lists the products of
// standin.StoreCatalogue (a subscription also under its term skus, "sku_Label") and answers every
// other request "not purchased" (no user, purchases fail, no receipts), asynchronously on the main
// looper like the real SDK. Only a test's own call to grantForTest makes it answer purchased.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.StoreCatalogue;

/**
 * Entry point of the Appstore purchasing API. Every request returns its RequestId at once; the
 * answer reaches the registered listener later.
 */
public final class PurchasingService {

    /** True only when the app talks to Amazon's App Tester; there is none here. */
    public static final boolean IS_SANDBOX_MODE = false;

    /** The user of the answers: there is no Appstore account on this device. */
    private static final UserData noUser = new UserData(null, null);

    /** Receipts the store owns by sku; only filled by grantForTest. */
    private static final Map<String, Receipt> grantedReceipts = new LinkedHashMap<>();

    /** Receipt ids of the consumables whose fulfilment was reported. */
    private static final Set<String> fulfilledReceiptIds = new HashSet<>();

    private static PurchasingListener listener;

    private PurchasingService() {
    }

    /**
     * Registers the listener that receives all answers.
     */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /**
     * Asks for the current user; answered NOT_SUPPORTED, as there is no Appstore account.
     */
    public static RequestId getUserData() {
        final RequestId requestId = new RequestId(UUID.randomUUID().toString());
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(requestId,
                        UserDataResponse.RequestStatus.NOT_SUPPORTED, noUser));
            }
        });
        return requestId;
    }

    /**
     * Asks for the prices and descriptions of the skus: those of the catalogue are found, the others
     * are unavailable.
     */
    public static RequestId getProductData(final Set<String> skus) {
        final RequestId requestId = new RequestId(UUID.randomUUID().toString());
        final Map<String, Product> found = new HashMap<>();
        final Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            StoreCatalogue.Item item = catalogueItem(sku);
            if (item != null) {
                found.put(sku, new Product(sku, item.subscription ? ProductType.SUBSCRIPTION : ProductType.ENTITLED,
                        item.description, item.price(), item.title));
            } else {
                unavailable.add(sku);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.SUCCESSFUL, found, unavailable));
            }
        });
        return requestId;
    }

    /**
     * Buys the sku: SUCCESSFUL with its receipt if a test granted it, else FAILED with a receipt
     * that only names the requested sku.
     */
    public static RequestId purchase(final String sku) {
        final RequestId requestId = new RequestId(UUID.randomUUID().toString());
        deliver(new Runnable() {
            @Override
            public void run() {
                Receipt receipt = grantedReceipts.get(sku);
                if (receipt != null) {
                    listener.onPurchaseResponse(new PurchaseResponse(requestId,
                            PurchaseResponse.RequestStatus.SUCCESSFUL, noUser, receipt));
                } else {
                    listener.onPurchaseResponse(new PurchaseResponse(requestId,
                            PurchaseResponse.RequestStatus.FAILED, noUser,
                            new Receipt(null, sku, null, 0, 0)));
                }
            }
        });
        return requestId;
    }

    /**
     * Lists the receipts the store holds, all in one answer; consumables drop out once their
     * fulfilment was reported.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId(UUID.randomUUID().toString());
        final List<Receipt> receipts = new ArrayList<>();
        for (Receipt receipt : grantedReceipts.values()) {
            if (receipt.getProductType() != ProductType.CONSUMABLE
                    || !fulfilledReceiptIds.contains(receipt.getReceiptId())) {
                receipts.add(receipt);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, noUser,
                        Collections.unmodifiableList(receipts), false));
            }
        });
        return requestId;
    }

    /**
     * Reports that the content of a receipt was handed to the user.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        if (fulfillmentResult == FulfillmentResult.FULFILLED) {
            fulfilledReceiptIds.add(receiptId);
        }
    }

    /**
     * Test hook, never called by the app: makes the store own the sku as the given product type,
     * so that purchase(sku) answers SUCCESSFUL with its receipt and getPurchaseUpdates lists it.
     * A null product type takes the grant back.
     */
    public static void grantForTest(String sku, ProductType productType) {
        if (productType == null) {
            grantedReceipts.remove(sku);
        } else {
            grantedReceipts.put(sku, new Receipt(UUID.randomUUID().toString(), sku, productType,
                    System.currentTimeMillis(), 0));
        }
    }

    /** The catalogue's product of the sku; a subscription is also sold under its term skus, "sku_Label". */
    private static StoreCatalogue.Item catalogueItem(String sku) {
        StoreCatalogue.Item item = StoreCatalogue.find(sku);
        int term = sku.lastIndexOf('_');
        if (item == null && term > 0) {
            StoreCatalogue.Item plan = StoreCatalogue.find(sku.substring(0, term));
            return plan != null && plan.subscription ? plan : null;
        }
        return item;
    }

    private static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
