/*
 * Shows a title-less dialog with two choices, reports the tapped choice to a
 * CancelSubscriptionListener and then closes. The layout and both view ids are looked up by name
 * through DisplayUtils rather than through generated R fields. setListener must be called before
 * either choice is tapped, because onClick calls the listener without a null check.
 */
package com.garrotor.amreader.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.amreader.listeners.CancelSubscriptionListener;
import com.garrotor.amreader.util.DisplayUtils;

public class CancelSubscriptionDialog extends DialogFragment implements View.OnClickListener {

    private static String TAG = CancelSubscriptionDialog.class.toString();
    private CancelSubscriptionListener listener;

    private TextView cancelView;
    private TextView discardView;

    public void setListener(CancelSubscriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The resource names are resolved at runtime against the hosting activity's package
        // resources.
        View dialogView = inflater.inflate(DisplayUtils.getResourceId(getActivity(), "dialog_cancel_subscription", "layout"), container, false);
        cancelView = (TextView) dialogView.findViewById(DisplayUtils.getResourceId(getActivity(),
                "tvCancel", "id"));
        discardView = (TextView) dialogView.findViewById(DisplayUtils.getResourceId(getActivity(),
                "tvDiscard", "id"));

        cancelView.setOnClickListener(this);
        discardView.setOnClickListener(this);


        return dialogView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The two views are told apart by id. Each branch notifies the listener before dismissing.
        if (v.getId() == cancelView.getId()) {
            listener.onCancelClicked();
            dismiss();
        } else if (v.getId() == discardView.getId()) {
            listener.onDiscardClicked();
            dismiss();
        }
    }

}
