/*
 * Validates register form data, reports errors through the RegisterPresenter and toasts, and sends
 * valid data to the register service. It also handles cancel by fetching latest news. The accepted
 * email and password are kept in fields until the register reply arrives in onResponse, which
 * passes them to fillCredentials. A news reply hands a name from the settings to showTerms.
 */
package com.garrotor.amreader.account.service;

import android.content.Context;

import com.garrotor.amreader.account.presenter.RegisterPresenter;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.android.core.model.EmptyModel;
import com.garrotor.android.core.model.RssInfoModel;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

/**
 * Controller that validates register data and requests the
 * creation of the user's account.
 */

public class RegisterController implements RegisterListener, ResponseListener {
    private Context context;
    private RegisterPresenter view;
    private ServiceRequest api;
    /**
     * Set only when a request is sent, so they hold the credentials of the latest registration
     * attempt for onResponse.
     */
    private String email;
    private String password;

    public RegisterController(Context context, RegisterPresenter view) {
        this.context = context;
        this.view = view;
        api = new ServiceRequest(context, this);
    }


    /**
     * Validate register data and request creation of the user.
     */
    @Override
    public void register(String first, String last, String email, String password, String confirmPassword) {
        boolean error = false;
        // An email passes if it contains an @ anywhere: "a@" passes, while "ab" gets both a toast
        // and the field error.
        if (email.isEmpty() || !email.contains("@")) {
            showError(context.getString(R.string.email_invalid));
            view.showEmailError();
            error = true;
        }
        if (password.isEmpty()) {
            view.showPasswordError();
            error = true;
        }
        if (confirmPassword.isEmpty()) {
            view.showConfirmPasswordError();
            error = true;
        }
        // Match and length are checked only once all three fields are non-empty, and in that
        // order. For example, "12345" typed twice fails the length check, while "123456" and
        // "123457" fail the match check first.
        if (!error) {
            if (!password.equals(confirmPassword)) {
                showError(context.getString(R.string.password_not_match));
            } else if (password.length() < 6) {
                showPasswordWarning();
            } else {
                this.email = email;
                this.password = password;
                // Progress stays shown until a successful register reply hides it in onResponse.
                api.register(first, last, email, password, confirmPassword);
            }
        } else {
            // Empty-field errors end here with progress hidden, since no request will answer.
            view.hideProgress();
        }
    }

    @Override
    public void cancel() {
        api.fetchLatestNews();
    }

    private void showError(String message) {
        view.hideProgress();
        DeviceUtils.showToast(context, message);
    }

    /**
     * Shows a warning dialog when the password is too short
     */
    public void showPasswordWarning() {
        view.hideProgress();
        String waring = context.getString(R.string.WarningText);
        String warningMessage = context.getString(R.string.warningChangePassText);
        DialogHelper.buildAndShowDialog(context, waring, warningMessage, null, null, DialogHelper.DialogMode.WARNING_LOGIN_MODE, null);
    }

    @Override
    public void onResponse(ServiceResponse response) {
        ResultStatus status = response.getStatus();
        ActionType type = response.getAction();
        // A missing action becomes ActionNone, so the switch does not throw on null.
        if (type == null) {
            type = ActionType.ActionNone;
        }
        Object data = response.getData();
        if (status == ResultStatus.Success) {
            switch (type) {
                case ActionRegister:
                    EmptyModel model = (EmptyModel) data;
                    view.hideProgress();
                    // A success with no data is read as an email already in use; only non-null
                    // data fills the credentials and reports the new account.
                    if (data != null) {
                        view.fillCredentials(email, password);
                        DeviceUtils.showToast(context, context.getString(R.string.acc_create_success));
                    } else {
                        DeviceUtils.showToast(context, context.getString(R.string.email_is_existed));
                    }
                    break;
                case ActionGetLastestNew:
                    RssInfoModel rssInfoModel = (RssInfoModel) data;

                    // If the news reply carries no model, showTerms still runs with this default.
                    String newsUrl = "";
                    if (rssInfoModel != null) {
                        newsUrl = rssInfoModel.getSetting().getLatestNews().getName();
                    }

                    view.showTerms(newsUrl);
                    break;
            }
        }
    }
}
