/*
 * Connects the app's purchase flow to the Amazon in-app purchasing SDK through PurchasingService.
 * Requests go out from loadIssuePrices, loadSubscriptionPrices, purchase and requestUserData. The
 * SDK answers asynchronously through the AmazonPurchasingListener that the constructor registers
 * and hands this manager to, and the public callback methods here take the product maps and
 * receipts that come back. Every outcome reaches the ResultListener as an object, a PurchaseAction
 * and a ResultStatus, with purchase receipts packed into Intent extras. Shared state ties the
 * steps together: skus links a subscription price request to its response, issueList links item
 * prices to their issues, and storedPurchases holds restored receipts until restorePurchases hands
 * them over.
 */
package com.garrotor.android.core.purchase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.garrotor.android.core.f.amazon.AmazonIapManager;
import com.garrotor.android.core.f.amazon.AmazonPurchasingListener;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.ProductItemOnPayment;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.model.form.FormFields;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AmazonPurchaseManager extends BasePurchaseManager {

    /**
     * Class.toString adds a "class " prefix, so log lines carry a tag like "class
     * com.garrotor.android.core.purchase.AmazonPurchaseManager".
     */
    private static String TAG = AmazonPurchaseManager.class.toString();
    /**
     * Maps the last dot-separated part of a subscription name to the label that buildSkuWithPeriod
     * appends. The constructor fills it before any price request can run.
     */
    private HashMap<String, String> periodLabels = new HashMap<>();
    /**
     * Holds the full subscription SKUs built by the latest loadSubscriptionPrices.
     * onSubscriptionPricesLoaded iterates this set, so it must be filled before that response is
     * handled.
     */
    private Set<String> skus;
    /**
     * Holds the SKUs that the latest item price response marked unavailable.
     */
    private Set<String> itemSkus;
    /**
     * Holds the SKUs that the latest subscription price response marked unavailable.
     */
    private Set<String> subscriptionSkus;
    private AmazonIapManager storeHelper;
    private AmazonPurchasingListener purchasingListener;
    private ResultListener resultListener;
    /**
     * Restored receipts collected by the store*Receipt methods, each wrapped in a FormFields.
     * deliverStoredPurchases hands out this list.
     */
    List<FormFields> storedPurchases;
    /**
     * Request code of the most recent purchase call.
     */
    private int pendingIndex;

    public AmazonPurchaseManager(Context context, ResultListener resultListener) {
        super(context);
        storeHelper = new AmazonIapManager(context);
        purchasingListener = new AmazonPurchasingListener(storeHelper, this);
        // The listener is registered before init and getUserData, so it is already in place when
        // their responses arrive.
        PurchasingService.registerListener(context, purchasingListener);

        Log.d(TAG, "onCreate: registering PurchasingListener");
        Log.d(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);

        storeHelper.init();
        periodLabels.put("7days", "Weekly");
        periodLabels.put("1month", "Monthly");
        periodLabels.put("2months", "BiMonthly");
        periodLabels.put("3months", "Quarterly");
        periodLabels.put("6months", "SemiAnnually");
        periodLabels.put("1year", "Annually");
        // The user data response comes back through the registered listener, not as a return
        // value.
        requestUserData();
        this.resultListener = resultListener;
    }


    @Override
    public void setIssueList(IssueList issueList) {
        this.issueList = issueList;
    }

    @Override
    public void loadIssuePrices() {

        try {
            // A set collapses duplicates, so two issues sharing one product ID produce a single
            // requested SKU.
            Set<String> issueSkus = new HashSet<>();
            for (int i = 0; i < issueList.getIssues().size(); i++) {
                issueSkus.add(issueList.getIssues().get(i).getDigitalPricingProductId());
            }
            // The request type is stored on the listener before the request goes out, so it is
            // already set when the asynchronous product data response arrives.
            purchasingListener.setRequestType(1001);
            PurchasingService.getProductData(issueSkus);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSubscriptionPrices() {
        // A new set on each call means onSubscriptionPricesLoaded sees only the SKUs from this
        // request.
        skus = new HashSet<>();
        if (ApiConfig.cachedUrls != null) {
            for (int i = 0; i < ApiConfig.cachedUrls.size(); i++) {
                skus.add(buildSkuWithPeriod(ApiConfig.cachedUrls.get(i)));
            }
        }
        purchasingListener.setRequestType(1002);
        // When there are no cached URLs, nothing is requested and no result callback follows.
        if (skus != null && skus.size() > 0) {
            PurchasingService.getProductData(skus);
        }
    }

    @Override
    public boolean isStoreAvailable() {
        // Always true, so PurchaseController never blocks Amazon price requests.
        return true;
    }

    @Override
    public void purchase(ProductItemOnPayment productItem, int requestCode) {
        this.pendingIndex = requestCode;
        String sku = productItem.getProductCode();
        Log.d(TAG, sku);
        // The purchase outcome arrives later through the registered listener.
        PurchasingService.purchase(sku);
    }

    /**
     * Appends the period label for the last dot-separated part of the name, e.g. "x.1month" becomes "x.1month_Monthly".
     */
    public String buildSkuWithPeriod(String itemName){
        // Pattern.quote is needed because split takes a regex, in which a bare "." matches any
        // character.
        String[] categories = itemName.split(Pattern.quote("."));
        Log.d(TAG, categories.length + "");

        // A name with no dot, such as "annual", splits to ["annual"]. That part has no label, so
        // the result is "annual_null". An empty name gives "_null".
        if(categories != null && categories.length > 0){
            int len = categories.length;
            return itemName + "_" + periodLabels.get(categories[len - 1]);
        }
        return "";

    }

    /**
     * Writes each available product's price string into its issue. Issues whose product ID is
     * absent from the map keep their earlier billing type.
     */
    public void onItemPricesLoaded(Map<String, Product> productDataMap,
                                   Set<String> unavailableSkus) {

        itemSkus = unavailableSkus;

            for (Issue issue : issueList.getIssues()) {
                if(productDataMap.get(issue.getDigitalPricingProductId()) != null) {
                    issue.setBillingType(productDataMap.get(issue.getDigitalPricingProductId()).getPrice());
                }
            }
            // Status is Success even when every SKU came back unavailable.
            resultListener.onResult(issueList, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Success);
    }

    public void onItemPricesFailed(){
        resultListener.onResult(issueList, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Failed);
    }

    public void onSubscriptionPricesLoaded(Map<String, Product> productDataMap,
                                  Set<String> unavailableSkus) {
        subscriptionSkus = unavailableSkus;
        List<Subscription> models = new ArrayList<>();
        // Walks the requested SKUs in HashSet order, not in cachedUrls order. SKUs with no Product
        // are skipped, so 3 requested with 1 unavailable yield 2 models.
        Iterator<String> iter = skus.iterator();
        while (iter.hasNext()) {
            Subscription currentContent = new Subscription();
            Product product = productDataMap.get(iter.next());
            if (product != null) {
                currentContent.setTitle(product.getTitle());
                currentContent.setPrice(product.getPrice());
                currentContent.setType(product.getProductType().name());
                currentContent.setDescription(product.getDescription());
                currentContent.setProductId(product.getSku());
                models.add(currentContent);
            }
        }
        // The list may be empty and the status is still Success.
        resultListener.onResult(models, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Success);
    }

    public void onSubscriptionPricesFailed(){
        // On failure the listener still receives an empty list rather than null.
        List<Subscription> models = new ArrayList<>();

        resultListener.onResult(models, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Failed);
    }

    /**
     * Routes a purchase receipt to its handler by product type.
     */
    public void dispatchPurchase(String requestId, Receipt receipt, UserData userData) {
        switch (receipt.getProductType()) {
            case ENTITLED:
                handleEntitlementPurchase(receipt, userData);
                break;
            case CONSUMABLE:
                handleConsumablePurchase(receipt, userData);
                break;
            case SUBSCRIPTION:
                handleSubscriptionPurchase(receipt, userData);
        }
    }


    /**
     * On a cancelled receipt, or on success, the listener is notified. A Throwable from any step
     * is only logged, and no result is sent.
     */
    public void handleConsumablePurchase(final Receipt receipt, final UserData userData) {
        try {
            if (receipt.isCanceled()) {
                resultListener.onResult( new Intent(), PurchaseAction.ACTION_ON_PAYMENT,  ResultStatus.Failed);
            } else {
                Intent i = new Intent();
                // RESPONSE_CODE 0 and an empty signature, with the receipt JSON as the purchase
                // data.
                i.putExtra("RESPONSE_CODE", 0);
                i.putExtra("INAPP_PURCHASE_DATA", receipt.toJSON().toString());
                i.putExtra("INAPP_DATA_SIGNATURE", "");
                resultListener.onResult( i, PurchaseAction.ACTION_ON_PAYMENT,  ResultStatus.Success);
                // Fulfillment is sent only after the listener returns. If onResult throws,
                // fulfillment is skipped and the catch block only logs.
                PurchasingService.notifyFulfillment(
                        receipt.getReceiptId(),
                        FulfillmentResult.FULFILLED);
            }

        } catch (Throwable t) {
            Log.i(TAG, "Purchase cannot be completed, please retry");
        }
    }

    public void handleEntitlementPurchase(final Receipt receipt, final UserData userData) {
        try {
            if (receipt.isCanceled()) {
                resultListener.onResult( new Intent(), PurchaseAction.ACTION_ON_ENTITLEMENT_PURCHASE,  ResultStatus.Failed);

            } else {
                // isPurchaseVerified returns true for every receipt, so this branch is always
                // taken.
                if(isPurchaseVerified(receipt.getReceiptId(), userData)) {
                    // Here fulfillment is sent before the listener is told, so a throwing listener
                    // cannot block it.
                    PurchasingService.notifyFulfillment(
                            receipt.getReceiptId(),
                            FulfillmentResult.FULFILLED);

                    Intent i = new Intent();
                    i.putExtra("RESPONSE_CODE", 0);
                    // KINDLE_USER_ID carries the Amazon user ID. Consumable results do not include
                    // it.
                    i.putExtra("KINDLE_USER_ID", userData.getUserId());
                    i.putExtra("INAPP_PURCHASE_DATA", receipt.toJSON().toString());
                    i.putExtra("INAPP_DATA_SIGNATURE", "");
                    resultListener.onResult( i, PurchaseAction.ACTION_ON_ENTITLEMENT_PURCHASE,  ResultStatus.Success);
                } else {
                    Log.i(TAG, "Purchase cannot be verified, please retry later.");
                    resultListener.onResult( new Intent(), PurchaseAction.ACTION_ON_ENTITLEMENT_PURCHASE,  ResultStatus.Failed);

                }
            }

        } catch (Throwable t) {
            Log.i(TAG, "Purchase cannot be completed, please retry");
        }
    }

    /**
     * Follows the same steps as handleEntitlementPurchase, but the cancelled and unverified paths
     * report ACTION_ON_PAYMENT_SUBSCRIPTION.
     */
    public void handleSubscriptionPurchase(final Receipt receipt, final UserData userData) {
        try {
            if (receipt.isCanceled()) {
                resultListener.onResult( new Intent(), PurchaseAction.ACTION_ON_PAYMENT_SUBSCRIPTION,  ResultStatus.Failed);

            } else {
                if(isPurchaseVerified(receipt.getReceiptId(), userData)) {
                    PurchasingService.notifyFulfillment(
                            receipt.getReceiptId(),
                            FulfillmentResult.FULFILLED);

                    Intent i = new Intent();
                    i.putExtra("RESPONSE_CODE", 0);
                    i.putExtra("KINDLE_USER_ID", userData.getUserId());
                    i.putExtra("INAPP_PURCHASE_DATA", receipt.toJSON().toString());
                    i.putExtra("INAPP_DATA_SIGNATURE", "");
                    resultListener.onResult( i, PurchaseAction.ACTION_ON_ENTITLEMENT_PURCHASE,  ResultStatus.Success);
                } else {
                    Log.i(TAG, "Purchase cannot be verified, please retry later.");
                    resultListener.onResult( new Intent(), PurchaseAction.ACTION_ON_PAYMENT_SUBSCRIPTION,  ResultStatus.Failed);

                }
            }

        } catch (Throwable t) {
            Log.i(TAG, "Purchase cannot be completed, please retry");
        }
    }

    /**
     * Returns true for every receipt and user. It does not read its arguments.
     */
    private boolean isPurchaseVerified(final String receiptId,
                                       final UserData userData) {
        return true;
    }


    /**
     * The user data response is delivered to the registered listener.
     */
    public void requestUserData() {
        PurchasingService.getUserData();
    }


    @Override
    public ProductItemPurchasedGoogle parsePurchaseData(String mOrderId, String mPackageName, String mPreOrderToken){
        ProductItemPurchasedGoogle result = null;
        try {
            JSONObject jsonPurchaseData = new JSONObject(mOrderId);
            String mPurchaseToken = jsonPurchaseData.getString("sku");

            result = new ProductItemPurchasedGoogle();
            result.setOrderId(mOrderId);
            result.setPackageName(mPackageName);
            result.setPurchaseTime(mPurchaseToken);
            result.setPurchaseToken(mPreOrderToken);
            // productId is fixed at "0" and developerPayload at "4"; GooglePurchaseManager writes
            // "2" instead.
            result.setProductId("0");
            result.setDeveloperPayload("4");
        } catch (Exception e) {
            Toast.makeText(context, "Failed to parse purchase data.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void restorePurchases() {
        // No store query is made here. It only delivers whatever dispatchRestoredPurchase has
        // collected so far.
        deliverStoredPurchases();
    }

    /**
     * Routes a restored receipt to its store method by product type.
     */
    public void dispatchRestoredPurchase(String requestId, Receipt receipt, UserData userData) {
        // Unlike dispatchPurchase, restored receipts are stored for later delivery instead of
        // being reported right away.
        switch (receipt.getProductType()) {
            case ENTITLED:
                storeEntitlementReceipt(receipt, userData);
                break;
            case CONSUMABLE:
                storeConsumableReceipt(receipt, userData);
                break;
            case SUBSCRIPTION:
                storeSubscriptionReceipt(receipt, userData);
        }
    }

    public void deliverStoredPurchases() {
        // A null or empty list reports Failed. The list is passed on as it is, so the object may
        // be null.
        if (storedPurchases != null && storedPurchases.size() > 0) {
            resultListener.onResult(storedPurchases, PurchaseAction.ACTION_GET_PURCHASED_ON_GOOGLE_STORED, ResultStatus.Success);
        } else {
            resultListener.onResult(storedPurchases, PurchaseAction.ACTION_GET_PURCHASED_ON_GOOGLE_STORED, ResultStatus.Failed);
        }
    }


    private void storeConsumableReceipt(final Receipt receipt, final UserData userData) {

    }

    /**
     * Cancelled receipts are skipped without being stored or fulfilled. Exceptions are printed and
     * nothing is reported.
     */
    private void storeSubscriptionReceipt(final Receipt receipt, final UserData userData) {
        try {
            if (receipt.isCanceled()) {
               //ignore
            } else {

                    String productId = receipt.getSku();
                    FormFields formField = new FormFields();
                    // The full receipt JSON goes in the title, the SKU in the summary and the user
                    // ID in the category.
                    formField.setTitle(receipt.toJSON().toString());
                    formField.setSummary(productId);
                    formField.setUrl("1"); // marking this as subscription
                    formField.setAuthor("0");
                    formField.setDate("4");
                    formField.setCategory(userData.getUserId());
                    // contains relies on FormFields.equals, so duplicates are dropped only if
                    // equals compares field contents.
                    if(!storedPurchases.contains(formField)){
                        storedPurchases.add(formField);
                    }

                    // Fulfillment is sent even when an equal entry was already stored.
                    PurchasingService.notifyFulfillment(
                            receipt.getReceiptId(),
                            FulfillmentResult.FULFILLED);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like storeSubscriptionReceipt, but marks the entry with url "0" instead of "1".
     */
    private void storeEntitlementReceipt(final Receipt receipt, final UserData userData) {
        try {
            if (receipt.isCanceled()) {
                //ignore
            } else {
                    String productId = receipt.getSku();
                    FormFields formField = new FormFields();
                    formField.setTitle(receipt.toJSON().toString());
                    formField.setSummary(productId);
                    formField.setUrl("0"); // marking this as not subscription but specific content
                    formField.setAuthor("0");
                    formField.setDate("4");
                    formField.setCategory(userData.getUserId());
                    if(!storedPurchases.contains(formField)) {
                        storedPurchases.add(formField);
                    }
                    PurchasingService.notifyFulfillment(
                            receipt.getReceiptId(),
                            FulfillmentResult.FULFILLED);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
