/*
 * Shows stories that a FragmentNavigator hands over through onStoriesReady, instead of loading
 * them. setupContent builds the adapter from the stories field as it stands when the view is
 * created, so stories delivered later only update the field, not the list. The host activity is
 * cast to RssListener and passed to the adapter.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;

import com.garrotor.amreader.adapters.BookmarkStoryAdapter;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.model.Story;

import java.util.ArrayList;
import java.util.List;

public class RssContentsFragment extends BaseRecycleFragment implements FragmentNavigator.StoryListener {

    private static final String TAG = RssContentsFragment.class.getSimpleName();

    public static RssContentsFragment newInstance(String contentKey){
        RssContentsFragment fragment = new RssContentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_KEY, contentKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStoriesReady(ArrayList<Story> stories) {
        Log.d(TAG, "List Adapter size : " + stories.size());

        // Only stores the list; the adapter is not rebuilt here.
        this.stories = stories;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (RssListener) activity;
        } catch (Exception e) {
            Log.e(TAG, TAG + e);
        }
    }

    public interface RssListener extends BaseRecycleFragment.BaseListener{
        void onStoryClicked2(Story story);
    }

    @Override
    public void setupContent()
    {
        // Set up the RecyclerView and items
        adapter = new BookmarkStoryAdapter(getActivity(), listener, stories);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is shown at once without waiting for a loader, since the data is already in
        // stories.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loadItems(List<Object> items) {} // Empty, since we do nothing with items of type Object
}
