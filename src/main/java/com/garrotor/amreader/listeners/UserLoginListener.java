package com.garrotor.amreader.listeners;

import com.garrotor.android.core.model.UserInfo;

/**
 * Told by the login controller when a user signs in or out, so the host can store the user and
 * refresh what depends on the session.
 */
public interface UserLoginListener {
    /**
     * The user signed in and his info was fetched.
     */
    void onUserLoggedIn(UserInfo user);

    /**
     * The user signed out.
     */
    void onUserLoggedOut();
}
