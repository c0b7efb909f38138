/*
 * Defines the contract each store backend fulfils, so PurchaseController can drive the Google,
 * Amazon and BrainTree managers the same way. Subclasses share the Context and the IssueList.
 * setIssueList must run before loadIssuePrices, because the Amazon and BrainTree managers read
 * issueList when prices load or return. Optional operations do nothing unless overridden, and
 * results flow back through callback interfaces that each carry an object, a PurchaseAction and a
 * ResultStatus.
 */
package com.garrotor.android.core.purchase;

import android.content.Context;

import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.ProductItemOnPayment;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.util.List;

public abstract class BasePurchaseManager {

    protected Context context;
    protected IssueList issueList;

    public BasePurchaseManager(Context context) {
        this.context = context;
    }

    public abstract void loadIssuePrices();

    public abstract void loadSubscriptionPrices();

    public abstract boolean isStoreAvailable();

    public void setIssueList(IssueList issueList) {
        this.issueList = issueList;
    }

    /**
     * A no-op unless overridden. BrainTreePurchaseManager keeps it, so purchase there does
     * nothing.
     */
    public void purchase(ProductItemOnPayment productItem, int requestCode){}

    public abstract void restorePurchases();

    public void requestSubscriptionInfo(String productId){}

    public void cancelRequest(){}

    public abstract ProductItemPurchasedGoogle parsePurchaseData(String mOrderId, String mPackageName, String mPreOrderToken);



    /**
     * GooglePurchaseManager implements this to receive results from its billing service.
     */
    public interface ResultCallback {
        void onResult(Object object, PurchaseAction action, ResultStatus status);
        void onResultList(List<String> list);
    }

    /**
     * PurchaseController implements this and passes itself to each manager it creates.
     */
    public interface ResultListener {
        void onResult(Object object, PurchaseAction action, ResultStatus status);
        void onResultList(List<String> list);
    }

    /**
     * Supplied to PurchaseController by its user, and receives every forwarded result.
     */
    public interface ControllerCallback {
        void onResult(Object object, PurchaseAction action, ResultStatus status);
        void onResultList(List<String> list);
    }

}
