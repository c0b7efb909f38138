/*
 * Shows the customer's Braintree plan and stored card, and cancels the plan after the user
 * confirms in CancelSubscriptionDialog. onActivityCreated builds a SubscriptionPresenterImpl,
 * which either shows info handed over through setPurchaseInfo or loads it. It then drives this
 * view through the show/hide methods and showPaymentInfo. A confirmed cancel starts a
 * PurchaseController request. Its onResult callback stores the new info in HomeActivity, shows it
 * again through the presenter and passes it to the payment callback. setPaymentCallback and
 * setPurchaseInfo must be called before the fragment reaches onActivityCreated to have any effect
 * on the first display.
 */
package com.garrotor.amreader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.account.presenter.SubscriptionPresenter;
import com.garrotor.amreader.account.presenter.SubscriptionPresenterImpl;
import com.garrotor.amreader.account.view.SubscriptionView;
import com.garrotor.amreader.dialog.CancelSubscriptionDialog;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.listeners.CancelSubscriptionListener;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.CustomerSubscriptionBrainTree;
import com.garrotor.android.core.model.Payment_method;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Braintree subscription management: shows the customer's plan and stored card and cancels the
 * plan once CancelSubscriptionDialog confirms. The customer info is the one handed over with
 * setPurchaseInfo, or is loaded through SubscriptionPresenterImpl. The new info after a cancel
 * goes to the payment callback.
 */
public class SubscribeManagementFragment extends BaseFragment implements SubscriptionView,
        CancelSubscriptionListener, BasePurchaseManager.ControllerCallback, View.OnClickListener {

    /**
     * May stay null; every use checks it first, so the add-card and finished events are then
     * dropped.
     */
    private AccountFragmentListener paymentCallback;
    /**
     * Starts as the info given by the host. showPaymentInfo overwrites it with each info it shows.
     */
    private CustomerPurchasedBrainTreeInfo purchaseInfo;
    private SubscriptionPresenter presenter;
    /**
     * Product code of the plan shown; the cancel request names it.
     */
    private String productId;

    /**
     * Shown from the confirmed cancel until a cancel result arrives.
     */
    private View progressLayout;
    private View subscriptionLayout;
    private View addInfoLayout;
    private TextView planText;
    private TextView statusText;
    private TextView cardText;
    private Button cancelButton;
    private Button addCardButton;

    public static SubscribeManagementFragment newInstance() {
        return new SubscribeManagementFragment();
    }

    public void setPaymentCallback(AccountFragmentListener callback) {
        this.paymentCallback = callback;
    }

    public void setPurchaseInfo(CustomerPurchasedBrainTreeInfo info) {
        this.purchaseInfo = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_management, container, false);
        progressLayout = view.findViewById(R.id.view_group_progressbar);
        subscriptionLayout = view.findViewById(R.id.ll_subscription_info);
        addInfoLayout = view.findViewById(R.id.ln_add_info);
        planText = (TextView) view.findViewById(R.id.tv_subscription_plan);
        statusText = (TextView) view.findViewById(R.id.tv_subscription_status);
        cardText = (TextView) view.findViewById(R.id.tv_subscription_card);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel_subscription);
        addCardButton = (Button) view.findViewById(R.id.btn_add_card_detail);
        // Both buttons share onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Neither panel shows until the presenter reports whether the customer has a card.
        hidePaymentInfoContainer();
        hideAddPaymentInfo();
        // The presenter is created here, after onCreateView has found the views it will toggle. It
        // is created again each time the activity is recreated.
        presenter = new SubscriptionPresenterImpl(getActivity(), this);
        // Info passed in by the host is shown without a network load. Only without it does the
        // presenter fetch the subscription.
        if (purchaseInfo != null) {
            presenter.showSubscription(purchaseInfo, false);
        } else {
            presenter.loadSubscription();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared, not view references, so both buttons need distinct ids in the layout.
        if (v.getId() == cancelButton.getId()) {
            CancelSubscriptionDialog dialog = new CancelSubscriptionDialog();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), CancelSubscriptionDialog.class.getSimpleName());
        } else if (v.getId() == addCardButton.getId() && paymentCallback != null) {
            paymentCallback.addCard();
        }
    }

    /**
     * The first subscription is shown, or the first free trial when there is none.
     */
    @Override
    public void showPaymentInfo(CustomerPurchasedBrainTreeInfo info, boolean subscribing) {
        purchaseInfo = info;
        // Without a stored card the card text is not touched, so it keeps whatever the layout or
        // an earlier call put there.
        Payment_method card = info.getPaymentMethod();
        if (card != null) {
            // Card type, number and expiry are joined with two spaces, and month and year with a
            // slash.
            cardText.setText(card.getCardType() + "  " + card.getCardNumber() + "  "
                    + card.getExpirationMonth() + "/" + card.getExpirationYear());
        }
        ArrayList<CustomerSubscriptionBrainTree> plans = info.getSubscriptions();
        // A null or empty subscription list falls back to the free trials, so a trial-only
        // customer still sees a plan.
        if (plans == null || plans.isEmpty()) {
            plans = info.getFreeTrials();
        }
        if (plans != null && !plans.isEmpty()) {
            // Only the first entry is shown and can be cancelled; any further plans are ignored.
            CustomerSubscriptionBrainTree plan = plans.get(0);
            // The cancel request later names this code.
            productId = plan.getSubscription().getProductCode();
            planText.setText(plan.getSubscription().getDurationText());
            statusText.setText(plan.getStatus() + "  " + plan.getEndDate());
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            // With no plan, productId is cleared and the cancel button hidden in the same step, so
            // that button never shows while productId is null.
            productId = null;
            planText.setText(R.string.text_no_subscription);
            statusText.setText("");
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentInfoContainer() {
        subscriptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaymentInfoContainer() {
        subscriptionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAddPaymentInfo() {
        addInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddPaymentInfo() {
        addInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaymentProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked() {
        // The progress overlay stays until onResult sees the cancel action; a result for any other
        // action leaves it up.
        showPaymentProgress();
        // This fragment is the controller's callback, so the answer comes back through onResult.
        new PurchaseController(getActivity(), this).requestSubscriptionInfo(productId);
    }

    @Override
    public void onDiscardClicked() {
        // The dialog closes itself and the plan stays as it is.
    }

    /**
     * The cancel request answers with the customer's new info, which replaces the cached one.
     */
    @Override
    public void onResult(Object object, PurchaseAction action, ResultStatus status) {
        // Results for other purchase actions are ignored here.
        if (action == PurchaseAction.ACTION_CANCEL_SUBSCRIPTION) {
            hidePaymentProgress();
            // On failure only the progress overlay goes; the old plan stays on screen and no
            // message is shown.
            if (status == ResultStatus.Success) {
                // The cast relies on a successful cancel answering with the customer's full
                // purchase info.
                CustomerPurchasedBrainTreeInfo info = (CustomerPurchasedBrainTreeInfo) object;
                ((HomeActivity) getActivity()).setBrainTreeInfo(info);
                // The new info is shown through the presenter again, which also refreshes
                // productId and the cancel button.
                presenter.showSubscription(info, false);
                if (paymentCallback != null) {
                    paymentCallback.onPaymentFinished(info);
                }
            }
        }
    }

    @Override
    public void onResultList(List<String> list) {
    }
}
