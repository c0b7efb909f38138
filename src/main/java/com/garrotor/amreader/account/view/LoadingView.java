package com.garrotor.amreader.account.view;

/**
 * This interface display any common progress outside any activity
 */

public interface LoadingView {
    /**
     * Takes the visibility as a flag instead of separate show and hide calls.
     */
    void setLoadingVisible(boolean Visible);
    void showLoading();

    /**
     * Hides the loading progress.
     */
    void hideLoading();
}
