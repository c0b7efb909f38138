/*
 * Dialog that lets a signed-in user change their first and last name. Tapping confirm validates
 * both fields, shows the progress overlay and sends a change-name request with the user's session
 * token. The server reply arrives in onResponse, which hides the overlay, shows the server message
 * and, on success, hands the stored names to the NameChangeListener through submitName. The
 * firstName and lastName fields carry the submitted values from changeName to that later callback.
 * A focus change on either input recolors its label.
 */
package com.garrotor.amreader.DialogFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.android.core.model.ApiStatusResponse;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class DialogChangeYourName extends BaseIssueDialogFragment implements ResponseListener {


    /**
     * Optional. While it is null, submitName does nothing, not even dismiss.
     */
    private NameChangeListener listener;
    @Bind(R.id.tv_first_name)
    TextViewCustomFont mTvFirstName;
    @Bind(R.id.tv_last_name)
    TextViewCustomFont mTvLastName;
    @Bind(R.id.et_first_name)
    EditText mEtFirstName;
    @Bind(R.id.et_last_name)
    EditText mEtLastName;
    @Bind(R.id.view_group_progressbar)
    RelativeLayout mRlProgressBar;

    String firstName;
    String lastName;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_change_name;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    public void setListener(NameChangeListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_cancel_dialog)
    public void onCancleDialog() {
        dismiss();
    }

    @OnFocusChange(R.id.et_first_name)
    void onFirstNameFocusChanged(boolean gainFocus) {
        // The label takes the highlight color while its input has focus and returns to the normal
        // color when focus leaves.
        if (gainFocus)
            mTvFirstName.setTextColor(getResources().getColor(R.color.color_signin_blue));
        else mTvFirstName.setTextColor(getResources().getColor(R.color.color_signin_edittext));

    }

    @OnFocusChange(R.id.et_last_name)
    void onLastNameFocusChanged(boolean gainFocus) {
        if (gainFocus)
            mTvLastName.setTextColor(getResources().getColor(R.color.color_signin_blue));
        else mTvLastName.setTextColor(getResources().getColor(R.color.color_signin_edittext));
    }

    /**
     * The dialog is dismissed only when a listener is set, so without setListener a successful
     * change leaves the dialog open.
     */
    public void submitName(String firstName, String lastName) {
        if (listener != null) {
            listener.onNameChanged(firstName, lastName);
            dismiss();
        }
    }


    @OnClick(R.id.btn_confirm_dialog)
    void changeName() {
        clearErrors();
        // This runs before validation, so a stored user is needed even when the request is never
        // sent.
        String userToken = new SessionManager(getContext()).getUser().getToken();
        String firstName = readText(mEtFirstName);
        // Stored so that onResponse can pass the submitted values to submitName once the reply
        // arrives. Later edits to the inputs do not change them.
        this.firstName = firstName;
        String lastName = readText(mEtLastName);
        this.lastName = lastName;
        // True means invalid. The request is sent only when both names are non-empty.
        boolean hasErros = validateNames(firstName, lastName);
        if(!hasErros){
            showProgress();
            ServiceRequest request = new ServiceRequest(getContext(),this);
            request.changeName(userToken,firstName,lastName);
        }
    }

    public interface NameChangeListener {
        void onNameChanged(String firstName, String lastName);
    }

    @OnClick(R.id.btn_cancel_dialog)
    void cancelLogin() {
        // nothing to do here; onCancleDialog already dismisses the dialog
    }

    /**
     * A failed status or null data is ignored silently. The progress view is hidden on every
     * response.
     */
    @Override
    public void onResponse(ServiceResponse response) {
        if (mRlProgressBar != null) mRlProgressBar.setVisibility(View.GONE);
        if (response.getStatus() == ResultStatus.Success) {
            ApiStatusResponse res = (ApiStatusResponse) response.getData();
            if (res != null) {
                if (res.isSuccess()) {
                    // A success that arrives after the dialog has lost its context is dropped
                    // entirely, so the listener is not told either.
                    if(getContext()!=null) {
                        DeviceUtils.showMessage(getContext(), res.getMessage());
                        submitName(firstName, lastName);
                    }
                }else{
                    if(getContext()!=null)
                    DeviceUtils.showMessage(getContext(),res.getMessage());
                }
            }
        }
    }


    /**
     * Returns true when at least one name is empty, not when the names are valid. Both checks
     * always run, so both inputs can show their error together. A name made only of spaces is not
     * empty and passes.
     */
    public boolean validateNames(String firstName, String lastName) {
        boolean hasError = false;

        if (firstName.isEmpty()) {
            showFirstNameError();
            hasError = true;
        }
        if (lastName.isEmpty()) {
            showLastNameError();
            hasError = true;
        }
        return hasError;

    }

    private void showFirstNameError() {
        mEtFirstName.setError(getString(R.string.text_this_field_is_required));
    }

    private void showLastNameError() {
        mEtLastName.setError(getString(R.string.text_this_field_is_required));
    }

    /**
     * Runs first on each confirm, so an error from an earlier attempt disappears once its field is
     * filled.
     */
    private void clearErrors() {
        mEtFirstName.setError(null);
        mEtLastName.setError(null);
    }


    private String readText(EditText editText) {
        return editText.getText().toString();
    }

    private void showProgress() {
        mRlProgressBar.setVisibility(View.VISIBLE);
    }
}
