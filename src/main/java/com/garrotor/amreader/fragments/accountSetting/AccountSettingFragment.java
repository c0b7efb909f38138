/*
 * Shows the account screen in one of two states: a sign-in form, or the signed-in user's details
 * with password, sign-out and payment entries. onAttach builds a LoginPresenter and a
 * SubscriptionPresenter with this fragment as their view. onActivityCreated binds the views,
 * attaches click handlers and then asks the login presenter to check the session and restore
 * credentials. The presenters update the screen through the SignInView and SubscriptionView
 * callbacks. Which views exist depends on isTablet, and navigation clicks go out through
 * AccountFragmentListener.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.account.presenter.LoginPresenter;
import com.garrotor.amreader.account.presenter.LoginPresenterImpl;
import com.garrotor.amreader.account.presenter.SubscriptionPresenter;
import com.garrotor.amreader.account.presenter.SubscriptionPresenterImpl;
import com.garrotor.amreader.account.view.SignInView;
import com.garrotor.amreader.account.view.SubscriptionView;
import com.garrotor.amreader.fragments.BaseFragment;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Payment_method;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class AccountSettingFragment extends BaseFragment implements View.OnClickListener, SignInView, SubscriptionView {
    /**
     * Inflated in onCreateView and read by every bind and layout method, so none of them can run
     * before it is set.
     */
    View rootView;
    private Context context;
    private EditText emailEdit;
    private EditText passwordEdit;
    private TextView forgotPasswordText;
    private Button signInButton;
    private Button createAccButton;
    private RelativeLayout progressLayout;
    private RelativeLayout mobileLayout;
    private RelativeLayout signInScreen;
    private RelativeLayout leftColumn;
    private RelativeLayout rightColumn;


    /**
     * bindUserViews binds signed-in views by device: the rows changePassLayout,
     * subscriptionLayout, paymentInfoItem and signOutLayout only on tablets, and the payment,
     * card, sign-out button and userInfoLayout views only on phones. Whichever set is not bound
     * stays null, so code that touches it must check isTablet first.
     */
    private EditText paymentNameEdit;
    private EditText paymentNumberEdit;
    private TextView userNameText;
    private TextView userEmailText;
    private TextView changePassText;
    private TextView paymentInfoDescText;
    private TextView headerText;
    private TextView subHeaderText;
    private Button signOutButton;
    private Button editCardButton;
    private RelativeLayout userInfoScreen;
    private LinearLayout paymentInfoItem;
    private LinearLayout changePassLayout;
    private LinearLayout subscriptionLayout;
    private LinearLayout signOutLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout paymentParentLayout;
    private RelativeLayout paymentInfoContainer;
    private Button addCardButton;
    private LinearLayout addPaymentInfoLayout;
    private RelativeLayout paymentProgressLayout;

    private AccountFragmentListener listener;
    private LoginPresenter signInPresenter;
    private SubscriptionPresenter paymentPresenter;


    /**
     * Captured once in onAttach, so they reflect the device and orientation at attach time.
     * columnWidth is a third of the screen width in pixels, for example 360 on a 1080-pixel-wide
     * screen.
     */
    private boolean isTablet;
    private boolean isLandscape;
    private int columnWidth;

    public LoginPresenter getSignInPresenter() {
        return signInPresenter;
    }

    public void setListener(AccountFragmentListener listener) {
        this.listener = listener;
    }

    private void onCreateAccountClicked() {
        if (listener != null) {
            listener.createAccount();
        }
    }
    private void onForgotPasswordClicked() {
        if (listener != null) {
            listener.forgotPassword();
        }
    }
    private void onChangePasswordClicked() {
        if (listener != null) {
            listener.changePassword();
        }
    }
    private void onPaymentInfoClicked() {
        if (listener != null) {
            listener.paymentInfo();
        }
    }
    private void onSubscriptionClicked() {
        if (listener != null) {
            listener.subscription();
        }
    }

    /**
     * Stores the credentials under the keys email and pass for restoreCredentials to read in
     * onActivityCreated. A fragment made with new, as AccountSettingFactory does, has no
     * arguments, so getArguments passes null there.
     */
    public static AccountSettingFragment newInstance(String email, String password) {

        AccountSettingFragment fragment = new AccountSettingFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("pass", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Both presenters are built before any view exists, and their view callbacks use fields
        // that are set only in onActivityCreated.
        signInPresenter = new LoginPresenterImpl(this.context, this);
        paymentPresenter = new SubscriptionPresenterImpl(context, this);

        columnWidth = DeviceUtils.getScreenSize(this.context).x / 3;
        isTablet = DeviceUtils.isTablet(this.context);
        isLandscape = DeviceUtils.isLandscape(this.context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.acc_setting_frag, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before listeners are attached and before the session check, since
        // view callbacks such as showSignInScreen use the bound fields.
        initViews(rootView);
        setClickListeners();

        layoutSignInColumns();
    }

    private void layoutSignInColumns() {
        // The second argument is true in portrait, being the negation of isLandscape.
        signInPresenter.checkSession(isTablet, !isLandscape);
        signInPresenter.restoreCredentials(getArguments());
    }


    /**
     * Arranges the sign-in columns and then the user-info and payment columns.
     * layoutPaymentColumns uses userInfoLayout and paymentParentLayout, which are bound only on
     * phones.
     */
    @Override
    public void layoutAccountColumns() {
        layoutSignInColumns2();
        layoutPaymentColumns();
    }

    /**
     * Switches to the signed-in screen and shows first and last name joined by one space. Only on
     * phones, and only when StoreConstants.STORE_TYPE is 3, does it also ask the payment presenter
     * to load the subscription.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        userInfoScreen.setVisibility(View.VISIBLE);
        signInScreen.setVisibility(View.GONE);
        userEmailText.setText(userInfo.getEmail());
        userNameText.setText(userInfo.getFirstName() + " " +  userInfo.getLastName());
        if(!isTablet) {
            if(StoreConstants.STORE_TYPE == 3) {
                paymentPresenter.loadSubscription();
            }
        }
    }

    @Override
    public void showSignInScreen() {
        signInScreen.setVisibility(View.VISIBLE);
        userInfoScreen.setVisibility(View.GONE);
    }

    @Override
    public void setEmail(String email) {
        emailEdit.setText(email);
    }

    @Override
    public void setPassword(String password) {
        passwordEdit.setText(password);
    }


    /* Payment presenter */

    @Override
    public void showPaymentInfoContainer() {
        // The SubscriptionView callbacks from here to showPaymentInfo use views that are bound
        // only on phones.
        paymentInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaymentInfoContainer() {
        paymentInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAddPaymentInfo() {
        addPaymentInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddPaymentInfo() {
        addPaymentInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentProgress() {
        paymentProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaymentProgress() {
        paymentProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentInfo(CustomerPurchasedBrainTreeInfo paymentInfo, boolean hasSubscription) {
        // The card line joins type and number with one space, so Visa and 1111 give "Visa 1111".
        // The description text shows only when hasSubscription is true.
        paymentNameEdit.setText(paymentInfo.getFullName());
        Payment_method paymentMethod = paymentInfo.getPaymentMethod();
        paymentNumberEdit.setText(paymentMethod.getCardType() + " " + paymentMethod.getCardNumber());
        if(!hasSubscription) {
            paymentInfoDescText.setVisibility(View.GONE);
        } else {
            paymentInfoDescText.setVisibility(View.VISIBLE);
        }
    }

    /* End Payment presenter */

    private void layoutPaymentColumns() {
        // The user-info column gets a fixed width of columnWidth and the same margin on all four
        // sides.
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(columnWidth , ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_content_view);
        leftParam.setMargins(margin, margin , margin , margin);
        userInfoLayout.setLayoutParams(leftParam);

        // With STORE_TYPE 3, the payment column sits to the right of the user-info column with no
        // left margin, the separator changes from horizontal to vertical, and the payment header
        // is shown. Otherwise the payment column is only made visible in its default place.
        if (StoreConstants.STORE_TYPE == 3) {
            RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(columnWidth , ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParam.setMargins(0, margin, margin, margin );
            rightParam.addRule(RelativeLayout.RIGHT_OF, userInfoLayout.getId());
            paymentParentLayout.setLayoutParams(rightParam);
            rootView.findViewById(R.id.separator_horizon_user_info).setVisibility(View.GONE);
            rootView.findViewById(R.id.separator_vertical_user_info).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_header_payment).setVisibility(View.VISIBLE);
        } else {
            paymentParentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays leftColumn and rightColumn side by side, each columnWidth wide, with the right column
     * anchored to the left column's id.
     */
    private void layoutSignInColumns2() {
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(columnWidth , ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_content_view);
        leftParam.setMargins(margin, margin , margin , margin);
        leftColumn.setLayoutParams(leftParam);

        RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(columnWidth , ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParam.addRule(RelativeLayout.RIGHT_OF, leftColumn.getId());
        // The top margin is four times the standard one, for example 64 pixels when
        // margin_content_view resolves to 16, so the right column starts lower than the left.
        rightParam.setMargins(0, margin * 4, margin, margin);
        rightColumn.setLayoutParams(rightParam);

        // The horizontal separator is replaced by a vertical one to match the side-by-side layout.
        rootView.findViewById(R.id.separator_horizon_sign_in).setVisibility(View.GONE);
        rootView.findViewById(R.id.separator_vertical_sign_in).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_description_create_acc).setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.margin_not_same_view)) ;

    }

    private void initViews(View rootView) {
        bindSignInViews();
        bindUserViews();
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.view_group_progressbar);

    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        // deliberately saves no state
    }

    private void bindUserViews() {
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        userEmailText = (TextView) rootView.findViewById(R.id.tv_user_email);
        userInfoScreen = (RelativeLayout) rootView.findViewById(R.id.user_logged_info_screen);

        changePassText = (TextView) rootView.findViewById(R.id.tv_change_pass);
        // Tablets bind the row layouts, and with STORE_TYPE 0 the subscription and payment rows
        // are hidden.
        if (isTablet) {
            changePassLayout = (LinearLayout) rootView.findViewById(R.id.ln_change_pass);
            subscriptionLayout = (LinearLayout) rootView.findViewById(R.id.ln_subscription_management);
            paymentInfoItem = (LinearLayout) rootView.findViewById(R.id.ln_payment_info);
            signOutLayout = (LinearLayout) rootView.findViewById(R.id.ln_sign_out);

            if (StoreConstants.STORE_TYPE == 0)  {
                subscriptionLayout.setVisibility(View.GONE);
                paymentInfoItem.setVisibility(View.GONE);
            }
        } else {
            userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_info);
            paymentParentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent_payment_ui);
            paymentInfoContainer = (RelativeLayout) rootView.findViewById(R.id.rl_payment_info);
            addPaymentInfoLayout = (LinearLayout) rootView.findViewById(R.id.ln_payment_add_info);
            addCardButton = (Button) rootView.findViewById(R.id.btn_add_card_detail);

            // Looks up the same id again and then styles the text underlined and blue, matching
            // the forgot-password text.
            changePassText = (TextView) rootView.findViewById(R.id.tv_change_pass) ;
            changePassText.setPaintFlags(changePassText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            changePassText.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.color_blue_default));

            paymentInfoDescText = (TextView) rootView.findViewById(R.id.tv_payment_info_desc);
            signOutButton = (Button) rootView.findViewById(R.id.btn_sign_out);

            paymentNameEdit = (EditText) rootView.findViewById(R.id.edit_payment_card_restore_name);
            paymentNumberEdit = (EditText) rootView.findViewById(R.id.edit_payment_card_details_number);
            editCardButton = (Button) rootView.findViewById(R.id.btn_edit_card_info);
            paymentProgressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progressbar_payment_info);
        }

    }



    private void bindSignInViews() {
        signInScreen = (RelativeLayout) rootView.findViewById(R.id.sign_in_screen);
        leftColumn = (RelativeLayout) rootView.findViewById(R.id.rl1);
        rightColumn = (RelativeLayout) rootView.findViewById(R.id.rl2);
        emailEdit = (EditText) rootView.findViewById(R.id.edit_email);

        passwordEdit = (EditText) rootView.findViewById(R.id.edit_pass);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.tv_forgot_password);
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.color_blue_default));
        // The cancel button in the shared layout is always hidden on this screen.
        rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        signInButton = (Button) rootView.findViewById(R.id.btn_sign_in);
        createAccButton = (Button) rootView.findViewById(R.id.btn_create_acc);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        subHeaderText = (TextView) rootView.findViewById(R.id.tv_sub_header);
        mobileLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mobile);

    }

    /**
     * The sign-in controls are wired on every device, and the signed-in controls only for the
     * current device type. Each field used here must already be bound for the current isTablet
     * value, or a NullPointerException follows.
     */
    private void setClickListeners() {
        forgotPasswordText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        createAccButton.setOnClickListener(this);
        if (!isTablet) {
            changePassText.setOnClickListener(this);
            signOutButton.setOnClickListener(this);
            editCardButton.setOnClickListener(this);
            addCardButton.setOnClickListener(this);
        } else {
            paymentInfoItem.setOnClickListener(this);
            signOutLayout.setOnClickListener(this);
            changePassLayout.setOnClickListener(this);
            subscriptionLayout.setOnClickListener(this);
        }
    }

    /**
     * Matches the clicked view's id against each control. The sign-in chain runs on every device,
     * then only the phone or the tablet chain runs, so only fields bound for this device are
     * dereferenced.
     */
    @Override public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == forgotPasswordText.getId()) {
            handleForgotPassword();
        } else if (viewId == signInButton.getId()) {
            handleSignIn();
        } else if (viewId == createAccButton.getId()) {
            handleCreateAccount();
        }

        if (!isTablet) {
            // This is a separate if, outside the else-if chain below, so the sign-out and card
            // checks are still evaluated after it.
            if (viewId == changePassText.getId()) {
                handleChangePassword();
            }
            if (viewId == signOutButton.getId()) {
                handleSignOut();
            } else if (viewId == editCardButton.getId()) {
                // Card editing and adding go to the listener and are skipped silently when no
                // listener is set.
                if (listener != null) {
                    listener.editCard();
                }
            } else if (viewId == addCardButton.getId()) {
                if (listener != null) {
                    listener.addCard();
                }
            }

        } else {
            if (viewId == changePassLayout.getId()) {
                handleChangePassword();
            } else if (viewId == signOutLayout.getId()) {
                handleSignOut();
            } else if (viewId == paymentInfoItem.getId()) {
                handlePaymentInfo();
            } else if (viewId == subscriptionLayout.getId()) {
                handleSubscription();
            }
        }

    }

    private void handleSubscription() {
        onSubscriptionClicked();
    }

    private void handlePaymentInfo() {
        onPaymentInfoClicked();
    }

    /**
     * Sign-out goes to the login presenter rather than to the listener, unlike the other
     * navigation actions.
     */
    private void handleSignOut() {
        signInPresenter.confirmSignOut();
    }

    private void handleChangePassword() {
        onChangePasswordClicked();
    }

    private void handleCreateAccount() {
        onCreateAccountClicked();
    }

    private void handleSignIn() {
        // Passes the text as typed, possibly empty. showEmailError and showPasswordError are the
        // callbacks that mark a field as required.
        signInPresenter.login(emailEdit.getText().toString(), passwordEdit.getText().toString());
    }

    private void handleForgotPassword() {
        onForgotPasswordClicked();
    }

    @Override public void showEmailError() {
        emailEdit.setError(getString(R.string.text_this_field_is_required));
    }

    @Override public void showPasswordError() {
        passwordEdit.setError(getString(R.string.text_this_field_is_required));
    }

    @Override public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }
    @Override public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override public void showSignInHeader() {
        // showSignInHeader and showMobileHeader are opposites: this one shows both header texts
        // and hides mobileLayout, and the other does the reverse.
        headerText.setVisibility(View.VISIBLE);
        subHeaderText.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.GONE);
    }

    @Override public void showMobileHeader() {
        headerText.setVisibility(View.GONE);
        subHeaderText.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.VISIBLE);
    }
}
