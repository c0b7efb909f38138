/*
 * Wires the pre-sign-in fragment's fields and click handlers to its inflated layout through
 * ButterKnife. Each id is looked up as a required view, stored in the target's field where one is
 * declared, and given a debouncing click listener that calls the matching handler. bind must run
 * on an already inflated layout, because findRequiredView throws when an id is absent; the
 * description strings name the field and method for that error. unbind nulls the seven view fields
 * so the fragment stops holding the views.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hightimes.android.R;

public class PreSignInFragment$$ViewBinder<T extends com.garrotor.amreader.fragments.accountSetting.PreSignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three cards are stored as plain View with no cast, so any view type with these ids fits;
    // each card's click calls its own card handler.
    view = finder.findRequiredView(source, R.id.card_view_play_subsriber, "field 'cardPlaySubsriber' and method 'clickCardPlay'");
    target.cardPlaySubsriber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.card_view_print_subsriber, "field 'cardPrintSubsriber' and method 'clickCardPrint'");
    target.cardPrintSubsriber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardPrint();
      }
    });
    view = finder.findRequiredView(source, R.id.card_view_new_account, "field 'cardCreateAccount' and method 'clickCardCreateAccount'");
    target.cardCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardCreateAccount();
      }
    });
    // The four padding containers are cast to the RelativeLayout field type, so a layout giving
    // these ids another view type fails here in castView; they get no listeners.
    view = finder.findRequiredView(source, R.id.rl_image_subsriber, "field 'rlIconSubsriber'");
    target.rlIconSubsriber = finder.castView(view, R.id.rl_image_subsriber, "field 'rlIconSubsriber'");
    view = finder.findRequiredView(source, R.id.rl_content_subsriber, "field 'rlContentSubsriber'");
    target.rlContentSubsriber = finder.castView(view, R.id.rl_content_subsriber, "field 'rlContentSubsriber'");
    view = finder.findRequiredView(source, R.id.rl_image_new_user, "field 'rlIconNewAccount'");
    target.rlIconNewAccount = finder.castView(view, R.id.rl_image_new_user, "field 'rlIconNewAccount'");
    view = finder.findRequiredView(source, R.id.rl_content_new_user, "field 'rlContentNewAccount'");
    target.rlContentNewAccount = finder.castView(view, R.id.rl_content_new_user, "field 'rlContentNewAccount'");
    // The two subscribe buttons only receive listeners and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_play_subsribe, "method 'clickPlaySubsriber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaySubsriber();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_print_subsribe, "method 'clickPrintSubsriber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrintSubsriber();
      }
    });
  }

  @Override public void unbind(T target) {
    target.cardPlaySubsriber = null;
    target.cardPrintSubsriber = null;
    target.cardCreateAccount = null;
    target.rlIconSubsriber = null;
    target.rlContentSubsriber = null;
    target.rlIconNewAccount = null;
    target.rlContentNewAccount = null;
  }
}
