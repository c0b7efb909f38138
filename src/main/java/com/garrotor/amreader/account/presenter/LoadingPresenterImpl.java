/*
 * Passes each show, hide and visibility call straight through to the LoadingView given at
 * construction, adding no state or logic of its own.
 */
package com.garrotor.amreader.account.presenter;

import android.content.Context;

import com.garrotor.amreader.account.view.LoadingView;

public class LoadingPresenterImpl implements LoadingPresenter {

    private LoadingView view;
    private Context context;

    public LoadingPresenterImpl(Context context, LoadingView loadingView) {
        this.context = context;
        view = loadingView;
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        view.setLoadingVisible(isVisible);
    }
}
