/*
 * Gets issue and subscription prices, and cancels subscriptions, through ServiceRequest, which is
 * given this manager as its ResponseListener. onResponse maps each ServiceResponse action to a
 * PurchaseAction. It turns product lists into issue billing types or Subscription models and
 * forwards them to the ResultListener. Purchase, restore and purchase-data parsing do nothing
 * here, or return null.
 */
package com.garrotor.android.core.purchase;

import android.content.Context;

import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.ProductItemBrainTree;
import com.garrotor.android.core.model.ProductItemBrainTreeModel;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class BrainTreePurchaseManager extends BasePurchaseManager implements ResponseListener {

    private ResultListener resultListener;
    private ServiceRequest brainTreeService;

    private Context brainTreeContext;

    public BrainTreePurchaseManager(Context context, ResultListener resultListener) {
        super(context);
        this.brainTreeContext = context;
        this.resultListener = resultListener;
        brainTreeService = new ServiceRequest(brainTreeContext, this);
    }

    @Override
    public void loadIssuePrices() {
        brainTreeService.fetchPriceIssue();
    }

    @Override
    public void loadSubscriptionPrices() {
        brainTreeService.fetchPriceSubscribe();
    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void requestSubscriptionInfo(String productId) {
        // Despite the method name, this sends a cancel-subscription request for productId. The
        // reply comes back to onResponse as ActionCancelSubscription.
        brainTreeService.cancelSubscription(productId);
    }

    @Override
    public boolean isStoreAvailable() {
        return true;
    }

    @Override
    public void onResponse(ServiceResponse response) {
        // A placeholder that each handled case overwrites before reporting.
        PurchaseAction action = PurchaseAction.ACTION_NONE;
        if (response.getStatus() == ResultStatus.Success) {
            switch (response.getAction()) {
                case ActionGetPriceIssue:
                    action = PurchaseAction.ACTION_GET_PRICE_ITEM;
                    // The cast assumes this action's data is a ProductItemBrainTreeModel.
                    List<ProductItemBrainTree> itemList = ((ProductItemBrainTreeModel)response.getData()).getProducts();
                    for(ProductItemBrainTree product : itemList){
                        // Every issue is checked against every product, so the work grows as
                        // products × issues. An issue matched by several products keeps the last
                        // price, and unmatched issues keep their old value.
                        for (int i = 0; i < issueList.getIssues().size(); i++) {
                            if(product.getProductCode().equals(issueList.getIssues().get(i).getDigitalPricingProductId())){
                                // For example, symbol "$" and price "4.99" become "$ 4.99".
                                issueList.getIssues().get(i).setBillingType(product.getCurrencySymbol() + " " + product.getPrice());
                            }
                        }
                    }
                    resultListener.onResult(issueList, action, ResultStatus.Success);
                    break;
                case ActionGetPriceSubscribe:
                    action = PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION;
                    List<ProductItemBrainTree> itemList2 = ((ProductItemBrainTreeModel)response.getData()).getProducts();
                    List<Subscription> models = new ArrayList<>();
                    for (ProductItemBrainTree itemResponse : itemList2) {
                        Subscription item = new Subscription();
                        // The duration text becomes the title, priceAmountMicros is fixed at "0",
                        // and the currency code field receives the currency symbol.
                        item.setTitle(itemResponse.getDurationText());
                        item.setPrice(itemResponse.getPrice());
                        item.setType(itemResponse.getProductType());
                        item.setPriceAmountMicros("0");
                        item.setDescription(itemResponse.getDescription());
                        item.setProductId(itemResponse.getProductCode());

                        item.setPriceCurrencyCode(itemResponse.getCurrencySymbol());

                        models.add(item);
                    }

                    resultListener.onResult(models, action, ResultStatus.Success);
                    break;
                case ActionCancelSubscription:
                    action = PurchaseAction.ACTION_CANCEL_SUBSCRIPTION;
                    CustomerPurchasedBrainTreeInfo object = (CustomerPurchasedBrainTreeInfo)(response.getData());
                    resultListener.onResult(object, action, ResultStatus.Success);
                    break;
                // Other actions produce no callback, so the caller hears nothing.
                default:
                    break;
            }
        } else {
            switch (response.getAction()) {
                case ActionGetPriceIssue:
                    // A failed issue price request returns the unchanged issueList. The other
                    // failures pass null.
                    resultListener.onResult(issueList, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Failed);
                    break;
                case ActionGetPriceSubscribe:
                    resultListener.onResult(null, PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION, ResultStatus.Failed);
                    break;
                case ActionCancelSubscription:
                    resultListener.onResult(null, PurchaseAction.ACTION_CANCEL_SUBSCRIPTION, ResultStatus.Failed);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public ProductItemPurchasedGoogle parsePurchaseData(String mOrderId, String mPackageName, String mPreOrderToken) {
        // Always returns null, so callers of PurchaseController.parsePurchaseData must handle null
        // here.
        return null;
    }


}
