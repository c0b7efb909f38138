/*
 * Dialog that restores a user's earlier Google Play purchases one at a time. The restore button
 * shows the waiting overlay and asks PurchaseController for past purchases. The onResult callback
 * stores that list and starts restoreNextPurchase, which sends one purchase to the server through
 * ServiceRequest and advances restoreIndex. Each successful restore reply in onResponse sends the
 * next item, so the requests run in sequence. After the last item, the dialog waits, refreshes
 * issue data, shows a finished message and closes.
 */
package com.garrotor.amreader.DialogFragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class DialogGooglePlaySubscriber extends BaseIssueDialogFragment implements BasePurchaseManager.ControllerCallback, ResponseListener {
    private static final String TAG = DialogGooglePlaySubscriber.class.getSimpleName();
    PurchaseController billingHelper;


    @Bind(R.id.btn_restore_dialog)
    TextViewCustomFont btnRestore;

    @Bind(R.id.fr_waitting)
    FrameLayout frWaitting;

    private List<ProductItemPurchasedGoogle> restoredPurchases;
    /**
     * Index into restoredPurchases of the next purchase to handle. It is advanced after each send
     * or skip.
     */
    private int restoreIndex;
    ServiceRequest purchaseHelper;
    private List<Issue> issues;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_google_play_subscrber;
    }

    @Override
    protected void initViews() {
        frWaitting.setVisibility(View.GONE);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void loadData() {
        billingHelper = new PurchaseController(getActivity(), this);
        issues = IssueController.getInstance(getActivity()).getIssues();
        purchaseHelper = new ServiceRequest(getActivity(),this);
    }

    @OnClick(R.id.btn_cancel_dialog)
    public void handleCancelBtn() {
        dismiss();
    }

    @OnClick(R.id.btn_restore_dialog)
    public void handleRestoreBtn() {
        frWaitting.setVisibility(View.VISIBLE);
        btnRestore.setVisibility(View.GONE);
        billingHelper.restorePurchases();
    }

    @Override
    public void onResult(Object result, PurchaseAction action, ResultStatus status) {
        Log.i(TAG, "onPaymentResponse :" + action);
        // Other actions and failed restores are ignored, and the waiting overlay stays visible.
        if (action == PurchaseAction.ACTION_GET_RESTORE_SUBS && status == ResultStatus.Success) {
            Log.i(TAG, "onRestoreResponse");
            {
                restoredPurchases = (ArrayList<ProductItemPurchasedGoogle>) result;
               if (restoredPurchases.size() > 0) {
                    restoreNextPurchase();
                }else{
                   Toast.makeText(getActivity(),getString(R.string.message_finished_restore_purchase),Toast.LENGTH_LONG).show();
                   {
                       frWaitting.setVisibility(View.GONE);
                       btnRestore.setVisibility(View.VISIBLE);
                       dismiss();
                   }
               }

            }
        }
    }

    @Override
    public void onResultList(List<String> result) {

    }

    public void restoreNextPurchase() {
        if(restoredPurchases!=null){
            if(restoreIndex>=restoredPurchases.size()){
                // Every item has been handled. After a six-second delay, the issue data is fetched
                // again and the dialog closes. Any exception inside, such as getString failing
                // once the fragment is detached, is caught and dropped.
                frWaitting.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            IssueController.getInstance(getActivity()).fetchIssueData();

                            Toast.makeText(getActivity(),getString(R.string.message_finished_restore_purchase),Toast.LENGTH_LONG).show();
                            frWaitting.setVisibility(View.GONE);
                            btnRestore.setVisibility(View.VISIBLE);
                            dismiss();
                        }catch (Exception e){
                        }
                    }
                },6*1000);
            }else{
                ProductItemPurchasedGoogle restoredPurchase = restoredPurchases.get(restoreIndex);
                // Only purchases whose token is "0" are checked against the issue list, and
                // getIssueStatus receives the purchase time value as its product. A match on an
                // issue without billing enabled replaces the package name with that issue's id. A
                // result of "purchased" or "none" skips the item and moves straight to the next
                // one.
                if (restoredPurchase.getPurchaseToken().equals("0"))
                {
                    String productId = getIssueStatus(restoredPurchase.getPurchaseTime());

                    if(!(productId.equals("purchased") || productId.equals("none"))){
                        restoredPurchase.setPackageName(productId);
                    }else{
                        restoreIndex++;
                        restoreNextPurchase();
                        return;
                    }
                }
                purchaseHelper.restorePurchase(restoredPurchase);
                // Advanced after the send, so the next successful onResponse reads the following
                // item. Example with two items: item 0 is sent and the index becomes 1. The first
                // reply sends item 1 and the index becomes 2. The next reply sees 2 >= 2 and
                // schedules the finish.
                restoreIndex++;
            }

        }
    }
    /**
     * Returns at the first issue whose digital pricing product id equals product. The result is
     * that issue's id, or "purchased" if billing is enabled on it. With no match, the result is
     * "none".
     */
    public String getIssueStatus(String product){
        String status = "none";
        for (Issue i:issues) {
            if(product.equals(i.getDigitalPricingProductId())){
                status = i.getId();
                if(i.isBillingEnabled()){
                    status = "purchased";
                }
                return status;
            }
        }
        return status;
    }

    @Override
    public void onResponse(ServiceResponse response) {
            // A failed restore reply does not call restoreNextPurchase, so the sequence stops
            // there and the overlay stays visible.
            if(response.getAction() == ActionType.ActionRestorePurchase && response.getStatus()== ResultStatus.Success){
                restoreNextPurchase();
            }
    }
}
