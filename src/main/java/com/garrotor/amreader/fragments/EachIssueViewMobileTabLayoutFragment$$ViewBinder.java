/*
 * Binds the fragment's seven annotated view fields to views in an inflated layout, and releases
 * them again. bind looks up each view by resource id in the source, casts it to the field's type
 * and assigns it to the target. unbind sets the same seven fields back to null.
 */
package com.garrotor.amreader.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.hightimes.android.R;

public class EachIssueViewMobileTabLayoutFragment$$ViewBinder<T extends EachIssueViewMobileTabLayoutFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife throws when an id is missing from the source, and the
   * quoted field name goes into its message. The cast that follows checks the found view against
   * the field's declared type. A field added here also needs a matching line in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_issue_name, "field 'textIssueName'");
    target.textIssueName = finder.castView(view, R.id.text_issue_name, "field 'textIssueName'");
    view = finder.findRequiredView(source, R.id.tv_price_left, "field 'tvPriceLeft'");
    target.tvPriceLeft = finder.castView(view, R.id.tv_price_left, "field 'tvPriceLeft'");
    view = finder.findRequiredView(source, R.id.tv_price_right, "field 'tvPriceRight'");
    target.tvPriceRight = finder.castView(view, R.id.tv_price_right, "field 'tvPriceRight'");
    view = finder.findRequiredView(source, R.id.view_pager_container, "field 'viewPagerContainer'");
    target.viewPagerContainer = finder.castView(view, R.id.view_pager_container, "field 'viewPagerContainer'");
    view = finder.findRequiredView(source, R.id.sliding_tabs_issue_profile, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, R.id.sliding_tabs_issue_profile, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.rl_issue_name, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_issue_name, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rl_frame_content, "field 'rlFrameContent'");
    target.rlFrameContent = finder.castView(view, R.id.rl_frame_content, "field 'rlFrameContent'");
  }

  /**
   * ButterKnife.unbind reaches this from the fragment's onDestroy. It nulls every field that bind
   * set, so any later use of those views finds null.
   */
  @Override public void unbind(T target) {
    target.textIssueName = null;
    target.tvPriceLeft = null;
    target.tvPriceRight = null;
    target.viewPagerContainer = null;
    target.slidingTabLayout = null;
    target.rlTitle = null;
    target.rlFrameContent = null;
  }
}
