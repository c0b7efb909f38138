package com.garrotor.amreader.account.presenter;

import android.os.Bundle;

import com.garrotor.android.core.model.UserInfo;

/**
 * This presenter belongs to the login view, which contains the
 * methods defined to communicate user interaction in login screens to
 * controllers
 */
public interface LoginPresenter {
    void showEmailError();

    /**
     * Logs in again with the email and password kept in the saved state.
     */
    void restoreCredentials(Bundle savedState);

    /**
     * Also clears the typed credentials and hides the login progress.
     */
    void showUserInfo(UserInfo userInfo);

    /**
     * Login with the given credentials
     *
     * @param email email address of user to login
     * @param password password of user to login
     */
    void login(String email, String password);

    /**
     * Check user session and show its data in case of having
     * a session from previous login
     *
     * @param signingIn      flag that selects the view shown when there is no
     *                       stored user
     * @param hideStartupPic when false, the startup screen is hidden
     */
    void checkSession(boolean signingIn, boolean hideStartupPic);

    /**
     * Marks the password as missing
     */
    void showPasswordError();


    /**
     * hide login progress
     */
    void hideLoginProgress();


    /**
     * show login error and update screen view
     */
    void onLoginFailed();

    /**
     * Display confirmation dialog for sign out
     */
    void confirmSignOut();
}
