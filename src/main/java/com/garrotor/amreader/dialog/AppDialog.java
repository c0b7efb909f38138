/*
 * Builds a title-less dialog from the dialog_custom_material layout, with a title, body text and
 * up to two buttons. AppDialogBuilder collects values through chained setters, and create()
 * inflates a fresh layout, fills it in and returns a new AppDialog. hideFooter and
 * applySingleButtonLayout act on the layout from the most recent create(), so they must be called
 * after it. Changes made through the setters show only after create() is called again. Button
 * listeners receive the dialog and the standard DialogInterface button constants.
 */
package com.garrotor.amreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garrotor.amreader.customizeView.TextViewRipple;
import com.hightimes.android.R;

public class AppDialog extends Dialog {

    Context context;

    public AppDialog(android.content.Context context) {
        super(context);
        this.context = context;
    }

    /*
     * Helper class for creating a custom dialog
     */

    public static class AppDialogBuilder {

        private String body;

        private View headerView;

        private View footerView;

        private String title;

        private String positiveText;

        private String negativeText;

        private OnClickListener positiveListener;

        private OnClickListener negativeListener;

        /**
         * Used by create() both to get the layout inflater and to construct the dialog.
         */
        private Context context;

        /**
         * Content of the last dialog made by create().
         */
        private View dialogLayout;

        public AppDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public AppDialogBuilder setBody(String body) {
            // A null body leaves the layout's own body text untouched when create() runs.
            try {
                this.body = body;
            }
            catch (Exception ex) {
            }
            return this;
        }

        /**
         * Set the title from String
         */

        public AppDialogBuilder setTitle(String title) {
            try {
                this.title = title;
            }
            catch (Exception ex) {
                Log.e("CustomDialog", "CustomDialog" + ex);
            }
            return this;
        }

        /**
         * Set positive button's text and listener
         */

        public AppDialogBuilder setPositiveButton(String positiveText, OnClickListener listener) {
            // In create(), a null text hides the positive button. A text with a null listener
            // shows the button, but create() attaches no click handler to it.
            try {
                this.positiveText = positiveText;
                this.positiveListener = listener;
            }
            catch (Exception ex) {
                Log.e("CustomDialog", "CustomDialog" + ex);
            }
            return this;
        }

        /**
         * Set negative button's text and listener
         */

        public AppDialogBuilder setNegativeButton(String negativeText, OnClickListener listener) {

            try {
                this.negativeText = negativeText;
                this.negativeListener = listener;
            }
            catch (Exception ex) {
                Log.e("CustomDialog", "CustomDialog" + ex);
            }

            return this;
        }

        /**
         * Hides the button row of the dialog made by create().
         */
        public void hideFooter() {
            // Throws a NullPointerException if create() has not run, because footerView is set
            // only there.
            footerView.setVisibility(View.GONE);
        }

        /**
         * For dialogs with one button: hides the negative button of the dialog made by create()
         * and lets the positive one take the whole footer width, its text centred.
         */
        public void applySingleButtonLayout() {
            // Needs create() to have run first, for the same reason. Changing the width on the
            // button's existing layout params and then calling requestLayout makes the wider
            // button take effect.
            dialogLayout.findViewById(R.id.btn_negative_dialog_custom_material).setVisibility(View.GONE);
            TextView positiveButton = (TextView) dialogLayout.findViewById(R.id.btn_positive_dialog_custom_material);
            positiveButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.requestLayout();
        }

        /**
         * Create a AppDialog with given arguments
         */
        @SuppressWarnings("deprecation")
        public AppDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Create AppDialog

            final AppDialog dialog = new AppDialog(context);

            // Android requires window features to be requested before any content is added, so
            // this call comes first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Inflate view layout

            View layout = inflater.inflate(R.layout.dialog_custom_material, null);
            // Kept so that hideFooter and applySingleButtonLayout can reach this layout after
            // create() returns.
            dialogLayout = layout;
            footerView = layout.findViewById(R.id.ll_footer_dialog_custom_material);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Setup View
            // Set the title

            try {
                ((TextViewRipple) layout.findViewById(R.id.tv_title_dialog_custom_material)).setText(title);
            }
            catch (Exception ex) {
                // If the title view is not a TextViewRipple, the cast fails, the failure is logged
                // and the title stays unset.
                Log.e("CustomDialog", "CustomDialog" + ex);
            }

            // Set positive Button and set the text and listener

            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.btn_positive_dialog_custom_material)).setText(positiveText);
                // The handler only calls the listener with BUTTON_POSITIVE and does not dismiss
                // the dialog itself, so the listener has to close it if needed.
                if (positiveListener != null) {

                    ((TextView) layout.findViewById(R.id.btn_positive_dialog_custom_material)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

            }
            else {
                // With no positive text, the button is removed from the footer layout.
                layout.findViewById(R.id.btn_positive_dialog_custom_material).setVisibility(View.GONE);
            }

            // Set negative Button and set the text and listener

            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.btn_negative_dialog_custom_material))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.btn_negative_dialog_custom_material)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                }
            }
            else {
                // With no negative text, the negative button is removed in the same way.
                layout.findViewById(R.id.btn_negative_dialog_custom_material).setVisibility(View.GONE);
            }

            // Set the AppDialog body

            if (body != null) {
                ((TextView) layout.findViewById(R.id.tv_body_dialog_custom_material)).setText(body);
            }
            else {
                if (headerView != null) {
                }
                else {
                }
            }

            dialog.setContentView(layout);

            return dialog;

        }

    }
}
