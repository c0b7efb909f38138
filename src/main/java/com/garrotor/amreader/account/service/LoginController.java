/*
 * Validates login input and runs the login as a chain of service calls. The token from login is
 * saved and triggers a user-info fetch. When STORE_TYPE is 3, the user is saved and a Braintree
 * token is fetched before success is reported. Each reply arrives in onResponse, which picks the
 * next step by action type and ends either in showUserInfo plus the UserLoginListener callback, or
 * in the failure dialog. Sign-out is confirmed through a dialog and reported to the presenter and
 * the context, which must implement UserLoginListener.
 */
package com.garrotor.amreader.account.service;

import android.content.Context;
import android.content.DialogInterface;

import com.garrotor.amreader.account.presenter.LoginPresenter;
import com.garrotor.amreader.dialog.AppDialog;
import com.garrotor.amreader.listeners.UserLoginListener;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.TokenModel;
import com.garrotor.android.core.model.TokenResult;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.hightimes.android.R;

/**
 * Implements the controller for login screen, communicating with
 * user model and service and arbitrating the response to LoginPresenter
 */
public class LoginController implements ResponseListener {
    private Context context;
    private LoginPresenter view;
    private ServiceRequest api;
    /**
     * Session storage shared by the steps of the chain; the Braintree step reads back the user
     * saved in the user-info step.
     */
    private SessionManager userStore;

    public LoginController(Context context, LoginPresenter loginView) {
        this.context = context;
        view = loginView;
        userStore = new SessionManager(context);
        api = new ServiceRequest(context, this);
    }

    /**
     * Validate email and password to call login service
     *
     * @param email    User Information to login
     * @param password User Information to login
     */
    public void login(String email, String password, String deviceModel, String appVersion, String deviceOs, String language, String deviceUdid) {
        // Both emptiness checks always run, so with both fields blank both errors are shown.
        boolean error = false;

        // Callers must pass non-null email and password, since isEmpty is called on both.
        if (email.isEmpty()) {
            view.showEmailError();
            error = true;
        }
        if (password.isEmpty()) {
            view.showPasswordError();
            error = true;
        }
        if (!error) {
            // A new ServiceRequest is built with this controller as listener, so the result comes
            // back to onResponse.
            ServiceRequest request = new ServiceRequest(context, this);
            request.login(email, password, deviceModel, appVersion, deviceOs, language, deviceUdid);
            // The password is saved once the request is sent, before its outcome is known.
            userStore.savePassword(password);
        } else {
            // On a validation error no request is made and no response will arrive, so progress is
            // hidden here.
            view.hideLoginProgress();
        }
    }

    /**
     * Prompt user to confirm logging out.
     */
    public void confirmSignOut() {
        showSignOutDialog();
    }

    private void showSignOutDialog() {
        AppDialog.AppDialogBuilder dialogBuilder = new AppDialog.AppDialogBuilder(context);
        dialogBuilder.setTitle(context.getString(R.string.btnSignout_issueList)).setBody(context.getString(R.string.dialog_confirm_signout));
        // Only the positive button signs out, calling signOut before dismissing; the negative
        // button just dismisses.
        dialogBuilder.setPositiveButton(context.getString(R.string.SignOut), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signOut();
                dialog.dismiss();
            }
        }).setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AppDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Execute service results from user login.
     */
    @Override
    public void onResponse(ServiceResponse response) {
        ResultStatus status = response.getStatus();
        // A null status becomes Failed, so the switch does not throw and the failure branch runs.
        if(status == null){
            status = ResultStatus.Failed;
        }
        Object data = response.getData();
        ActionType type = response.getAction();

        switch (status) {
            case Success:
                switch (type) {
                    case ActionLogin:
                        TokenModel userToken = (TokenModel) data;
                        // A token reply without an access token counts as a failure; otherwise the
                        // token and its expiry are stored before the user-info request is sent.
                        if (userToken.getAccessToken() != null) {
                            userStore.saveToken(
                                    userToken.getAccessToken(),
                                    userToken.getExpiredIn());
                            new ServiceRequest(context, this).fetchUserInfo();
                        } else {
                            showLoginFailedDialog();
                        }
                        break;
                    case ActionGetUserInfo:
                        UserInfo userInfo = (UserInfo) data;
                        if (userInfo != null) {
                            // STORE_TYPE 3 adds a Braintree token step; any other store type
                            // reports success right here.
                            if (StoreConstants.STORE_TYPE == 3) {
                                // the token request signs with the stored user's e-mail
                                userStore.saveUser(userInfo);
                                new ServiceRequest(context, this).fetchBrainTreeToken();
                            } else {
                                view.showUserInfo(userInfo);
                                ((UserLoginListener) context).onUserLoggedIn(userInfo);
                            }
                        }
                        break;
                    case ActionGetBrainTreeToken:
                        TokenResult brainTreeToken = (TokenResult) data;
                        // Success is then reported with the user read back from storage, the one
                        // saved in the ActionGetUserInfo step.
                        userStore.saveBraintreeToken(brainTreeToken.getToken());
                        // Login success
                        view.showUserInfo(userStore.getUser());
                        ((UserLoginListener) context).onUserLoggedIn(userStore.getUser());
                        break;
                }
                break;
            case ServerError:
            case NoInternetConnection:
            case TimeOut:
            case NetworkError:
            case Unknown:
            case Failed:
                // A failure in any step of the login chain shows the failure dialog.
                switch (type) {
                    case ActionLogin:
                    case ActionGetUserInfo:
                    case ActionGetBrainTreeToken:
                        showLoginFailedDialog();
                        break;
                }
                break;
        }
    }

    /**
     * To show when any failure found in login procedure.
     */
    private void showLoginFailedDialog() {
        // Progress is hidden first, because this dialog ends both the failed-response path and the
        // missing-token path.
        view.hideLoginProgress();
        String waring = context.getString(R.string.WarningText);
        String warningMessage = context.getString(R.string.LoginFailed);
        String okText = context.getString(R.string.OKText);
        String helpText = context.getString(R.string.HelpText);
        DialogHelper.buildAndShowDialog(context, waring, warningMessage, okText, helpText, DialogHelper.DialogMode.WARNING_LOGIN_MODE, null);
    }

    /**
     * Make user sign out.
     */
    public void signOut() {
        // The presenter's onLoginFailed shows the sign-in screen and header, which is how the
        // signed-out state is drawn; the context is then told through UserLoginListener.
        view.onLoginFailed();
        ((UserLoginListener) context).onUserLoggedOut();
    }
}
