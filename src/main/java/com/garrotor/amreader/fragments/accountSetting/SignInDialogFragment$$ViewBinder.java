/*
 * Connects the sign-in dialog's fields and handlers to its layout through ButterKnife. Each id is
 * found as a required view, cast to its declared field type, and given click or focus listeners
 * that call into the fragment. Because of the casts, a layout that changes a view's type fails
 * when binding rather than later. unbind nulls the eight fields, which is why hideProgress checks
 * mRlProgressBar for null.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.hightimes.android.R;

public class SignInDialogFragment$$ViewBinder<T extends com.garrotor.amreader.fragments.accountSetting.SignInDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The subscription notice is both a field and clickable; its click calls handleSendEmail.
    view = finder.findRequiredView(source, R.id.tv_subscription, "field 'tvSubscription' and method 'handleSendEmail'");
    target.tvSubscription = finder.castView(view, R.id.tv_subscription, "field 'tvSubscription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPass' and method 'handleForgotPass'");
    target.tvForgotPass = finder.castView(view, R.id.tv_forgot_password, "field 'tvForgotPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleForgotPass();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email_username, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email_username, "field 'tvEmail'");
    // The password label comes from id tv3, and onFocusChanged recolors it.
    view = finder.findRequiredView(source, R.id.tv3, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv3, "field 'tvPassword'");
    // The focus listeners pass only the hasFocus flag, which the fragment uses to recolor the
    // matching label.
    view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditTextEmail' and method 'onEmailFocusChanged'");
    target.mEditTextEmail = finder.castView(view, R.id.edit_email, "field 'mEditTextEmail'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEmailFocusChanged(p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.edit_pass, "field 'mEditTextPass' and method 'onFocusChanged'");
    target.mEditTextPass = finder.castView(view, R.id.edit_pass, "field 'mEditTextPass'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.view_group_progressbar, "field 'mRlProgressBar'");
    target.mRlProgressBar = finder.castView(view, R.id.view_group_progressbar, "field 'mRlProgressBar'");
    // Cancel carries two @OnClick handlers, so a single click calls closeSignInDialog and then
    // handleCancelBtn, in that order.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel', method 'closeSignInDialog', and method 'handleCancelBtn'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSignInDialog();
        target.handleCancelBtn();
      }
    });
    // The sign-in button has no field; only its handler is bound.
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'handleSignIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSignIn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvSubscription = null;
    target.tvForgotPass = null;
    target.tvEmail = null;
    target.tvPassword = null;
    target.mEditTextEmail = null;
    target.mEditTextPass = null;
    target.mRlProgressBar = null;
    target.btnCancel = null;
  }
}
