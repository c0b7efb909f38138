/*
 * Collects or reuses card details and runs a Braintree flow that either saves the customer's card
 * or pays for a subscription or a single issue. Arguments from newInstance pick the mode.
 * bindViews and updateViewState then show the form or fetch the stored card, whose name and card
 * text are kept in TitleHolder. Button clicks validate the fields, then either act on the stored
 * card directly or build a FeedbackForm, tokenize it into a nonce and send a service request.
 * Service replies arrive in onResponse, which updates the views and notifies the callback or
 * HomeActivity.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.model.FeedbackForm;
import com.garrotor.amreader.navigation.TitleHolder;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.preferences.PreferenceStore;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.CardBuilder;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PaymentInfoFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private static String LOG_TAG = PaymentInfoFragment.class.toString();

    /**
     * Labels for the card type spinner, set in setupSpinners.
     */
    String[] cardTypes;
    ArrayList<String> years;

    /**
     * Two-digit month strings; the selected one is passed unchanged as the expiration month, e.g.
     * "03".
     */
    String[] months = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    private EditText firstNameField;
    private EditText cardNameField;
    private EditText ccvField;
    private EditText lastNameField;
    private EditText cardNumberField;
    private EditText fullNameField;
    private EditText cardInfoField;

    /**
     * Built by buildPaymentInfo just before tokenizeCard, which reads it both when building the
     * card and later inside the nonce listener.
     */
    private FeedbackForm paymentInfo;

    private Spinner cardTypeSpinner;
    private Spinner monthSpinner;
    private Spinner yearSpinner;

    private TextView purchaseButton;
    private TextView saveButton;
    private TextView cancelButton;
    private TextView paymentInfoText;

    private RelativeLayout loadingLayout;
    private ScrollView scrollView;

    private LinearLayout useStoredLayout;
    private LinearLayout updateCardLayout;
    private LinearLayout choiceCardLayout;

    private RadioButton useStoredRadio;
    private RadioButton updateCardRadio;

    /**
     * True when opened to pay for something, false for save-card mode. It is read from the
     * arguments in onCreateView, so bindViews must run after that.
     */
    private boolean isPayment;

    private Subscription subscription;
    private Issue issue;
    /**
     * Set only in setupSpinners when paying for a subscription; the purchase button uses it to
     * choose which product id to charge to the stored card.
     */
    Boolean isSubscriptionPayment = false;

    private AccountFragmentListener paymentCallback;
    /**
     * Holds the stored card: the title is the cardholder's full name and the subtitle is the card
     * description. A null or empty subtitle means no card is known yet, and updateViewState then
     * starts a fetch.
     */
    private TitleHolder cardStore;

    private ProgressBar progressBar;

    private ServiceRequest serviceClient;
    private SessionManager localStorage;

    /**
     * Packs the mode flag and the item being bought into the arguments bundle so they are
     * available when the view is created; either item may be null.
     */
    public static PaymentInfoFragment newInstance(boolean fromPaymentIssue,
                                                  Subscription itemSubscription, Issue issue) {
        PaymentInfoFragment fragment = new PaymentInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isPayment", fromPaymentIssue);
        bundle.putParcelable("itemSubscription", itemSubscription);
        bundle.putParcelable("issue", issue);

        fragment.setArguments(bundle);

        return fragment;
    }

    public void setPaymentCallback(AccountFragmentListener callback){
        this.paymentCallback = callback;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Created with this fragment as the listener, so replies to the requests made below come
        // back through onResponse.
        serviceClient = new ServiceRequest(getActivity(), this);

        cardStore = TitleHolder.getInstance();
        localStorage = new SessionManager(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_infor_edit,
                container, false);

        // The subscription and issue are read only in payment mode; in save mode both stay null
        // even if they were passed.
        if (getArguments() != null) {
            isPayment = getArguments().getBoolean("isPayment");
            if (isPayment) {
                subscription = getArguments()
                        .getParcelable("itemSubscription");
                issue = getArguments().getParcelable("issue");
            }
        }

        // bindViews needs isPayment and issue set above, and it ends in updateViewState, which may
        // start a network request before the view is returned.
        bindViews(view);
        setupSpinners();

        return view;
    }

    public void bindViews(View view) {
        // Ids are looked up by name at run time through DisplayUtils rather than through R.id.
        progressBar = (ProgressBar) view.findViewById(DisplayUtils.getResourceId(getActivity(),"progressbar_loading","id"));
        loadingLayout = (RelativeLayout) view.findViewById(DisplayUtils.getResourceId(getActivity(),"rlLoading","id"));
        scrollView = (ScrollView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"svMain","id"));
        cardTypeSpinner = (Spinner) view.findViewById(DisplayUtils.getResourceId(getActivity(),"spin_card_type","id"));
        monthSpinner = (Spinner) view.findViewById(DisplayUtils.getResourceId(getActivity(),"spin_month","id"));
        yearSpinner = (Spinner) view.findViewById(DisplayUtils.getResourceId(getActivity(),"spin_year","id"));

        firstNameField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etFirstName","id"));
        cardNameField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etCardName","id"));
        ccvField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"edit_ccv_number","id"));
        lastNameField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etLastName","id"));
        cardNumberField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etCardNumber","id"));
        cardInfoField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etCardInformation","id"));
        fullNameField = (EditText) view.findViewById(DisplayUtils.getResourceId(getActivity(),"etFullName","id"));

        purchaseButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvPurchase","id"));
        cancelButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvCancel","id"));
        saveButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvSave","id"));

        useStoredLayout = (LinearLayout) view.findViewById(DisplayUtils.getResourceId(getActivity(),"llUseStored","id"));
        updateCardLayout = (LinearLayout) view.findViewById(DisplayUtils.getResourceId(getActivity(),"llUpdateCard","id"));
        choiceCardLayout = (LinearLayout) view.findViewById(DisplayUtils.getResourceId(getActivity(),"llChoiceCard","id"));
        useStoredRadio = (RadioButton) view.findViewById(DisplayUtils.getResourceId(getActivity(),"rbnUseStorded","id"));
        updateCardRadio = (RadioButton) view.findViewById(DisplayUtils.getResourceId(getActivity(),"rbnUpdateCard","id"));
        // Both radio buttons route through onClick, which unchecks the other one by hand.
        useStoredRadio.setOnClickListener(this);
        updateCardRadio.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        paymentInfoText = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvPaymentInformation","id"));
        purchaseButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvPurchase","id"));
        saveButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvSave","id"));
        cancelButton = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvCancel","id"));

        // Payment mode shows the description text and the purchase button, and save mode shows
        // only the save button; an issue purchase also relabels the button.
        if (isPayment) {
            if (issue != null) {
                purchaseButton.setText(getString(R.string.buyissueText));
            }
            paymentInfoText.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            paymentInfoText.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }

        // Returning true consumes every editor action on this field. For GO it only makes the CCV
        // field focusable and does not move focus there.
        cardNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(LOG_TAG, "onEditorAction");
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    ccvField.setFocusable(true);
                }
                return true;
            }
        });

        // Runs last, after every view above is bound, because it changes the layouts and may start
        // the customer info request.
        updateViewState();
    }

    public void updateViewState(){
        // With a null or empty subtitle, the form stays hidden behind the loading layout until
        // onResponse handles ActionGetCustomerInfoBraintree; any other subtitle shows the stored
        // card choice at once.
        if(cardStore.getSubtitle() == null || cardStore.getSubtitle().isEmpty()) {
            scrollView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            serviceClient.fetchCustomerInfoBraintree();
        } else {
            scrollView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            choiceCardLayout.setVisibility(View.VISIBLE);
            updateCardLayout.setVisibility(View.GONE);
            fillSavedCardFields();

            if (issue != null) {
                paymentInfoText.setText(getActivity().getString(R.string.text_choose_your_payment_information));
            }
            updatePaymentText();
        }
    }

    /**
     * Shows the stored cardholder name and card text from cardStore.
     */
    public void fillSavedCardFields() {
        fullNameField.setText(cardStore.getTitle());
        cardInfoField.setText(cardStore.getSubtitle());
    }

    /**
     * Returns true when the stored card is chosen and known. Otherwise it checks all five entry
     * fields and marks each empty one with an error instead of stopping at the first, so every
     * missing field is flagged at once.
     */
    public boolean validateFields(){
        boolean result = true;
        if (cardStore.getSubtitle() != null && useStoredRadio.isChecked()) {
            // the stored card is used, nothing to validate
        } else {
            if(firstNameField.getText().toString().isEmpty()) {
                firstNameField.setError(getString(DisplayUtils.getResourceId(getActivity(), "text_this_field_is_required", "string")));
                result = false;
            }

            if(lastNameField.getText().toString().isEmpty()) {
                lastNameField.setError(getString(DisplayUtils.getResourceId(getActivity(), "text_this_field_is_required", "string")));
                result = false;
            }

            if(cardNumberField.getText().toString().isEmpty()) {
                cardNumberField.setError(getString(DisplayUtils.getResourceId(getActivity(), "text_this_field_is_required", "string")));
                result = false;
            }

            if(cardNameField.getText().toString().isEmpty()) {
                cardNameField.setError(getString(DisplayUtils.getResourceId(getActivity(), "text_this_field_is_required", "string")));
                result = false;
            }

            if(ccvField.getText().toString().isEmpty()) {
                ccvField.setError(getString(DisplayUtils.getResourceId(getActivity(), "text_this_field_is_required", "string")));
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Years run for 20 entries from the current year, so a current year Y gives Y through Y+19.
     * Must run after bindViews because it sets the spinners' adapters and may write
     * paymentInfoText.
     */
    private void setupSpinners(){
        years = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int curentYear = cal.get(Calendar.YEAR);
        for (int i = 0; i < 20; i++) {
            String year = String.valueOf(curentYear + i);
            years.add(year);
        }

        cardTypes = new String[] {"Visa Card", "Master Card", "American Card"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), DisplayUtils.getResourceId(getActivity(), "item_spinner", "layout"), cardTypes);
        cardTypeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(getActivity(), DisplayUtils.getResourceId(getActivity(), "item_spinner", "layout"), months);
        monthSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(getActivity(), DisplayUtils.getResourceId(getActivity(), "item_spinner", "layout"), years);
        yearSpinner.setAdapter(adapter);

        // For a subscription, the description is formatted from its name and from its currency and
        // price joined by a space; currency USD and price 4.99 become "USD 4.99".
        if(isPayment &&subscription!=null){
            isSubscriptionPayment = true;
            String text = String.format(getString(R.string.payment_desc_string), subscription.getName(),
                    subscription.getCurrency() + " " + subscription.getPrice());
            paymentInfoText.setText(text);
        }
    }

    /**
     * Applies only to an issue purchase: it asks the user to choose when a stored card subtitle
     * exists, or to fill in details when the subtitle is null.
     */
    private void updatePaymentText() {

        if (isPayment && issue != null) {
            if (cardStore.getSubtitle() != null) {
                paymentInfoText.setText(R.string.text_please_choose_your);
            } else {
                paymentInfoText.setText(R.string.text_please_fill_your);
            }
        }
    }

    /**
     * Handles clicks from the two radio buttons and the three action buttons. The radio ids are
     * resolved by name on each click, while the buttons are compared by their view ids.
     */
    @Override
    public void onClick(View v) {
        // Use stored card: uncheck the other radio, colour this one blue and the other grey, and
        // show the stored card section instead of the entry form.
        if(v.getId() == DisplayUtils.getResourceId(getActivity(),"rbnUseStorded","id") ) {
            updateCardRadio.setChecked(false);
            updateCardRadio.setTextColor(getActivity().getResources().getColor(DisplayUtils.getResourceId(getActivity(),"color_grey_default","color")));
            useStoredRadio.setTextColor(getActivity().getResources().getColor(DisplayUtils.getResourceId(getActivity(),"color_blue_default","color")));
            useStoredLayout.setVisibility(View.VISIBLE);
            updateCardLayout.setVisibility(View.GONE);
        } else if(v.getId() == DisplayUtils.getResourceId(getActivity(),"rbnUpdateCard","id") ) {
            useStoredRadio.setChecked(false);
            useStoredRadio.setTextColor(getActivity().getResources().getColor(DisplayUtils.getResourceId(getActivity(),"color_grey_default","color")));
            updateCardRadio.setTextColor(getActivity().getResources().getColor(DisplayUtils.getResourceId(getActivity(),"color_blue_default","color")));
            useStoredLayout.setVisibility(View.GONE);
            updateCardLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() ==  saveButton.getId()) {
            if (!validateFields()) {
                Log.i(LOG_TAG, "Requirement fill all field!");
                return;
            }

            if (cardStore.getSubtitle() != null && useStoredRadio.isChecked()) {
                this.paymentCallback.onPaymentFinished(null);
            } else {
                Log.i(LOG_TAG, "All field fill!");
                // buildPaymentInfo must come before tokenizeCard, which reads paymentInfo.
                buildPaymentInfo();
                tokenizeCard();
                progressBar.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() ==  purchaseButton.getId()) {
            if (!validateFields()) {
                Log.i(LOG_TAG, "Requirement fill all field!");
                return;
            }

            if (cardStore.getSubtitle() != null && useStoredRadio.isChecked()) {
                progressBar.setVisibility(View.VISIBLE);
                // The subscription's product id is charged when isSubscriptionPayment was set in
                // setupSpinners; otherwise the issue's product id is used.
                if (isSubscriptionPayment) {
                    serviceClient.executeTransactionBraintree(subscription.getProductId(),"","","");
                } else {
                    serviceClient.executeTransactionBraintree(issue.getProductId(),"","","");
                }
            } else {
                Log.i(LOG_TAG, "All field fill!");
                progressBar.setVisibility(View.VISIBLE);
                buildPaymentInfo();
                tokenizeCard();
            }
        } else if (v.getId()==cancelButton.getId()) {
            if(null!=this.paymentCallback){
                this.paymentCallback.onPaymentFinished(null);
            }else{
                ((HomeActivity) getActivity()).onBackPressed();
            }

        }
    }

    /**
     * Copies the form into a new FeedbackForm and stores it in paymentInfo. A subscription takes
     * precedence over an issue, and with neither no product fields are set. Month and year come
     * from the spinners' selected strings.
     */
    public FeedbackForm buildPaymentInfo() {
        paymentInfo =  new FeedbackForm();
        paymentInfo.setFirstName(firstNameField.getText().toString());
        paymentInfo.setLastName(lastNameField.getText().toString());
        paymentInfo.setCardNumber(cardNumberField.getText().toString());
        paymentInfo.setExpirationMonth(monthSpinner.getSelectedItem().toString());
        paymentInfo.setExpirationYear(yearSpinner.getSelectedItem().toString());
        paymentInfo.setCvv(ccvField.getText().toString());
        paymentInfo.setUseStoredCard(useStoredRadio.isChecked());

        if (subscription != null) {
            paymentInfo.setProductId(subscription.getProductId());
            paymentInfo.setProductName(subscription.getName());
            paymentInfo.setPrice(subscription.getPrice());
            paymentInfo.setSubscription(true);
        } else if (issue != null) {
            paymentInfo.setProductId(issue.getProductId());
            paymentInfo.setProductName(issue.getName());
            paymentInfo.setPrice(issue.getPrice());
            paymentInfo.setSubscription(false);
        }
        return paymentInfo;
    }

    /**
     * Reads the Braintree client token from PreferenceStore, builds a card from paymentInfo and
     * tokenizes it. Completion is asynchronous: the registered nonce listener picks the next
     * service call, and that call's reply reaches onResponse.
     */
    public void tokenizeCard() {
        String fullToken = "";
        if (fullToken.isEmpty()) {
            PreferenceStore prererence = new PreferenceStore(getActivity());
            fullToken = prererence.getClientToken();
        }

        Log.i(LOG_TAG, "token loaded");
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(paymentInfo.getCardNumber())
                .cvv(paymentInfo.getCvv())
                .firstName(paymentInfo.getFirstName())
                .lastName(paymentInfo.getLastName())
                .expirationMonth(paymentInfo.getExpirationMonth())
                .expirationYear(paymentInfo.getExpirationYear());

        Braintree braintree = Braintree.getInstance(getActivity(), fullToken);
        braintree.addListener(new Braintree.PaymentMethodNonceListener() {
            @Override
            public void onPaymentMethodNonce(String nonce) {
                Log.i(LOG_TAG, "Payment none received");
                // Save mode updates the customer when a stored card subtitle exists and creates
                // one otherwise; payment mode charges the product with the nonce and the entered
                // names.
                if (!isPayment) {
                    if (cardStore.getSubtitle()!= null) {
                        serviceClient.updateCustomerBraintree(paymentInfo.getFirstName(), paymentInfo.getLastName(), nonce);
                    } else {
                        serviceClient.createCustomerBraintree(paymentInfo.getFirstName(), paymentInfo.getLastName(), nonce);
                    }

                } else {
                    serviceClient.executeTransactionBraintree(paymentInfo.getProductId(), nonce, paymentInfo.getFirstName(),paymentInfo.getLastName());
                }
            }
        });

        braintree.tokenize(cardBuilder);
    }

    @Override
    public void onResponse(ServiceResponse response) {

        if (response.getAction() == ActionType.ActionGetCustomerInfoBraintree) {
            // A success with a non-empty full name records that customer's name and card text in
            // cardStore and offers the stored card. A blank name or a failed request shows the
            // empty entry form.
            if (response.getStatus() == ResultStatus.Success) {
                CustomerPurchasedBrainTreeInfo customerInfo = (CustomerPurchasedBrainTreeInfo) response.getData();
                if(customerInfo.getFullName() == null || customerInfo.getFullName().isEmpty()) {
                    loadingLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    choiceCardLayout.setVisibility(View.GONE);
                    updateCardLayout.setVisibility(View.VISIBLE);
                } else {
                    cardStore.setTitle(customerInfo.getFullName());
                    cardStore.setSubtitle(customerInfo.getCreditCard().getCardInfo());
                    fillSavedCardFields();
                    scrollView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    choiceCardLayout.setVisibility(View.VISIBLE);
                    updateCardLayout.setVisibility(View.GONE);
                }
                updatePaymentText();
            }  else {
                loadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                choiceCardLayout.setVisibility(View.GONE);
                updateCardLayout.setVisibility(View.VISIBLE);
            }
            updatePaymentText();
        } else if (response.getAction() == ActionType.ActionUpdateInforCustomerBraintree || response.getAction() == ActionType.ActionCreateInforCustomerBraintree) {
            if (response.getStatus() == ResultStatus.Success) {
                CustomerPurchasedBrainTreeInfo customerInfo = (CustomerPurchasedBrainTreeInfo) response.getData();
                ((HomeActivity) getActivity()).setBrainTreeInfo(customerInfo);
               this.paymentCallback.onPaymentFinished(customerInfo);
            }
            progressBar.setVisibility(View.GONE);
        } else if (response.getAction() == ActionType.ActionExecuteTransactionBraintree) {
            // A bought issue opens directly, while a subscription purchase ends through the
            // callback and refreshes purchases.
            if (response.getStatus() == ResultStatus.Success) {
                if (issue != null) {
                    ((HomeActivity)getActivity()).openPurchasedIssue(issue);
                } else {
                    this.paymentCallback.onPaymentFinished(null);
                    ((HomeActivity)getActivity()).refreshPurchases();
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
