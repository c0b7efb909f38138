package com.garrotor.amreader.account.presenter;

/**
 * This interface belongs to the RegisterPresenter, which contains the
 * methods defined to communicate user interaction in register screens to
 * controllers
 */
public interface RegisterPresenter {
    /**
     * Called by the controller when the email fails validation.
     */
    void showEmailError();

    void showTerms(String message);

    void fillCredentials(String email, String password);

    void register(String first, String last, String email, String password, String confirmPassword);

    /**
     * The controller calls this when the password is empty and showConfirmPasswordError when the
     * confirmation is empty.
     */
    void showPasswordError();

    void showConfirmPasswordError();

    void hideProgress();

    /**
     * Initializes the register form taking into account the current
     * connectivity of the device.
     */
    void initScreen();

    /**
     * Passed on to the controller, which answers by fetching the latest news.
     */
    void cancel();
}
