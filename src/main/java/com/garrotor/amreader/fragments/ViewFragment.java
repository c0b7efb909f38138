/*
 * Shows the story grid of StoryListFragment for the view function. A tapped story is passed to the
 * host activity's PreviewListener, which opens it.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.garrotor.android.core.model.Story;

/**
 * Story grid of the view function. It is StoryListFragment's grid, but a tapped story is opened in
 * the reader (through the host's PreviewListener) instead of being shared.
 */
public class ViewFragment extends StoryListFragment {

    public static ViewFragment newInstance(String type) {
        ViewFragment fragment = new ViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The grid's listener is replaced after super.onAttach has run. The host activity must
        // implement MenuItemContentFragment.PreviewListener, otherwise the cast fails with
        // ClassCastException on the first tap.
        listener = new OnStoryClickListener() {
            @Override
            public void onStoryClicked3(Story story) {
                ((MenuItemContentFragment.PreviewListener) activity).onStoryClicked(story);
            }
        };
    }
}
