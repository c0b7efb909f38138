/*
 * Wires the name-change dialog's views and listeners. bind looks up each required view by id in
 * source, stores it in the target's field, and attaches listeners that call back into the target.
 * The first-name and last-name inputs forward their focus state. The cancel button runs two target
 * methods in order, and the confirm button runs changeName. unbind clears only the five view
 * fields.
 */
package com.garrotor.amreader.DialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hightimes.android.R;

public class DialogChangeYourName$$ViewBinder<T extends DialogChangeYourName> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_first_name, "field 'mTvFirstName'");
    target.mTvFirstName = finder.castView(view, R.id.tv_first_name, "field 'mTvFirstName'");
    // The message names both the field and the focus method because one view serves both.
    // findRequiredView puts this message into the error it raises when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'mEtFirstName' and method 'onFirstNameFocusChanged'");
    target.mEtFirstName = finder.castView(view, R.id.et_first_name, "field 'mEtFirstName'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View focusedView, boolean gainFocus) {
        target.onFirstNameFocusChanged(gainFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_last_name, "field 'mTvLastName'");
    target.mTvLastName = finder.castView(view, R.id.tv_last_name, "field 'mTvLastName'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'mEtLastName' and method 'onLastNameFocusChanged'");
    target.mEtLastName = finder.castView(view, R.id.et_last_name, "field 'mEtLastName'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View focusedView, boolean gainFocus) {
        target.onLastNameFocusChanged(gainFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.view_group_progressbar, "field 'mRlProgressBar'");
    target.mRlProgressBar = finder.castView(view, R.id.view_group_progressbar, "field 'mRlProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_cancel_dialog, "method 'onCancleDialog' and method 'cancelLogin'");
    // The cancel button has no field. Its single debounced listener calls onCancleDialog and then
    // cancelLogin, so the dismissal happens first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCancleDialog();
        target.cancelLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_dialog, "method 'changeName'");
    // The debounced listener ignores taps that arrive right after one it has just handled, so a
    // quick double tap sends only one change-name request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changeName();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvFirstName = null;
    target.mEtFirstName = null;
    target.mTvLastName = null;
    target.mEtLastName = null;
    target.mRlProgressBar = null;
  }
}
