/*
 * Handles login session state for callers by delegating token, user, payment-token and password
 * storage to its own PreferenceStore. It adds two steps of its own: it parses the token lifetime
 * from a string, and it pulls the user id out of the stored user.
 */
package com.garrotor.android.core.session;

import android.content.Context;

import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.preferences.PreferenceStore;

public class SessionManager {
    private Context context;
    private PreferenceStore preferenceStore;

    public SessionManager(Context context) {
        this.context = context;

        preferenceStore = new PreferenceStore(context);
    }

    /**
     * When expiresIn is null nothing is saved, not even the token. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void saveToken(String token, String expiresIn) {
        if (expiresIn != null) {
            preferenceStore.saveToken(token, Integer.parseInt(expiresIn));
        }
    }

    public void clearToken() {
        preferenceStore.clearToken();
    }

    public String getToken() {
        return preferenceStore.getToken();
    }

    public UserInfo getUser(){
        return preferenceStore.getUser();
    }
    public void clearUser(){
        preferenceStore.clearUser();
    }
    public void saveUser(UserInfo userInfo){
        preferenceStore.saveUser(userInfo);
    }

    public void clearBraintreeToken(){
        preferenceStore.clearBraintreeToken();
    }
    public void saveBraintreeToken(String token){
        preferenceStore.saveBraintreeToken(token);
    }

    public void savePassword(String pass) {
        preferenceStore.savePassword(pass);
    }

    public String getCheckedUserId(){
        return preferenceStore.getCheckedUserId();
    }

    /**
     * Requires a stored user: getUser returns null when no user name is saved, and the call chain
     * then throws NullPointerException.
     */
    public String getUserId(){
        return preferenceStore.getUser().getUserId();
    }

    public void setCheckedUserId(String id){
        preferenceStore.setCheckedUserId(id);
    }
}
