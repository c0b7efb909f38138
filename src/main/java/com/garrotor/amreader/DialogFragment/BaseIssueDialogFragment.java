/*
 * Supplies the shared lifecycle for the issue-list dialogs. onCreate removes the title bar.
 * onCreateView inflates the subclass layout, binds its annotated view fields and calls initViews.
 * onActivityCreated then calls loadData, so a subclass's view setup always runs before its data
 * step. Several teardown callbacks release the view bindings, after which the bound fields must
 * not be used.
 */
package com.garrotor.amreader.DialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Handling life cycle, view init management and data loading here, sub dialog fragment will be specific for each.
 */
public abstract class BaseIssueDialogFragment extends DialogFragment {

    /**
     * Inflated root of the subclass layout, kept for the life of the view.
     */
    private View rootView;
    private int layoutId;

    /**
     * Layout resource that onCreateView inflates; it is read again each time the view is created.
     */
    protected abstract int getLayoutId();

    /**
     * Called after binding, so subclasses may use their bound view fields here.
     */
    protected abstract void initViews();

    /**
     * Called from onActivityCreated, after onCreateView has returned and initViews has run.
     */
    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove the dialog title bar
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutId = getLayoutId();
        rootView = inflater.inflate(layoutId, container, false);
        // Binding must come before initViews, which works on the injected view fields.
        ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // At this point the view exists and the host activity is created.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null, so no code may use them after this call.
        ButterKnife.unbind(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ButterKnife.unbind(this);
    }
}
