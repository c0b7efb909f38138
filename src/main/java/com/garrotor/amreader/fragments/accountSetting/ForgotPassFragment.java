/*
 * Collects an email address for a password reset and sends it through ServiceRequest, with this
 * fragment as the ResponseListener that receives the outcome. handleSendBtn checks the field,
 * locks the cancel button and shows the progress overlay. onResponse undoes both, shows the
 * server's message and, on a successful status, notifies the optional AccountFragmentListener and
 * dismisses. Cancel dismisses and notifies the listener. onAttach must run first, because the
 * request and the messages use the stored context.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garrotor.amreader.DialogFragment.BaseIssueDialogFragment;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.android.core.model.ApiResultResponse;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

/**
 * Forgot Pass
 */
public class ForgotPassFragment extends BaseIssueDialogFragment implements ResponseListener {

    private Context mContext;
    private AccountFragmentListener mListener;

    @Bind(R.id.edit_email_change_pass)
    EditText mEditEmail;

    @Bind(R.id.tv_email_field)
    TextViewCustomFont tvEmail;

    @Bind(R.id.ln1)
    LinearLayout mRlContent;

    @Bind(R.id.view_group_progressbar)
    RelativeLayout mRlViewGroupProgressbar;

    @Bind(R.id.tv_header)
    TextView mTvHeaderTitle;

    @Bind(R.id.btn_cancel)
    TextView tvCancel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    public void setListener(AccountFragmentListener l) {
        this.mListener = l;
    }

    private void notifyCancelled() {
        if (mListener != null) {
            mListener.onForgotPasswordCancelled();
        }
    }

    private void notifySuccess() {
        if (mListener != null) {
            mListener.onForgotPasswordSent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        checkTablet();

    }

    private void checkTablet() {
        if (DeviceUtils.isTablet(mContext)) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forgot_pass_fragment;
    }

    /**
     * Added to the content frame as the navigator's forgot-password page, it has no dialog.
     */
    @Override
    protected void initViews() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancel is disabled while a request is in flight and enabled again in onResponse.
     */
    @OnClick(R.id.btn_send)
    public void handleSendBtn() {
        // The previous error is cleared first, so a repeat send with text no longer shows it. An
        // empty field sets the required-field error and sends nothing. Whitespace-only text is not
        // empty, so it is sent.
        clearEmailError();
        String email = mEditEmail.getText().toString();

        if (email.isEmpty()) {
            showEmailError();
        } else {
            tvCancel.setClickable(false);
            showProgress();
            // While the request runs, taps outside the dialog don't close it. When the fragment
            // has no dialog, this step is skipped.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
            }
            ServiceRequest serviceRequest = new ServiceRequest(mContext, this);
            serviceRequest.forgotPassword(email);
        }
    }


    /**
     * The fragment is dismissed before the listener hears of the cancel.
     */
    @OnClick(R.id.btn_cancel)
    public void handleCancelBtn() {
        dismiss();
        notifyCancelled();
    }

    /**
     * Popped from the content frame, the field loses its focus after the label is unbound.
     */
    @OnFocusChange(R.id.edit_email_change_pass)
    void onEmailFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_blue));
        } else if (tvEmail != null) {
            tvEmail.setTextColor(getResources().getColor(R.color.color_signin_edittext));
        }
    }

    /**
     * The progress overlay and the cancel button are restored for every status before anything
     * else. The data is cast to ApiResultResponse, and its message is shown whatever the status.
     * On Success the fragment closes, but the listener is told only when the body also reports
     * success. Any other status leaves the form open for another try.
     */
    @Override
    public void onResponse(ServiceResponse serviceResponse) {
        final ResultStatus resultStatus = serviceResponse.getStatus();
        hideProgress();
        tvCancel.setClickable(true);
        ApiResultResponse apiResultResponse = (ApiResultResponse) serviceResponse.getData();
        DeviceUtils.showMessage(mContext, apiResultResponse.getMessage());
        if (resultStatus == ResultStatus.Success) {
            if (apiResultResponse.isSuccess()) {
                notifySuccess();
            }
            dismiss();
        }
    }

    /**
     * Both progress helpers skip the change when the context is unset or the overlay is unbound,
     * so a response that arrives after unbind doesn't touch a null view.
     */
    private void showProgress() {
        if (mContext != null && mRlViewGroupProgressbar != null) {
            mRlViewGroupProgressbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mContext != null && mRlViewGroupProgressbar != null) {
            mRlViewGroupProgressbar.setVisibility(View.GONE);
        }
    }

    private void showEmailError() {
        mEditEmail.setError(getString(R.string.text_this_field_is_required));
    }

    private void clearEmailError() {
        mEditEmail.setError(null);
    }

    /**
     * Destroying this screen resets the factory page to -1, the same reset the create-account
     * screen does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountSettingFactory.getInstance(mContext, null).setPage(-1);
    }

}
