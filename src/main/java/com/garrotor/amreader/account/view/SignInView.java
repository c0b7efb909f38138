package com.garrotor.amreader.account.view;

import com.garrotor.android.core.model.UserInfo;

/**
 * This interface displays the visual elements of the sign-in screens
 * that the login presenter drives.
 */
public interface SignInView {
    /**
     * Shows the progress while the login request runs.
     */
    void showProgress();

    /**
     * Hides the login progress.
     */
    void hideProgress();

    /**
     * Puts the e-mail into its field.
     */
    void setEmail(String email);

    /**
     * Puts the password into its field.
     */
    void setPassword(String password);

    /**
     * Shows the signed-in user.
     */
    void showUserInfo(UserInfo userInfo);

    /**
     * Lays the sign-in and payment panels out as columns.
     */
    void layoutAccountColumns();

    /**
     * Shows the sign-in header texts in place of the mobile header.
     */
    void showSignInHeader();

    /**
     * Shows the mobile header in place of the sign-in header texts.
     */
    void showMobileHeader();

    /**
     * Shows the sign-in form in place of the user's details.
     */
    void showSignInScreen();

    /**
     * Marks the e-mail field as required.
     */
    void showEmailError();

    /**
     * Marks the password field as required.
     */
    void showPasswordError();
}
