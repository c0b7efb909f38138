/*
 * Lists purchasable subscriptions and hands the one the user picks to the host activity's purchase
 * flow. onCreateView inflates the layout into a wrapper frame, binds the views and asks a
 * PurchaseController for prices, showing a loading frame meanwhile. The controller calls onResult;
 * on success the list is filled and shown, and the loading frame is hidden soon after in every
 * case. Tapping a row tracks the selected holder; the purchase button checks store availability or
 * login depending on the store type before calling HomeActivity.onCallPurchase, then dismisses. A
 * configuration change re-inflates the layout inside the same wrapper and refills it from the
 * stored list.
 */
package com.garrotor.amreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.adapters.SubscriptionAdapter;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, BasePurchaseManager.ControllerCallback {

    /**
     * Class.toString() yields "class " followed by the full class name.
     */
    private static String TAG = SubscribeDialog.class.toString();

    private ListView listView;
    private SubscriptionAdapter adapter;
    private TextView purchaseButton;
    private TextView cancelButton;
    private ArrayList<Subscription> subscriptions;
    /**
     * Wrapper kept across configuration changes so the inner layout can be swapped without
     * replacing the dialog's view.
     */
    private FrameLayout rootLayout;
    /**
     * Holder of the highlighted row; stays null until a row is tapped.
     */
    private SubscriptionAdapter.SubscriptionHolder selectedHolder;
    int selectedPosition = 0;
    FrameLayout loadingFrame;
    PurchaseController paymentClient;

    public SubscribeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = new FrameLayout(getActivity());
        View view = inflater.inflate(R.layout.dialog_subscribe, container, false);
        bindViews(view);
        loadSubscriptions();
        rootLayout.addView(view);
        return rootLayout;

    }

    /**
     * Creates a new adapter each time; subscriptions may still be null here, so the list stays
     * hidden until onResult or a refill supplies data.
     */
    public void bindViews(View view) {
        listView = (ListView)view.findViewById(R.id.lvItemSubscribes);
        purchaseButton = (TextView)view.findViewById(R.id.tvPurchase);
        cancelButton = (TextView)view.findViewById(R.id.tvCancel);
        adapter = new SubscriptionAdapter(getActivity(), subscriptions);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        purchaseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        loadingFrame = (FrameLayout) view.findViewById(R.id.fr_waitting);
    }

    public void loadSubscriptions () {
        loadingFrame.setVisibility(View.VISIBLE);
        paymentClient = new PurchaseController(getActivity(), this);
        // Results arrive asynchronously through onResult, which hides the loading frame shown
        // above.
        paymentClient.loadSubscriptionPrices();
        Log.i(TAG, "onPaymentResponse START: " + System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Log.d(TAG, "onItemClick : " + position);
        selectedPosition = position;

        if (v != null) {
            SubscriptionAdapter.SubscriptionHolder holder = (SubscriptionAdapter.SubscriptionHolder) v.getTag();
            if (holder != null) {
                holder.setSelected(true);
                // Highlights the tapped row and clears the previous one unless it is the same
                // holder.
                if (selectedHolder != null && !selectedHolder.equals(holder))
                    selectedHolder.setSelected(false);
            }
            selectedHolder = holder;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == purchaseButton.getId()) {
            // Store type 3 requires a session token instead of an available store.
            if (StoreConstants.STORE_TYPE != 3) {
                if (!paymentClient.isStoreAvailable()) {
                    DialogHelper.showGoogleAccountDialog(getActivity());
                } else {
                    try {
                        ((HomeActivity)getActivity()).onCallPurchase((Subscription) selectedHolder.title.getTag());
                    } catch (Exception e) {
                        Log.e(TAG, TAG + e);
                    }
                }

            } else {
                if (new SessionManager(getActivity()).getToken() == null ) {
                    DialogHelper.showLoginRequiredDialog(getActivity());
                } else {
                    try {
                        ((HomeActivity)getActivity()).onCallPurchase((Subscription) selectedHolder.title.getTag());
                    } catch (Exception e) {
                        Log.e(TAG, TAG + e);
                    }
                }

            }

            // Runs after either purchase path, whatever the outcome of the checks.
            dismiss();
        } else if (v.getId() == cancelButton.getId()) {
            dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResult(Object result, PurchaseAction action, ResultStatus status) {

        if (status == ResultStatus.Success) {
            Log.i(TAG, "onPaymentResponse END: " + System.currentTimeMillis());
            // On success the result is expected to be a list of Subscription objects.
            subscriptions = (ArrayList<Subscription>) result;
        	showSubscriptions();
        	listView.setVisibility(View.VISIBLE);
        }
        // Hides the loading frame 100 ms later whether or not the call succeeded; on failure the
        // list stays hidden.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadingFrame.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public void onResultList(List<String> result) {

    }

    public void showSubscriptions () {
        adapter.setSubscriptions(subscriptions);
        listView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		// Swaps the inner layout for one inflated under the new configuration while keeping the
		// wrapper frame.
		rootLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_subscribe, null);
		bindViews(view);
        // Refills the new list only when prices were already loaded; otherwise the pending
        // onResult fills it later.
        if (subscriptions!=null && subscriptions.size()>0) {
            showSubscriptions();
        	listView.setVisibility(View.VISIBLE);
        }

		rootLayout.addView(view);
	}
}
