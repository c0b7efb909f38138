/*
 * Wires the subscriber dialog's views. bind looks up the restore button, the waiting overlay and
 * the cancel button by id in source. It stores the first two in the target's fields and gives both
 * buttons debounced click listeners that call handleRestoreBtn and handleCancelBtn. unbind clears
 * the two fields.
 */
package com.garrotor.amreader.DialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hightimes.android.R;

public class DialogGooglePlaySubscriber$$ViewBinder<T extends DialogGooglePlaySubscriber> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_restore_dialog, "field 'btnRestore' and method 'handleRestoreBtn'");
    target.btnRestore = finder.castView(view, R.id.btn_restore_dialog, "field 'btnRestore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleRestoreBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.fr_waitting, "field 'frWaitting'");
    target.frWaitting = finder.castView(view, R.id.fr_waitting, "field 'frWaitting'");
    // The cancel button is only clicked, never stored, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.btn_cancel_dialog, "method 'handleCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleCancelBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnRestore = null;
    target.frWaitting = null;
  }
}
