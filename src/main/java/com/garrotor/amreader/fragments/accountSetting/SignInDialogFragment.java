/*
 * Runs the sign-in dialog. It collects email and password, passes them to a LoginPresenter built
 * with this dialog as its SignInView, and answers the presenter's view calls by showing field
 * errors, toggling the progress overlay and closing once user info arrives. onAttach must succeed
 * first: it stores the context and presenter and requires the host to implement both the account
 * and the navigation listener. getLayoutId, initViews and loadData override hooks of
 * BaseIssueDialogFragment. While a login is pending, cancel, forgot-password and the subscription
 * link stay unclickable until hideProgress.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garrotor.amreader.DialogFragment.BaseIssueDialogFragment;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.fragments.NavigationDrawerFragment;
import com.garrotor.amreader.account.presenter.LoginPresenter;
import com.garrotor.amreader.account.presenter.LoginPresenterImpl;
import com.garrotor.amreader.account.view.SignInView;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.util.PasswordMasker;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.List;

public class SignInDialogFragment extends BaseIssueDialogFragment implements SignInView {
    public static final String TAG = SignInDialogFragment.class.getSimpleName();
    private Context context;
    private boolean isTablet;
    private NavigationDrawerFragment.NavigationListener navigationCallbacks;
    private AccountFragmentListener accountSettingListener;

    @Bind(R.id.tv_subscription) TextViewCustomFont tvSubscription;
    @Bind(R.id.tv_forgot_password)  TextView tvForgotPass;
    @Bind(R.id.tv_email_username) TextViewCustomFont tvEmail;
    @Bind(R.id.tv3) TextViewCustomFont tvPassword;
    @Bind(R.id.edit_email) EditText mEditTextEmail;
    @Bind(R.id.edit_pass)EditText mEditTextPass;
    @Bind(R.id.view_group_progressbar)RelativeLayout mRlProgressBar;

    @Bind(R.id.btn_cancel)TextView btnCancel;

    private LoginPresenter presenter;

    @Override
    public void onAttach(Activity activity ) {
        super.onAttach(activity);
        context = activity;
        presenter  = new LoginPresenterImpl(context, this);
        // Each cast is wrapped so that a host missing an interface fails at attach time with a
        // ClassCastException naming the host class.
        try {
            accountSettingListener = (AccountFragmentListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    activity.getClass().getName() + "must implement IAccountSettingListener");
        }
        try {
            navigationCallbacks = (NavigationDrawerFragment.NavigationListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    activity.getClass().getName() + "must implement NavigationDrawerCallbacks");
        }

        isTablet = DeviceUtils.isTablet(context);

    }

    @Override
    protected int getLayoutId() {
        return (R.layout.sign_in_dialog_frag);
    }

    @Override
    protected void initViews() {

        // The notice string carries HTML markup, which Html.fromHtml renders in the text view.
        tvSubscription.setText(Html.fromHtml(getString(R.string.subscriber_notice)));
        // Two specific app ids swap in custom email and password labels; all other builds keep the
        // layout text.
        if(ApiConfig.analyticsId.equals("com.highlights.highfivemagazine") ||ApiConfig.analyticsId.equals("com.highlights.highlightsmagazine") ){

            tvEmail.setText(getContext().getString(R.string.EmailUserCustom));
            tvPassword.setText(getContext().getString(R.string.PasswordTextCustom));
        }
        // Tapping outside never closes the dialog; it closes through cancel, forgot-password or
        // showUserInfo.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void loadData() {

        mEditTextPass.setTransformationMethod(new PasswordMasker());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE with theme 0 removes the title bar and keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @OnClick(R.id.btn_cancel)
    public void closeSignInDialog(){
        dismiss();
    }

    @OnClick(R.id.btn_sign_in)
    public void handleSignIn(){
        // Blocks cancel, forgot-password and the subscription link while login runs.
        // hideProgress turns them back on.
        disableButtons();
        hideKeyboard();
        // Set again here so a login in progress cannot be closed by tapping outside.
        getDialog().setCanceledOnTouchOutside(false);
        // Untrimmed text is passed as typed. Empty fields are handled through showEmailError and
        // showPasswordError.
        presenter.login(mEditTextEmail.getText().toString(), mEditTextPass.getText().toString());
    }

    @OnClick(R.id.tv_subscription)
    public void handleSendEmail(){
        hideKeyboard();
        sendEmail();
    }

    private void sendEmail() {

        try {
            // A mailto intent to the support address, used unchanged when no matching mail package
            // is found.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", ApiConfig.supportEmail, null));
            Log.d("EMAIL","default email: " + ApiConfig.supportEmail);

            PackageManager pm = context.getPackageManager();
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("*/*");

            // The loop does not break, so with several matching packages the last one wins. A
            // match turns the intent into ACTION_SEND, and setType clears the mailto data, so the
            // recipient is given through EXTRA_EMAIL instead.
            List<ResolveInfo> infos = pm.queryIntentActivities(emailIntent, 0);
            for (int i =0; i< infos.size();i++){
                ResolveInfo info =  infos.get(i);
                if (info.activityInfo.packageName.contains("android.gm") || info.activityInfo.packageName.contains("gmail") )
                {
                    // Choose Gmail app to open
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    //content for email

                    intent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[]{ApiConfig.supportEmail});
                    intent.setType("plain/text");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Content");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                }

            }

            // Any failure, including no activity to handle the intent, lands in the catch and
            // shows a toast instead.
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG,TAG + e);
            Toast.makeText(context,"Sorry, Gmail isnot available. Please install!",  Toast.LENGTH_LONG).show();
        }
    }

    private void hideKeyboard(){
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the window token of the dialog's content view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.btn_cancel)
    public void handleCancelBtn(){
        dismissIfAttached();
    }
    private void dismissIfAttached(){
        // Returns without dismissing once the fragment is detached (getContext() is null), so
        // results that arrive after the dialog has gone do nothing.
        if ((getContext() == null || this == null)) {
            return;
        }
        dismiss();
    }

    @OnClick(R.id.tv_forgot_password)
    public void handleForgotPass(){
        // Closes this dialog first, then shows the forgot-password dialog through the same
        // fragment manager.
        dismissIfAttached();
        ForgotPassFragment dialogFragment = new ForgotPassFragment ();
        dialogFragment.show(getFragmentManager(), "tag");
    }
    @OnFocusChange(R.id.edit_pass)
    void onFocusChanged(boolean hasFocus ){
        if (hasFocus ) {
            // The label turns blue while its field has focus and returns to the edit-text color
            // when focus leaves.
            tvPassword.setTextColor(getResources().getColor(R.color.color_signin_blue));
        }else {
            tvPassword.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    @OnFocusChange(R.id.edit_email)
    void onEmailFocusChanged(boolean hasFocus ){
        if (hasFocus ) {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_blue));
        }else {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    @Override
    public void showEmailError() {
        // setError shows the message on the field itself and clears once the user changes the
        // text.
        mEditTextEmail.setError(getString(R.string.text_this_field_is_required));
    }

    @Override
    public void showPasswordError() {
        mEditTextPass.setError(getString(R.string.text_this_field_is_required));
    }
    private void disableButtons(){
        btnCancel.setClickable(false);
        tvForgotPass.setClickable(false);
        tvSubscription.setClickable(false);
    }
    private void enableButtons(){
        btnCancel.setClickable(true);
        tvForgotPass.setClickable(true);
        tvSubscription.setClickable(true);
    }

    public void onLoginStarted() {
    }

    public void onLoginCancelled() {

    }

    /**
     * The dialog is the sign-in screen: after a failure, which the controller reports in its own
     * dialog, the form stays at the password for another try.
     */
    @Override
    public void showSignInScreen() {
        mEditTextPass.requestFocus();
    }

    /**
     * The signed-in user shows in the drawer once the form is gone.
     */
    @Override
    public void showUserInfo(UserInfo info) {

        // Goes through the attach check, so user info arriving after the fragment has detached
        // does not call dismiss.
        dismissIfAttached();
    }

    @Override
    public void hideProgress() {
        // Null checks let this run after unbind or detach; the buttons are re-enabled only while
        // the views are still bound.
        if ((getContext() == null ||  mRlProgressBar == null)) {
            return;
        }
        enableButtons();
        mRlProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Unlike hideProgress there is no null check, so this must only be called while the views
        // are bound.
        mRlProgressBar.setVisibility(View.VISIBLE);
    }


    public void showLoading() {
        // showLoading/hideLoading and showProgress/hideProgress toggle the same view. Only
        // hideProgress enables the buttons again.
        mRlProgressBar.setVisibility(View.VISIBLE);

    }

    public void hideLoading() {
        // Hides the overlay without re-enabling the buttons that handleSignIn disabled.
        mRlProgressBar.setVisibility(View.GONE);
    }

    public void onPlaySubscriptionChecked() {

    }

    public void onSubscriptionError(String message) {

    }

    public void onEmailSent(String message) {

    }

    public void onRestoreComplete() {

    }

    public void onSubscriberFound() {

    }

    public void onAccountCreated() {

    }

    public void onPurchaseInfoLoaded(CustomerPurchasedBrainTreeInfo info, boolean noTransactions){

    }
    public void onPurchaseRestored() {

    }

    @Override
    public void setEmail(String email) {
        // Replaces whatever text is in the field.
        mEditTextEmail.setText(email);
    }

    @Override
    public void setPassword(String password) {
        mEditTextPass.setText(password);
    }

    /**
     * The dialog has no account columns.
     */
    @Override
    public void layoutAccountColumns() {
    }

    /**
     * The dialog has no header.
     */
    @Override
    public void showSignInHeader() {
    }

    /**
     * The dialog has no header.
     */
    @Override
    public void showMobileHeader() {
    }

}
