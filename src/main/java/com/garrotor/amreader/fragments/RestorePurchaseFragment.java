/*
 * Runs a restore-purchases screen. Pressing the restore button hides the button, shows a progress
 * bar and asks the purchase controller to restore purchases. The restored item list arrives in
 * onResult, and restoreNextItem then sends one item at a time through the service request. It
 * moves on only when onResponse reports a successful restore, so items are handled strictly in
 * sequence. Items whose purchase token is "0" are first matched to an issue through
 * getIssueStatus. After the last item the issue data is fetched again after a delay, and the
 * button comes back.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotor.amreader.customizeView.ButtonRipple;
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

public class RestorePurchaseFragment extends BaseFragment implements View.OnClickListener, BasePurchaseManager.ControllerCallback, ResponseListener{
    /**
     * Class.toString yields "class " followed by the full class name, and that whole string is the
     * log tag.
     */
    private static String TAG = RestorePurchaseFragment.class.toString();

    private TextView messageView;
    private ProgressBar progressBar;
    private ButtonRipple restoreButton;
    /**
     * Loaded once in initServices from IssueController and scanned by getIssueStatus for every
     * "0"-token item.
     */
    private List<Issue> issues;


    PurchaseController restoreHelper;
    ServiceRequest subscriptionService;


    /**
     * Set from onResult. restoreIndex points at the next entry to handle and only moves forward.
     */
    private List<ProductItemPurchasedGoogle> restoredItems;


    /**
     * Restore index
     */
    private int restoreIndex;
    
    /**
     * The arguments bundle stays empty because the fragment takes no parameters.
     */
    public static RestorePurchaseFragment newInstance() {
        RestorePurchaseFragment f = new RestorePurchaseFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public RestorePurchaseFragment() {
       
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_restore_purchase, container, false);
        bindViews(rootView);
        // This runs on every view creation, so the controllers and the issue list are rebuilt
        // whenever the view is recreated.
        initServices();
        return rootView;
    }

    public void bindViews(View view) {
        messageView = (TextView) view.findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.pbWaiting);
        restoreButton = (ButtonRipple) view.findViewById(R.id.btRestore);
        restoreButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initServices() {
        // Passing this as the ControllerCallback routes the restore result back into onResult.
        restoreHelper = new PurchaseController(getActivity(), this);
        issues = IssueController.getInstance(getActivity()).getIssues();
        // Passing this as the ResponseListener routes each restorePurchase reply into onResponse,
        // which drives the item chain.
        subscriptionService = new ServiceRequest(getActivity(), this);
    }

    @Override
    public void onResult(Object result, PurchaseAction action, ResultStatus resultStatus){
        Log.i(TAG, "onPaymentResponse :" + action);
        // Any other action or status is only logged, and the screen keeps its waiting state.
        if(action == PurchaseAction.ACTION_GET_RESTORE_SUBS && resultStatus == ResultStatus.Success){
            Log.i(TAG,"onRestoreResponse");
            // The result is assumed to be an ArrayList of purchased items. An empty list skips the
            // chain and shows the finished message at once.
            restoredItems = (ArrayList<ProductItemPurchasedGoogle>) result;
            if(restoredItems.size() > 0){
                restoreNextItem();
            } else{
                messageView.setText(R.string.message_finished_restore_purchase);
                progressBar.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResultList(List<String> list){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btRestore:
                messageView.setText(R.string.message_please_waiting_restore);
                restoreButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                restoreHelper.restorePurchases();
                break;
        }
    }

    public void restoreNextItem(){
        if(restoredItems != null){
            // Past the end means every item has been sent. With two items, the second successful
            // onResponse calls in here with restoreIndex 2, and the UI is restored 6000 ms later
            // after issue data is refetched.
            if(restoreIndex >= restoredItems.size()){
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IssueController.getInstance(getActivity()).fetchIssueData();
                        messageView.setText(R.string.message_finished_restore_purchase);
                        progressBar.setVisibility(View.GONE);
                        restoreButton.setVisibility(View.VISIBLE);
                    }
                },6 *1000);
            } else{
                ProductItemPurchasedGoogle item = restoredItems.get(restoreIndex);
                // For "0"-token items, the value from getPurchaseTime is used as the product id to
                // look up. A "purchased" or "none" result skips the item by recursing straight to
                // the next index.
                if(item.getPurchaseToken().equals("0")){
                    String productId = item.getPurchaseTime();
                    String issueId = getIssueStatus(productId);
                    if(issueId.equals("purchased") || issueId.equals("none")){
                        restoreIndex++;
                        restoreNextItem();
                        return;
                    }
                    // The matched issue id is stored in the item's package name before it is sent.
                    item.setPackageName(issueId);
                }
                subscriptionService.restorePurchase(item);
                // The index moves forward after sending. The next item is taken only once
                // onResponse sees a successful restore reply.
                restoreIndex++;
            }
        }
    }

    // Returns the id of the first issue with this product id, "purchased" if billing
    // is enabled for that issue, or "none" if no issue matches.
    public String getIssueStatus(String productId){
        // This is a linear scan, and the first issue whose product id matches wins. productId must
        // be non-null because equals is called on it.
        for (Issue issue: issues){
            if(productId.equals(issue.getDigitalPricingProductId())){
                String result = issue.getId();
                if(issue.isBillingEnabled()){
                    result = "purchased";
                }
                return result;
            }
        }
        return "none";
    }

    @Override
    public void onResponse(ServiceResponse response) {
        // Only successful restore replies continue the chain. Any other reply leaves restoreIndex
        // where it is and sends nothing more.
        if(response.getAction() == ActionType.ActionRestorePurchase){
            if(response.getStatus() == ResultStatus.Success){
                restoreNextItem();
            }
        }
    }
}
