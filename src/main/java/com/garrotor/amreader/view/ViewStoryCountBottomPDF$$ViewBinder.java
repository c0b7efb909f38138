/*
 * A ButterKnife binder that looks up the story-count TextView in a ViewStoryCountBottomPDF and
 * clears that field again when unbinding.
 */
package com.garrotor.amreader.view;

import android.view.View;

import butterknife.ButterKnife;

import com.hightimes.android.R;

public class ViewStoryCountBottomPDF$$ViewBinder<T extends ViewStoryCountBottomPDF> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, so a bound view always has this TextView.
    view = finder.findRequiredView(source, R.id.txt_number_story, "field 'txt_number_story'");
    target.txt_number_story = finder.castView(view, R.id.txt_number_story, "field 'txt_number_story'");
  }

  @Override
  public void unbind(T target) {
    target.txt_number_story = null;
  }
}
