/*
 * Finds the description fragment's five views by id in the given source, casts each to its field's
 * type and stores it, failing when any view is absent. Unbinding sets all five fields to null so
 * the fragment keeps no views after it is unbound.
 */
package com.garrotor.amreader.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.hightimes.android.R;

public class DescriptionMobileFragment$$ViewBinder<T extends DescriptionMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_issue_description, "field 'issueDescription'");
    target.issueDescription = finder.castView(view, R.id.text_issue_description, "field 'issueDescription'");
    view = finder.findRequiredView(source, R.id.image_issue, "field 'imageIssue'");
    target.imageIssue = finder.castView(view, R.id.image_issue, "field 'imageIssue'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollDescription'");
    target.scrollDescription = finder.castView(view, R.id.scroll_view, "field 'scrollDescription'");
    view = finder.findRequiredView(source, R.id.linear_scroll_view, "field 'scrollLinear'");
    target.scrollLinear = finder.castView(view, R.id.linear_scroll_view, "field 'scrollLinear'");
    // The progress button field is filled from the view with id determinate, whose id does not
    // follow the field's name.
    view = finder.findRequiredView(source, R.id.determinate, "field 'fabButton'");
    target.fabButton = finder.castView(view, R.id.determinate, "field 'fabButton'");
  }

  /**
   * Reached through ButterKnife.unbind, which DescriptionMobileFragment.onDestroy calls.
   */
  @Override public void unbind(T target) {
    target.issueDescription = null;
    target.imageIssue = null;
    target.scrollDescription = null;
    target.scrollLinear = null;
    target.fabButton = null;
  }
}
