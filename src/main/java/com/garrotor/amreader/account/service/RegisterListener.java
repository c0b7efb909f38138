package com.garrotor.amreader.account.service;

/**
 * This interface belongs to the register controller, which contains the
 * methods defined to communicate user interaction in register screens to
 * controllers
 */
public interface RegisterListener {
    /**
     * This method is responsible for signing a new user.
     *
     * @param first           User first name.
     * @param last            User last name.
     * @param userId          Email assigned to the user.
     * @param password        Password assigned to the user.
     * @param confirmPassword Retyping of the user password.
     */
    void register(String first, String last, String userId, String password, String confirmPassword);

    /**
     * Cancelling does not abort a pending registration; the controller answers it by requesting
     * the latest news instead.
     */
    void cancel();
}
