package com.garrotor.amreader.account.presenter;

import android.content.Context;
import android.os.Bundle;

import com.garrotor.amreader.account.service.LoginController;
import com.garrotor.amreader.account.view.SignInView;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.UserInfo;

/**
 * Manages communication with model and view of login presenter
 * and defines the execution of login screen.
 */
public class LoginPresenterImpl implements LoginPresenter {
    /**
     * Builds the login screen flow: the view shows progress and the LoginController does the
     * requests.
     */
    private Context context;
    private SignInView view;
    private LoginController controller;
    /**
     * Remembered so that a failed login shows the same view checkSession last chose.
     */
    private boolean hasSession;

    public LoginPresenterImpl(Context context, SignInView loginView) {
        this.context = context;
        view = loginView;
        controller = new LoginController(context, this);
    }

    /**
     * Login with the given credentials
     */
    @Override
    public void login(String email, String password) {
        DisplayUtils.hideKeyboard(context);
        view.showProgress();
        // The fields are filled with the values used, so a login restored from saved state shows
        // them too.
        view.setEmail(email);
        view.setPassword(password);
        String deviceModel = DisplayUtils.getDeviceModel();
        String appVersion = DisplayUtils.getAppVersion(context);
        String deviceOs = DisplayUtils.getDeviceOs();
        String language = DisplayUtils.getLanguage();
        String deviceUdid = DisplayUtils.getDeviceId(context);
        controller.login(
                email,
                password,
                deviceModel,
                appVersion,
                deviceOs,
                language,
                deviceUdid
        );
    }

    /**
     * Check user session. If exists previous session then update user info in UI
     */
    @Override
    public void checkSession(boolean signingIn, boolean hideStartupPic) {
        SessionManager storage = new SessionManager(context);
        UserInfo user = storage.getUser();
        // Recorded even when a user is stored, for use by a later failed login.
        hasSession = signingIn;
        if (user != null) {
            view.showUserInfo(user);
        } else {
            updateLoginView();
        }

        // Note the reversed flag: the startup screen is hidden only when hideStartupPic is false.
        if (!hideStartupPic) {
            view.layoutAccountColumns();
        }
    }

    /**
     * Show the signed in or guest view depending on the session flag
     */
    private void updateLoginView() {
        if (hasSession) {
            view.showSignInHeader();
        } else {
            view.showMobileHeader();
        }
    }

    /**
     * Update UI with user info and clear the email and password fields
     *
     * @param userInfo user details to show in UI
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        hideLoginProgress();
        // The fields are cleared so a shown session does not leave the password on screen.
        view.setPassword("");
        view.setEmail("");
        view.showUserInfo(userInfo);
    }

    @Override
    public void onLoginFailed() {
        // After the error the screen falls back to the view picked in checkSession.
        view.showSignInScreen();
        updateLoginView();
    }

    /**
     * Shows the error of the empty e-mail field.
     */
    @Override
    public void showEmailError() {
        view.showEmailError();
    }

    /**
     * Shows the error of the empty password field.
     */
    @Override
    public void showPasswordError() {
        view.showPasswordError();
    }

    @Override
    public void hideLoginProgress() {
        view.hideProgress();
    }

    /**
     * Confirm if user wants to exit of his session.
     */
    @Override
    public void confirmSignOut() {
        controller.confirmSignOut();
    }

    /**
     * Set the previous stored credentials
     *
     * @param savedState bundle that contains login information
     */
    @Override
    public void restoreCredentials(Bundle savedState) {
        loadCredentials(savedState);
    }


    private void loadCredentials(Bundle savedInstanceState) {
        // With no saved state no login is tried. Missing keys give null strings, which the
        // controller's isEmpty check does not allow for.
        if (savedInstanceState != null) {
            String email = savedInstanceState.getString("email");
            String password = savedInstanceState.getString("pass");
            login(email, password);
        }
    }


}
