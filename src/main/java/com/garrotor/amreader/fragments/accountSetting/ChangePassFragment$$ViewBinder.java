/*
 * Binds the change-password dialog's views into ChangePassFragment's package-private fields and
 * wires their listeners to the fragment's handlers. Each view is looked up as required, with a
 * description naming the field and method for the lookup's error message, then cast to the field's
 * type. unbind clears the same nine fields.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hightimes.android.R;

public class ChangePassFragment$$ViewBinder<T extends ChangePassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_old_pass, "field 'tvOldPass'");
    target.tvOldPass = finder.castView(view, R.id.tv_old_pass, "field 'tvOldPass'");
    // The focus listener forwards only the hasFocus flag and drops the view argument. The same
    // pattern repeats for the new and confirm fields.
    view = finder.findRequiredView(source, R.id.edit_old_pass, "field 'edtOldPass' and method 'onOldPassFocusChanged'");
    target.edtOldPass = finder.castView(view, R.id.edit_old_pass, "field 'edtOldPass'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(android.view.View p0, boolean p1) {
        target.onOldPassFocusChanged(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_pass, "field 'tvNewPass'");
    target.tvNewPass = finder.castView(view, R.id.tv_new_pass, "field 'tvNewPass'");
    view = finder.findRequiredView(source, R.id.edit_new_pass, "field 'edtNewPass' and method 'onNewPassFocusChanged'");
    target.edtNewPass = finder.castView(view, R.id.edit_new_pass, "field 'edtNewPass'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(android.view.View p0, boolean p1) {
        target.onNewPassFocusChanged(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm_pass, "field 'tvConfirmPass'");
    target.tvConfirmPass = finder.castView(view, R.id.tv_confirm_pass, "field 'tvConfirmPass'");
    view = finder.findRequiredView(source, R.id.edit_confirm_pass, "field 'edtConfirmPass' and method 'onConfirmPassFocusChanged'");
    target.edtConfirmPass = finder.castView(view, R.id.edit_confirm_pass, "field 'edtConfirmPass'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(android.view.View p0, boolean p1) {
        target.onConfirmPassFocusChanged(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'handleCancelBtn'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.handleCancelBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'handleConfirmBtn'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.handleConfirmBtn();
      }
    });
    // The progress group is only stored, with no listener attached.
    view = finder.findRequiredView(source, R.id.view_group_progressbar, "field 'mRlProgressBar'");
    target.mRlProgressBar = finder.castView(view, R.id.view_group_progressbar, "field 'mRlProgressBar'");
  }

  /**
   * Only the field references are cleared. The listeners set during bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvOldPass = null;
    target.edtOldPass = null;
    target.tvNewPass = null;
    target.edtNewPass = null;
    target.tvConfirmPass = null;
    target.edtConfirmPass = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.mRlProgressBar = null;
  }
}
