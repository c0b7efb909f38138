package com.garrotor.amreader.account.presenter;

/**
 * Common components for a general loading screen.
 */

public interface LoadingPresenter {
    /**
     * Passed on as is to the LoadingView.
     */
    void showLoading();

    void setLoadingVisible(boolean isVisible);

    void hideLoading();
}
