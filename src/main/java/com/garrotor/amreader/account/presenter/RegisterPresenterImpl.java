/*
 * Sits between the register screen and RegisterController. register clears old errors and shows
 * progress before handing the form to the controller. The controller then calls back into the
 * error, hide-progress, fill-credentials and show-terms methods, each of which forwards to the
 * AccountView. initScreen picks the form or the offline messages from the device's connection
 * state.
 */
package com.garrotor.amreader.account.presenter;

import android.content.Context;

import com.garrotor.amreader.account.service.RegisterController;
import com.garrotor.amreader.account.service.RegisterListener;
import com.garrotor.amreader.account.view.AccountView;
import com.garrotor.android.core.util.DeviceUtils;

public class RegisterPresenterImpl implements RegisterPresenter {

    private AccountView view;
    private Context context;

    /**
     * Typed as the listener interface, so register and cancel are the only controller calls made
     * here; the controller is built with this presenter as its callback target.
     */
    private RegisterListener controller;

    public RegisterPresenterImpl(Context context, AccountView registerView) {
        this.context = context;
        view = registerView;
        controller = new RegisterController(context, this);
    }

    @Override
    public void register(String first, String last, String email, String password, String confirmPassword) {
        // Errors are cleared before validation runs so that fields fixed since the last attempt
        // lose their marks.
        resetErrors();
        view.showProgress();
        controller.register(first, last, email, password, confirmPassword);
    }

    @Override
    public void initScreen() {
        // When offline the form is hidden and the button disabled; the airplane message is added
        // only in airplane mode, while the offline message shows either way.
        if (!DeviceUtils.isConnected(context)) {
            view.hideRegisterForm();
            if (DeviceUtils.isAirplaneModeOn(context)) {
                view.showAirplaneModeMessage();
            }
            view.showOfflineMessage();
            view.disableRegisterButton();
        } else {
            view.showRegisterForm();
        }
    }

    @Override
    public void showTerms(String message) {
        view.showTermsHtml(message);
        view.showTermsService();
    }

    @Override
    public void cancel() {
        // The controller answers cancel by fetching latest news, and that reply comes back here
        // through showTerms.
        controller.cancel();
    }

    /**
     * Marks the email as invalid.
     */
    @Override
    public void showEmailError() {
        view.showEmailError();
    }

    @Override
    public void showPasswordError() {
        view.showPassError();
    }

    @Override
    public void showConfirmPasswordError() {
        view.showPassConfirmError();
    }

    @Override
    public void fillCredentials(String email, String password) {
        view.onAccountCreated(email, password);
    }



    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    /**
     * Clear possible errors
     */
    public void resetErrors() {
        view.clearErrors();
    }
}
