/*
 * Connects the mobile dialog's four view fields to the views in its inflated layout, and clears
 * them again.
 */
package com.garrotor.amreader.DialogFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.hightimes.android.R;

public class DialogIssueListViewMobile$$ViewBinder<T extends DialogIssueListViewMobile> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each id under the source view and casts it to the field's type. If any of the four views
   * is missing, binding fails, and the quoted field name goes into the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_front_close, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.button_front_close, "field 'btnClose'");
    view = finder.findRequiredView(source, R.id.view_pager_wrapper, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager_wrapper, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.image_swipe, "field 'imageSwipe'");
    target.imageSwipe = finder.castView(view, R.id.image_swipe, "field 'imageSwipe'");
    view = finder.findRequiredView(source, R.id.progressbar_issue_list, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar_issue_list, "field 'progressBar'");
  }

  /**
   * Reached through ButterKnife.unbind. After it runs, all four fields are null, so fragment code
   * that touches them afterwards fails.
   */
  @Override public void unbind(T target) {
    target.btnClose = null;
    target.viewPager = null;
    target.imageSwipe = null;
    target.progressBar = null;
  }
}
