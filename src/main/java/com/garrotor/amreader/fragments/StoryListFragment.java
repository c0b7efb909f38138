/*
 * Shows stories in the grid provided by BaseGridFragment. The story list is handed in through
 * onStoriesReady and bound to a StoryAdapter in setupContent. Taps are forwarded to the host
 * activity as onStoryClicked3, and the loading view is swapped for the grid after binding.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garrotor.amreader.adapters.StoryAdapter;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.model.Story;

import java.util.ArrayList;
import java.util.List;

public class StoryListFragment extends BaseGridFragment
        implements FragmentNavigator.StoryListener {
    public static final String TAG = StoryListFragment.class.getSimpleName();

    public interface OnStoryClickListener extends GridListener {
        void onStoryClicked3(Story story);
    }

    public static StoryListFragment newInstance(String type) {

        StoryListFragment fragment = new StoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the list; it must arrive before setupContent builds the adapter to be shown.
     */
    @Override
    public void onStoriesReady(ArrayList<Story> stories) {
        this.stories = stories;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is expected to implement the callback interface;
        // if it does not, the error is only logged
        try {
            listener = (OnStoryClickListener) activity;
        }
        catch (Exception ex) {
            Log.e(TAG, TAG + ex );
        }
    }

    @Override
    public void setupContent() {
        adapter = new StoryAdapter(getActivity(), stories);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The story comes from the row's view tag; taps are ignored when the tag or the
                // listener is missing.
                StoryAdapter.ViewHolder holder = (StoryAdapter.ViewHolder) view.getTag();
                if (holder != null && listener != null) {
                    ((OnStoryClickListener) listener).onStoryClicked3(holder.story);
                }
            }
        });


        // Posting runs the visibility swap on a later pass of the UI loop, after the grid has
        // received its adapter and click listener.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loadItems(List<Object> items) {

    }
}
