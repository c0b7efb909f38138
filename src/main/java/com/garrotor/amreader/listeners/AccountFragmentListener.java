package com.garrotor.amreader.listeners;

/**
 * Callbacks of the account screens (sign in, register, forgot/change password, payment info and
 * subscription). The host (HomeActivity, or SettingsFragment for its panes) decides which account
 * screen comes next.
 */
public interface AccountFragmentListener {
    /**
     * Asks the host to show the sign-in screen.
     */
    void onLoginRequested();

    /**
     * The user confirmed signing out.
     */
    void onSignOut();

    /**
     * A Braintree payment flow has ended.
     *
     * @param result the customer info after a saved card or purchase, or null.
     */
    void onPaymentFinished(Object result);

    /**
     * Opens the create-account screen.
     */
    void createAccount();

    /**
     * Opens the forgot-password screen.
     */
    void forgotPassword();

    /**
     * Opens the change-password screen.
     */
    void changePassword();

    /**
     * Opens the payment info screen.
     */
    void paymentInfo();

    /**
     * Opens the subscription screen.
     */
    void subscription();

    /**
     * Opens the card form to edit the stored card.
     */
    void editCard();

    /**
     * Opens the card form to add a card.
     */
    void addCard();

    /**
     * Opens the form to update the stored payment info.
     */
    void updateInfo();

    /**
     * A new account was registered.
     *
     * @param user     e-mail of the new account.
     * @param password its password.
     */
    void onAccountCreated(String user, String password);

    /**
     * The create-account screen was left without registering.
     */
    void onCreateAccountCancelled();

    /**
     * The forgot-password request was sent.
     */
    void onForgotPasswordSent();

    /**
     * The forgot-password screen was left without sending.
     */
    void onForgotPasswordCancelled();

    /**
     * The password was changed.
     */
    void onPasswordChanged();

    /**
     * The change-password screen was left without changing it.
     */
    void onChangePassCancelled();
}
