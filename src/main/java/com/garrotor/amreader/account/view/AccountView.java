package com.garrotor.amreader.account.view;

/**
 * This interface displays the visual elements of the create-account form
 * that the register presenter drives.
 */
public interface AccountView {
    /**
     * Shows the progress while the register request runs.
     */
    void showLoading();

    /**
     * Called when the email fails validation.
     */
    void hideLoading();

    /**
     * Hides the form when the device is offline.
     */
    void hideRegisterForm();

    void showAirplaneModeMessage();

    void showOfflineMessage();

    void disableRegisterButton();

    /**
     * Shows the form when the device is online.
     */
    void showRegisterForm();

    /**
     * Called with the latest news name the controller fetched after a cancel.
     */
    void showError(String message);

    /**
     * Called right after showError.
     */
    void focusFirstError();

    /**
     * Called when the password is empty.
     */
    void enableForm();

    /**
     * Called when the password confirmation is empty.
     */
    void disableForm();

    /**
     * Hands back the credentials of the account just created.
     */
    void fillCredentials(String email, String password);

    /**
     * Called when a register attempt has ended, whatever its outcome.
     */
    void showPasswordFields();

    void clearErrors();
}
