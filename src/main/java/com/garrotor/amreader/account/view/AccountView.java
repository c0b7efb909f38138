package com.garrotor.amreader.account.view;

/**
 * This interface displays the visual elements of the create-account form
 * that the register presenter drives.
 */
public interface AccountView {
    /**
     * Shows the progress while the register request runs.
     */
    void showProgress();

    /**
     * Hides the progress; every register attempt ends with it.
     */
    void hideProgress();

    /**
     * Marks the e-mail field as required.
     */
    void showEmailError();

    /**
     * Marks the password field as required.
     */
    void showPassError();

    /**
     * Marks the password confirmation field as required.
     */
    void showPassConfirmError();

    /**
     * Clears the marks of the fields.
     */
    void clearErrors();

    /**
     * Hides the form when the device is offline.
     */
    void hideRegisterForm();

    /**
     * Says that airplane mode is on.
     */
    void showAirplaneModeMessage();

    /**
     * Says that the device is offline.
     */
    void showOfflineMessage();

    /**
     * Disables the create-account button.
     */
    void disableRegisterButton();

    /**
     * Shows the form when the device is online.
     */
    void showRegisterForm();

    /**
     * Hands back the credentials of the account just created and closes the form.
     */
    void onAccountCreated(String user, String pass);

    /**
     * Called when the terms page starts loading.
     */
    void onTermsLoadStart();

    /**
     * Called when the terms page has loaded.
     */
    void onTermsLoadEnd();

    /**
     * Loads the terms of service.
     */
    void onTermsRequested();

    /**
     * Sets the field container's scroll to a small fixed offset.
     */
    void resetScroll();

    /**
     * Swaps the form for the terms panel.
     */
    void showTermsService();

    /**
     * Loads the HTML into the terms panel.
     */
    void showTermsHtml(String termsHtml);

    /**
     * Called when the terms are shown.
     */
    void onTermsShown();
}
