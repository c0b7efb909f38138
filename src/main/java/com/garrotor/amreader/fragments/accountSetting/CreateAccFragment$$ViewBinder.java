/*
 * Connects a CreateAccFragment to its inflated layout. bind looks up each view by resource id in
 * the source, casts it to the type of the matching field and stores it on the target. It also
 * hooks focus and click listeners that forward events to the fragment's handler methods. unbind
 * clears the same fields so the fragment no longer holds the views, while the listeners stay on
 * the views. bind needs the full layout, since every lookup is required and ButterKnife fails when
 * an id is missing or its view has the wrong type.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.hightimes.android.R;

/**
 * <p/>
 * This class uses generate for ButterKnife. Adding not need change.
 */
public class CreateAccFragment$$ViewBinder<T extends CreateAccFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * One local view is reused for every lookup, so each listener is attached to the view that was
     * just cast into its field. The description string only appears in the failure message when an
     * id is absent or a cast does not match.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
        target.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
        view = finder.findRequiredView(source, R.id.tv_pass_confirm, "field 'tvPasssConfirm'");
        target.tvPasssConfirm = finder.castView(view, R.id.tv_pass_confirm, "field 'tvPasssConfirm'");
        // The password field both fills mEditPass and gets a focus listener. Only the gained or
        // lost flag is passed on; the view argument is dropped.
        view = finder.findRequiredView(source, R.id.edit_pass, "field 'mEditPass' and method 'onPassFocusChanged'");
        target.mEditPass = finder.castView(view, R.id.edit_pass, "field 'mEditPass'");
        // target is final so the anonymous listener can reach it. The listener keeps forwarding to
        // the fragment even after unbind has nulled its fields, so the focus handlers it calls may
        // run while the labels are null.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onPassFocusChanged(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_pass_confirm, "field 'mEditPassConfirm' and method 'onPassConfirmFocusChanged'");
        target.mEditPassConfirm = finder.castView(view, R.id.edit_pass_confirm, "field 'mEditPassConfirm'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onPassConfirmFocusChanged(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditEmail' and method 'onEmailFocusChanged'");
        target.mEditEmail = finder.castView(view, R.id.edit_email, "field 'mEditEmail'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEmailFocusChanged(p1);
            }
        });
        // The layout containers, the progress overlay and the terms panel are stored without
        // listeners. The fragment switches between the form and the terms view only by changing
        // their visibility.
        view = finder.findRequiredView(source, R.id.rl_content_above, "field 'mRLContentAbove'");
        target.mRLContentAbove = finder.castView(view, R.id.rl_content_above, "field 'mRLContentAbove'");
        view = finder.findRequiredView(source, R.id.rl_fields_create_acc, "field 'mRlFieldsCreateAcc'");
        target.mRlFieldsCreateAcc = finder.castView(view, R.id.rl_fields_create_acc, "field 'mRlFieldsCreateAcc'");
        view = finder.findRequiredView(source, R.id.below_btn, "field 'mRlBottomButton'");
        target.mRlBottomButton = finder.castView(view, R.id.below_btn, "field 'mRlBottomButton'");
        view = finder.findRequiredView(source, R.id.ln_term_service, "field 'mLnTermService'");
        target.mLnTermService = finder.castView(view, R.id.ln_term_service, "field 'mLnTermService'");
        // view_group_progressbar becomes the overlay that the fragment's showProgress and
        // hideProgress toggle between VISIBLE and GONE.
        view = finder.findRequiredView(source, R.id.view_group_progressbar, "field 'mRlProgressBar'");
        target.mRlProgressBar = finder.castView(view, R.id.view_group_progressbar, "field 'mRlProgressBar'");
        view = finder.findRequiredView(source, R.id.ln_term_service_mobile, "field 'mLnTermServiceMobile'");
        target.mLnTermServiceMobile = finder.castView(view, R.id.ln_term_service_mobile, "field 'mLnTermServiceMobile'");
        view = finder.findRequiredView(source, R.id.wv_terms_of_service_content_mobile, "field 'mWebViewTermServiceContentMobile'");
        target.mWebViewTermServiceContentMobile = finder.castView(view, R.id.wv_terms_of_service_content_mobile, "field 'mWebViewTermServiceContentMobile'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted re-enable step. A fast double tap on create therefore calls handleCreateAcc once.
        view = finder.findRequiredView(source, R.id.btn_create_acc, "field 'btnCreate' and method 'handleCreateAcc'");
        target.btnCreate = finder.castView(view, R.id.btn_create_acc, "field 'btnCreate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.handleCreateAcc();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'handleCancelBtn'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.handleCancelBtn();
            }
        });
        // The terms label gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.tv_term_service, "method 'handlerTermService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.handlerTermService();
            }
        });
    }

    /**
     * Nulls the fifteen fields set in bind, in the same order. The terms label is not among them
     * because it was never stored.
     */
    @Override public void unbind(T target) {
        target.tvEmail = null;
        target.tvPass = null;
        target.tvPasssConfirm = null;
        target.mEditPass = null;
        target.mEditPassConfirm = null;
        target.mEditEmail = null;
        target.mRLContentAbove = null;
        target.mRlFieldsCreateAcc = null;
        target.mRlBottomButton = null;
        target.mLnTermService = null;
        target.mRlProgressBar = null;
        target.mLnTermServiceMobile = null;
        target.mWebViewTermServiceContentMobile = null;
        target.btnCreate = null;
        target.btnCancel = null;
    }
}
