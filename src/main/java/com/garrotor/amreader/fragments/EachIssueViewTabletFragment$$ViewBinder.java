/*
 * Connects the issue fragment's view fields to the views of an inflated layout, and later drops
 * those references. bind looks up each id in source through the finder, casts the view to the
 * field's declared type and stores it on the target. unbind sets the same seventeen fields back to
 * null. ButterKnife.bind in the fragment's onCreateView and ButterKnife.unbind in its onDestroy
 * lead to these two methods, so the fields are usable only between those calls.
 */
package com.garrotor.amreader.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.hightimes.android.R;

public class EachIssueViewTabletFragment$$ViewBinder<T extends com.garrotor.amreader.fragments.EachIssueViewTabletFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: when an id is absent, findRequiredView fails and reports the quoted
   * field description, so the layout must contain all seventeen ids. castView converts the view to
   * the field's type, so a layout view of the wrong class fails here during binding rather than
   * later when the field is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_issue_name, "field 'textIssueName'");
    target.textIssueName = finder.castView(view, R.id.text_issue_name, "field 'textIssueName'");
    view = finder.findRequiredView(source, R.id.text_issue_description, "field 'textIssueDescription'");
    target.textIssueDescription = finder.castView(view, R.id.text_issue_description, "field 'textIssueDescription'");
    view = finder.findRequiredView(source, R.id.image_issue, "field 'imageIssueCover'");
    target.imageIssueCover = finder.castView(view, R.id.image_issue, "field 'imageIssueCover'");
    view = finder.findRequiredView(source, R.id.determinate, "field 'fabButton'");
    target.fabButton = finder.castView(view, R.id.determinate, "field 'fabButton'");
    view = finder.findRequiredView(source, R.id.progressbar_issue_view, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar_issue_view, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rl_middle, "field 'rlMiddle'");
    target.rlMiddle = finder.castView(view, R.id.rl_middle, "field 'rlMiddle'");
    view = finder.findRequiredView(source, R.id.rl_issue_description_wrapper, "field 'rlDescriptionWrapper'");
    target.rlDescriptionWrapper = finder.castView(view, R.id.rl_issue_description_wrapper, "field 'rlDescriptionWrapper'");
    view = finder.findRequiredView(source, R.id.rl_issue_description_wrapper_scroll, "field 'scrDescriptionWrapper'");
    target.scrDescriptionWrapper = finder.castView(view, R.id.rl_issue_description_wrapper_scroll, "field 'scrDescriptionWrapper'");
    view = finder.findRequiredView(source, R.id.rl_issue_image, "field 'rlCoverImage'");
    target.rlCoverImage = finder.castView(view, R.id.rl_issue_image, "field 'rlCoverImage'");
    view = finder.findRequiredView(source, R.id.rl_issue_description, "field 'rlDescription'");
    target.rlDescription = finder.castView(view, R.id.rl_issue_description, "field 'rlDescription'");
    view = finder.findRequiredView(source, R.id.rl_issue_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_issue_content, "field 'rlContent'");
    // breakLine is declared as a plain View, so the found view is stored as is, without a cast.
    view = finder.findRequiredView(source, R.id.vertical_break_line, "field 'breakLine'");
    target.breakLine = view;
    view = finder.findRequiredView(source, R.id.rv_issue_content, "field 'rvContents'");
    target.rvContents = finder.castView(view, R.id.rv_issue_content, "field 'rvContents'");
    view = finder.findRequiredView(source, R.id.rl_issue_name, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_issue_name, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_toc_empty, "field 'tvTocEmpty'");
    target.tvTocEmpty = finder.castView(view, R.id.tv_toc_empty, "field 'tvTocEmpty'");
    view = finder.findRequiredView(source, R.id.tv_price_left, "field 'tvPriceLeft'");
    target.tvPriceLeft = finder.castView(view, R.id.tv_price_left, "field 'tvPriceLeft'");
    view = finder.findRequiredView(source, R.id.tv_price_right, "field 'tvPriceRight'");
    target.tvPriceRight = finder.castView(view, R.id.tv_price_right, "field 'tvPriceRight'");
  }

  /**
   * Clears the fields in the same order bind set them; the views themselves are left untouched,
   * only the fragment's references to them go away.
   */
  @Override public void unbind(T target) {
    target.textIssueName = null;
    target.textIssueDescription = null;
    target.imageIssueCover = null;
    target.fabButton = null;
    target.progressBar = null;
    target.rlMiddle = null;
    target.rlDescriptionWrapper = null;
    target.scrDescriptionWrapper = null;
    target.rlCoverImage = null;
    target.rlDescription = null;
    target.rlContent = null;
    target.breakLine = null;
    target.rvContents = null;
    target.rlTitle = null;
    target.tvTocEmpty = null;
    target.tvPriceLeft = null;
    target.tvPriceRight = null;
  }
}
