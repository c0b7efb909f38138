package com.garrotor.amreader.account.view;

import com.garrotor.android.core.model.UserInfo;

/**
 * This interface displays the visual elements of the sign-in screens
 * that the login presenter drives.
 */
public interface SignInView {
    void showLoginProgress();

    void hideLoginProgress();

    void setEmail(String email);

    void setPassword(String password);

    /**
     * Shows the signed-in user.
     */
    void showUserInfo(UserInfo userInfo);

    /**
     * Called by checkSession when its hideStartupPic flag is false.
     */
    void hideStartupScreen();

    /**
     * Shown without a stored user when checkSession's signingIn flag is set.
     */
    void showSignedInView();

    /**
     * Shown without a stored user when checkSession's signingIn flag is clear.
     */
    void showGuestView();

    /**
     * Called after a failed login and after signing out.
     */
    void showLoginError();

    /**
     * Called when the email is empty.
     */
    void showLoginForm();

    /**
     * Called when the password is empty.
     */
    void hideLoginForm();
}
