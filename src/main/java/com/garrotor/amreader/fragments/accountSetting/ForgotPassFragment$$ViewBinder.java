/*
 * Attaches a ForgotPassFragment to its layout. bind fetches each required view by id and casts it
 * into the fragment's field. It adds a focus listener on the email field and debounced click
 * listeners on cancel and send. unbind nulls the six stored fields; the send button has a listener
 * but no field, so it is not cleared.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.hightimes.android.R;

/**
 * <p/>
 * This class uses generate for ButterKnife. Adding not need change.
 */
public class ForgotPassFragment$$ViewBinder<T extends ForgotPassFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The email field is both stored and given a focus listener that forwards only the has-focus
     * flag. The header, content container and progress overlay are stored without listeners.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_email_field, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tv_email_field, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.edit_email_change_pass, "field 'mEditEmail' and method 'onEmailFocusChanged'");
        target.mEditEmail = finder.castView(view, R.id.edit_email_change_pass, "field 'mEditEmail'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEmailFocusChanged(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_header, "field 'mTvHeaderTitle'");
        target.mTvHeaderTitle = finder.castView(view, R.id.tv_header, "field 'mTvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.ln1, "field 'mRlContent'");
        target.mRlContent = finder.castView(view, R.id.ln1, "field 'mRlContent'");
        view = finder.findRequiredView(source, R.id.view_group_progressbar, "field 'mRlViewGroupProgressbar'");
        target.mRlViewGroupProgressbar = finder.castView(view, R.id.view_group_progressbar, "field 'mRlViewGroupProgressbar'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'tvCancel' and method 'handleCancelBtn'");
        target.tvCancel = finder.castView(view, R.id.btn_cancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.handleCancelBtn();
            }
        });
        // Send is bound by a listener alone. Debouncing ignores a second tap until the main thread
        // runs its posted reset, so one tap starts one request.
        view = finder.findRequiredView(source, R.id.btn_send, "method 'handleSendBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.handleSendBtn();
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvEmail = null;
        target.mEditEmail = null;
        target.mTvHeaderTitle = null;
        target.mRlContent = null;
        target.mRlViewGroupProgressbar = null;
        target.tvCancel = null;
    }
}
