/*
 * Looks up each of the fragment's three views by id in the given source, casts it to the field's
 * type and stores it, failing when a view is absent. Unbinding sets those fields back to null so
 * the fragment holds no views afterwards.
 */
package com.garrotor.amreader.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.hightimes.android.R;

public class ContentMobileFragment$$ViewBinder<T extends ContentMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_issue_content, "field 'rvContents'");
    target.rvContents = finder.castView(view, R.id.rv_issue_content, "field 'rvContents'");
    view = finder.findRequiredView(source, R.id.progressbar_issue_profile_toc_mobile, "field 'progressToc'");
    target.progressToc = finder.castView(view, R.id.progressbar_issue_profile_toc_mobile, "field 'progressToc'");
    view = finder.findRequiredView(source, R.id.tv_toc_empty, "field 'tvTocEmpty'");
    target.tvTocEmpty = finder.castView(view, R.id.tv_toc_empty, "field 'tvTocEmpty'");
  }

  /**
   * Reached through ButterKnife.unbind, which ContentMobileFragment.onDestroy calls.
   */
  @Override public void unbind(T target) {
    target.rvContents = null;
    target.progressToc = null;
    target.tvTocEmpty = null;
  }
}
