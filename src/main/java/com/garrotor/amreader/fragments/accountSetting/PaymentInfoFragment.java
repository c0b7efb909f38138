/*
 * Shows either the stored card holder and card, or an add-card prompt. onAttach builds a
 * SubscriptionPresenter with this fragment as its view. onActivityCreated binds the views,
 * attaches clicks, hides both panels and then asks the presenter to load the subscription, whose
 * results come back through the SubscriptionView callbacks. Update and add-card clicks go to
 * AccountFragmentListener, and destroying the fragment clears the page in AccountSettingFactory.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.account.presenter.SubscriptionPresenter;
import com.garrotor.amreader.account.presenter.SubscriptionPresenterImpl;
import com.garrotor.amreader.account.view.SubscriptionView;
import com.garrotor.amreader.fragments.BaseFragment;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Payment_method;
import com.hightimes.android.R;

public class PaymentInfoFragment extends BaseFragment implements View.OnClickListener, SubscriptionView {
    private Context context;
    private View rootView;

    private ImageView updateInfoButton;
    private LinearLayout addInfoLayout;
    private LinearLayout updateInfoLayout;
    private RelativeLayout progressLayout;
    private Button addCardButton;
    private TextView descriptionText;

    private EditText nameEdit;
    private EditText numberEdit;
    private AccountFragmentListener listener;
    private SubscriptionPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        presenter = new SubscriptionPresenterImpl(this.context, this);
    }

    public void setListener(AccountFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_info, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        setupListeners();
        loadData();
    }

    private void loadData() {
        // Both panels start hidden, so neither shows until a presenter callback shows one.
        hideAddPaymentInfo();
        hidePaymentInfoContainer();
        presenter.loadSubscription();
    }

    private void setupListeners() {
        updateInfoButton.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
    }

    private void bindViews() {
        updateInfoButton = (ImageView) rootView.findViewById(R.id.img_update_info);
        addInfoLayout = (LinearLayout) rootView.findViewById(R.id.ln_add_info);
        updateInfoLayout = (LinearLayout) rootView.findViewById(R.id.ln_update_info);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.view_group_progressbar);
        addCardButton = (Button) rootView.findViewById(R.id.btn_add_card_detail);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_payment_info_desc);
        nameEdit = (EditText) rootView.findViewById(R.id.edit_payment_card_restore_name);
        numberEdit = (EditText) rootView.findViewById(R.id.edit_payment_card_details_number);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == updateInfoButton.getId()) {
            onUpdateInfoClicked();
        } else if(viewId == addCardButton.getId()) {
            onAddCardClicked();
        }
    }

    private void onAddCardClicked() {
        // Ignored when no listener was set, for example when the fragment was created without
        // setListener.
        if(listener != null) {
            listener.addCard();
        }
    }

    private void onUpdateInfoClicked() {
        if(listener != null) {
            listener.updateInfo();
        }
    }

    @Override
    public void showPaymentInfoContainer() {
        // The update icon follows the panel being shown: it is visible with the stored card here
        // and hidden again by showAddPaymentInfo.
        updateInfoLayout.setVisibility(View.VISIBLE);
        updateInfoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaymentInfoContainer() {
        updateInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAddPaymentInfo() {
        addInfoLayout.setVisibility(View.VISIBLE);
        updateInfoButton.setVisibility(View.GONE);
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
    public void showPaymentInfo(CustomerPurchasedBrainTreeInfo paymentInfo, boolean hasSubscription) {

        // The description shows only with a subscription. The card line joins type and number with
        // two spaces, while AccountSettingFragment uses one.
        if (hasSubscription) {
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        Payment_method paymentMethod = paymentInfo.getPaymentMethod();
        nameEdit.setText(paymentInfo.getFullName());
        numberEdit.setText(paymentMethod.getCardType() + "  " + paymentMethod.getCardNumber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the page to -1, so createFragment returns null until a page is chosen again.
        // Passing a null listener keeps the factory's stored listener, or creates an instance with
        // no listener if none exists yet.
        AccountSettingFactory.getInstance(context, null).setPage(-1);
    }
}
