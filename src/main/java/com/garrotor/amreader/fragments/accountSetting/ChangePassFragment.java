/*
 * Shows a dialog for changing the account password, with three masked fields, cancel and confirm
 * buttons, and a progress overlay. Confirm clears earlier errors and validates the inputs locally.
 * Only then does it send the change through ServiceRequest with the session's access token.
 * onResponse hides the overlay and shows the server's verdict. An optional AccountFragmentListener
 * is told when the user cancels or the change succeeds. Each field's label turns blue while its
 * field has focus.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garrotor.amreader.DialogFragment.BaseIssueDialogFragment;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.util.PasswordMasker;
import com.garrotor.android.core.model.ApiResultResponse;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class ChangePassFragment extends BaseIssueDialogFragment
        implements ResponseListener {

    /**
     * May stay null, and both notify methods check for that before calling.
     */
    private AccountFragmentListener listener;
    @Bind(R.id.tv_old_pass)
    TextViewCustomFont tvOldPass;

    @Bind(R.id.edit_old_pass)
    EditText edtOldPass;

    @Bind(R.id.tv_new_pass)
    TextViewCustomFont tvNewPass;

    @Bind(R.id.edit_new_pass)
    EditText edtNewPass;

    @Bind(R.id.tv_confirm_pass)
    TextViewCustomFont tvConfirmPass;

    @Bind(R.id.edit_confirm_pass)
    EditText edtConfirmPass;

    @Bind(R.id.btn_cancel)
    TextViewCustomFont btnCancel;

    @Bind(R.id.btn_confirm)
    TextViewCustomFont btnConfirm;
    /**
     * Set in onAttach and used as the Context for the session, the service request and the
     * toast-style messages. Confirm therefore relies on the dialog having been attached.
     */
    private Context hostActivity;
    @Bind(R.id.view_group_progressbar)
    RelativeLayout mRlProgressBar;

    public void setListener(AccountFragmentListener listener) {
            this.listener = listener;
    }

    private void notifyCancelled() {
        if (listener != null)
                listener.onChangePassCancelled();
    }

    private void notifyPasswordChanged() {
        if (listener != null)
                listener.onPasswordChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    protected void initViews() {
        // Each field gets its own PasswordMasker instance, so the typed text is shown masked.
        edtOldPass.setTransformationMethod(new PasswordMasker());
        edtNewPass.setTransformationMethod(new PasswordMasker());
        edtConfirmPass.setTransformationMethod(new PasswordMasker());
    }

    @Override
    protected void loadData() {

    }

    @OnFocusChange(R.id.edit_old_pass)
    void onOldPassFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvOldPass.setTextColor(getResources().getColor(
                            R.color.color_signin_blue));
        } else {
            tvOldPass.setTextColor(getResources().getColor(
                            R.color.color_signin_edittext));
        }
    }

    @OnFocusChange(R.id.edit_new_pass)
    void onNewPassFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvNewPass.setTextColor(getResources().getColor(
                            R.color.color_signin_blue));
        } else {
            tvNewPass.setTextColor(getResources().getColor(
                            R.color.color_signin_edittext));
        }
    }

    @OnFocusChange(R.id.edit_confirm_pass)
    void onConfirmPassFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tvConfirmPass.setTextColor(getResources().getColor(
                            R.color.color_signin_blue));
        } else {
            tvConfirmPass.setTextColor(getResources().getColor(
                            R.color.color_signin_edittext));
        }
    }

    @OnClick(R.id.btn_cancel)
    public void handleCancelBtn() {
        // The dialog is dismissed first, then the listener is told about the cancel.
        dismiss();
        notifyCancelled();
    }

    @OnClick(R.id.btn_confirm)
    public void handleConfirmBtn() {
        clearErrors();
        // The access token is read from a new SessionManager on each confirm, so it reflects the
        // currently stored user.
        String accessToken = new SessionManager(hostActivity).getUser().getAccessToken();
        String oldPass = getFieldText(edtOldPass);
        String newPass = getFieldText(edtNewPass);
        String confirmPass = getFieldText(edtConfirmPass);

        if (validateInputs(oldPass, newPass, confirmPass)) {
            showProgress();
            ServiceRequest serviceRequest = new ServiceRequest(hostActivity, this);
            serviceRequest.changePassword(accessToken, oldPass, newPass, confirmPass);
        }
    }

    private boolean validateInputs(String oldPass, String newPass, String confirmPass) {
        boolean result = true;
        // All three empty checks run without stopping, so every empty field shows its own required
        // error at once. The length and match checks run only when all three fields are filled.
        if (oldPass.isEmpty()) {
            showOldPassError();
            result = false;
        }
        if (newPass.isEmpty()) {
            showNewPassError();
            result = false;
        }
        if (confirmPass.isEmpty()) {
            showConfirmPassError();
            result = false;
        }
        // For example, a new password "abc" fails here with a single message. "abcdef" against a
        // confirmation of "abcdeg" passes this check and fails the next.
        if (result && newPass.length() < 6) {
            DeviceUtils.showMessage(hostActivity, getString(R.string.warningChangePassText));
            result = false;
        }
        if (result && !newPass.equals(confirmPass)) {
            DeviceUtils.showMessage(hostActivity, getString(R.string.password_not_match));
            result = false;
        }

        return result;
    }

    private String getFieldText(EditText field) {
        return field.getText().toString();
    }

    @Override
    public void onResponse(ServiceResponse response) {
        ResultStatus status = response.getStatus();
        // The overlay is hidden for every status, including failures that show no message here.
        hideProgress();
        if (status == ResultStatus.Success) {
            // A transport success can still carry a server rejection. In that case isSuccess is
            // false, and the server's own message is shown.
            ApiResultResponse resultResponse = (ApiResultResponse) response.getData();


            if (resultResponse.isSuccess()) {
                // The listener hears about the change before the confirmation message, and the
                // dialog itself is not dismissed here.
                notifyPasswordChanged();
                DeviceUtils.showMessage(hostActivity, getString(R.string.yourPassWasChangeText));
            } else {
                DeviceUtils.showMessage(hostActivity, resultResponse.getMessage());
            }
        }
    }

    private void showProgress() {
        mRlProgressBar.setVisibility(View.VISIBLE);
    }
    private void hideProgress() {
        mRlProgressBar.setVisibility(View.GONE);
    }
    private void showOldPassError() {
        edtOldPass.setError(getString(R.string.text_this_field_is_required));
    }

    private void showNewPassError() {
        edtNewPass.setError(getString(R.string.text_this_field_is_required));
    }

    private void showConfirmPassError() {
        edtConfirmPass.setError(getString(R.string.text_this_field_is_required));
    }

    private void clearErrors() {
        // Passing null removes the error marks left from a previous attempt, so only the current
        // errors show.
        edtOldPass.setError(null);
        edtNewPass.setError(null);
        edtConfirmPass.setError(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared AccountSettingFactory page to -1 whenever this dialog is destroyed.
        AccountSettingFactory factory = AccountSettingFactory.getInstance(hostActivity, null);
        factory.setPage(-1);

    }


}
