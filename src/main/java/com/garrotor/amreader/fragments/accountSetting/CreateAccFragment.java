/*
 * Shows the account registration form and acts as the view side of a RegisterPresenter. User
 * actions go to the presenter, which calls back through the AccountView methods to show errors,
 * progress, the terms panel or the result. onAttach creates the presenter and keeps the context;
 * onActivityCreated sets up the WebView and then asks the presenter to initialise the screen.
 * Outcomes go to an optional AccountFragmentListener, and both a cancel and a created account
 * notify it and close the fragment. On destroy the shared AccountSettingFactory page is reset.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garrotor.amreader.DialogFragment.BaseIssueDialogFragment;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.account.presenter.RegisterPresenter;
import com.garrotor.amreader.account.presenter.RegisterPresenterImpl;
import com.garrotor.amreader.account.view.AccountView;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.util.PasswordMasker;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.io.IOException;
import java.io.InputStream;

public class CreateAccFragment extends BaseIssueDialogFragment implements AccountView {
    public static final String TAG = CreateAccFragment.class.getSimpleName();

    @Bind(R.id.tv_email)
    TextViewCustomFont tvEmail;

    @Bind(R.id.tv_pass)
    TextViewCustomFont tvPass;

    @Bind(R.id.tv_pass_confirm)
    TextViewCustomFont tvPasssConfirm;

    /**
     * Set in onAttach to the host activity. It is used for assets, the presenter, toasts and
     * dialogs, and for the factory lookup in onDestroy.
     */
    private Context mContext;

    @Bind(R.id.edit_pass)
    EditText mEditPass;
    @Bind(R.id.edit_pass_confirm)
    EditText mEditPassConfirm;
    @Bind(R.id.edit_email)
    EditText mEditEmail;
    @Bind(R.id.btn_create_acc)
    TextViewCustomFont btnCreate;

    @Bind(R.id.btn_cancel)
    TextViewCustomFont btnCancel;
    @Bind(R.id.rl_content_above)
    RelativeLayout mRLContentAbove;
    @Bind(R.id.rl_fields_create_acc)
    LinearLayout mRlFieldsCreateAcc;
    @Bind(R.id.below_btn)
    LinearLayout mRlBottomButton;
    @Bind(R.id.ln_term_service)
    LinearLayout mLnTermService;
    @Bind(R.id.view_group_progressbar)
    RelativeLayout mRlProgressBar;
    @Bind(R.id.ln_term_service_mobile)
    LinearLayout mLnTermServiceMobile;

    @Bind(R.id.wv_terms_of_service_content_mobile)
    WebView mWebViewTermServiceContentMobile;

    private int mThirdScreenWidth;
    private boolean mIsTablet;

    private RegisterPresenter mPresenter;

    /**
     * Optional: every notification checks for null, so without a listener the only visible outcome
     * is the dismiss.
     */
    private AccountFragmentListener mListener;

    public void setListener(AccountFragmentListener listener) {
        this.mListener = listener;
    }

    private void notifyCancelled() {
        if (mListener != null) {
            mListener.onCreateAccountCancelled();
        }
    }

    private void notifyCredentials(String user, String pass) {
        if (mListener != null) {
            mListener.onAccountCreated(user, pass);
        }
    }

    /**
     * A new presenter is built on each attach, with this fragment as its view, so it exists before
     * onActivityCreated calls initScreen. mThirdScreenWidth is a third of the screen width in
     * pixels, and the integer division truncates: 1080 gives 360 and 1000 gives 333.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        mPresenter = new RegisterPresenterImpl(mContext, this);
        mThirdScreenWidth = DeviceUtils.getScreenSize(mContext).x / 3;
        mIsTablet = DeviceUtils.isTablet(mContext);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because the presenter's initScreen calls view methods such as
        // hideRegisterForm or showRegisterForm, and those rely on the views being set up.
        initViews();
        onInitialized();
        mPresenter.initScreen();
    }

    /**
     * Reads the terms page from the app's assets as one string. On an IOException the error is
     * logged and the initial empty value is returned, so the result is never null.
     */
    private String loadTermsHtml() {
        String termContent = "";
        try {
            InputStream is = mContext.getAssets().open("term_of_services_text_black.html");
            termContent = DisplayUtils.readStream(is, mContext);
        } catch (IOException e) {
            Log.e(TAG, "" + TAG + e);
        }
        return termContent;
    }

    private void onInitialized() {

    }

    /**
     * Supplies the layout resource. The binder requires every id it looks up to be present in this
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.create_acc;
    }

    @Override
    protected void initViews() {
        configureWebView(mWebViewTermServiceContentMobile);
    }

    /**
     * Starts with the cancel label and masks both password fields with PasswordMasker. It then
     * requests focus on the email field; when focus moves there, onEmailFocusChanged(true) colours
     * the email label blue.
     */
    @Override
    protected void loadData() {
        btnCancel.setText(getString(R.string.CancelText));
        mEditPass.setTransformationMethod(new PasswordMasker());
        mEditPassConfirm.setTransformationMethod(new PasswordMasker());
        mEditEmail.requestFocus();
    }


    /**
     * Intercepts link taps in the terms WebView. A URL containing mailto never loads in the page,
     * and true is returned whether or not a send intent starts. Splitting on mailto: leaves the
     * text after it in element 1. If that text contains @, a chooser opens with it as the only
     * EXTRA_EMAIL entry and an empty subject and body. Every other URL returns false and loads in
     * the WebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("mailto")) {
                String[] split = url.split("mailto:");
                String emailAddress = split[1];
                if (emailAddress != null && emailAddress.contains("@")) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                            emailAddress
                    });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.setType("text/html");
                    startActivity(Intent.createChooser(emailIntent,
                            getString(R.string.choice_mail_client)));
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    };


    private void configureWebView(WebView webView) {
        webView.setWebViewClient(mWebViewClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and plugins are on, while DOM storage, app cache and geolocation are off.
        // Content comes from the cache when present and otherwise from the network. Pages without
        // a declared charset are read as UTF-8.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * The back case applies only when the terms panel is visible and the button shows the back
     * text that showTermsService sets. In that case the form comes back and the button is
     * relabelled cancel. Otherwise the listener hears of the cancel before the fragment is
     * dismissed.
     */
    @OnClick(R.id.btn_cancel)
    public void handleCancelBtn() {
        if (mLnTermServiceMobile.getVisibility() == View.VISIBLE
                && btnCancel.getText().toString().equalsIgnoreCase(getString(R.string.back))) {
            mLnTermServiceMobile.setVisibility(View.GONE);
            mRlFieldsCreateAcc.setVisibility(View.VISIBLE);
            btnCancel.setText(getString(R.string.CancelText));

            // The Handler posts to the current thread's looper. The create button shows again 200
            // ms after the form returns, not at the same moment.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnCreate.setVisibility(View.VISIBLE);
                }
            }, 200);

        } else {
            notifyCancelled();
            dismiss();
        }

    }


    /**
     * Email and passwords are taken as typed. Empty or mismatched values are left to the
     * presenter, which reports them through the AccountView callbacks.
     */
    @OnClick(R.id.btn_create_acc)
    public void handleCreateAcc() {
        // The email and both passwords are read as typed, with no trimming. The two name arguments
        // are fixed literals, because no name fields are bound in this form.
        String email = mEditEmail.getText().toString();
        String pass = mEditPass.getText().toString();
        String passConfirm = mEditPassConfirm.getText().toString();
        String userLastName = "userLastName";
        String userfirstName = "userfirstName";
        mPresenter.register(userfirstName, userLastName, email, pass, passConfirm);
    }

    /**
     * Each field's label turns blue while its field has focus and goes back to the default colour
     * when focus leaves. A form popped from the content frame loses its focus after its views are
     * unbound; the labels are gone with it then.
     */
    @OnFocusChange(R.id.edit_email)
    void onEmailFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_blue));
        } else if (tvEmail != null) {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    @OnFocusChange(R.id.edit_pass)
    void onPassFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvPass.setTextColor(getResources().getColor(R.color.color_signin_blue));
        } else if (tvPass != null) {
            tvPass.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    @OnFocusChange(R.id.edit_pass_confirm)
    void onPassConfirmFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvPasssConfirm.setTextColor(getResources().getColor(R.color.color_signin_blue));
        } else if (tvPasssConfirm != null) {
            tvPasssConfirm.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    @OnClick(R.id.tv_term_service)
    public void handlerTermService() {
        mPresenter.cancel();
    }

    /**
     * The three error setters share one required-field message. clearErrors passes null to remove
     * the error from all three fields at once.
     */
    @Override
    public void showEmailError() {
        mEditEmail.setError(getString(R.string.text_this_field_is_required));
    }

    @Override
    public void showPassError() {
        mEditPass.setError(getString(R.string.text_this_field_is_required));
    }

    @Override
    public void showPassConfirmError() {
        mEditPassConfirm.setError(getString(R.string.text_this_field_is_required));
    }

    @Override
    public void clearErrors() {
        mEditEmail.setError(null);
        mEditPass.setError(null);
        mEditPassConfirm.setError(null);
    }

    /**
     * The listener receives the credentials first, while the fragment is still showing, and the
     * fragment dismisses itself afterwards.
     */
    @Override
    public void onAccountCreated(String user, String pass) {
        notifyCredentials(user, pass);
        dismiss();
    }

    @Override
    public void hideProgress() {
        mRlProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        mRlProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTermsLoadStart() {
    }

    @Override
    public void onTermsLoadEnd() {
    }

    @Override
    public void onTermsRequested() {
        loadTermsHtml();
    }

    @Override
    public void resetScroll() {
        mRlFieldsCreateAcc.setScrollY(2);
    }

    /**
     * Swaps the form for the terms panel and hides the create button. The cancel button then reads
     * the back string, which handleCancelBtn checks to return to the form instead of closing.
     */
    @Override
    public void showTermsService() {
        mLnTermServiceMobile.setVisibility(View.VISIBLE);
        mRlFieldsCreateAcc.setVisibility(View.GONE);
        btnCreate.setVisibility(View.GONE);
        btnCancel.setText(getString(R.string.back));

    }

    /**
     * A null html is ignored and the WebView keeps its current content. With a null base URL,
     * relative links in the page have no page address to resolve against.
     */
    @Override
    public void showTermsHtml(String termsHtml) {
        if (termsHtml != null) {
            mWebViewTermServiceContentMobile.loadDataWithBaseURL(null, termsHtml, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onTermsShown() {

    }

    @Override
    public void hideRegisterForm() {
        mRlFieldsCreateAcc.setVisibility(View.GONE);
    }

    /**
     * Airplane mode gets a short toast, while a plain lack of network shows a dialog.
     */
    @Override
    public void showAirplaneModeMessage() {
        DeviceUtils.showToast(mContext, getString(R.string.airplane_mode_on));
    }

    @Override
    public void showOfflineMessage() {
        DialogHelper.showNoInternetDialog(mContext);
    }

    /**
     * Only disables the button; none of the methods shown here enable it again.
     */
    @Override
    public void disableRegisterButton() {
        btnCreate.setEnabled(false);
    }

    @Override
    public void showRegisterForm() {
        mRlFieldsCreateAcc.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the shared factory page to -1 so it records that no account page is current.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountSettingFactory.getInstance(mContext, null).setPage(-1);
    }
}
