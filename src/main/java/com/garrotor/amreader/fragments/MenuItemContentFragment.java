/*
 * Lists the stories of one issue. setupContent starts a ListLoader for the issue id. When the base
 * class's onLoaded passes the results to loadItems, they are shown in a vertical list through a
 * SortedStoryAdapter. The host activity is cast to PreviewListener for clicks, and the preview
 * flag from the arguments is passed to the adapter.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.garrotor.amreader.adapters.SortedStoryAdapter;
import com.garrotor.amreader.task.ListLoader;
import com.garrotor.android.core.model.Story;

import java.util.List;

public class MenuItemContentFragment extends BaseRecycleFragment {
    public static final String TAG = MenuItemContentFragment.class.getSimpleName();
    protected static String ARG_IS_PREVIEW = "isPreview";

    private boolean isPreview;

    /**
     * Callbacks the host activity implements; the bookmark and search fragments also cast their
     * host to this type.
     */
    public interface PreviewListener extends BaseListener {
        void onItemOpened(Object object);
        void onItemSelected2(Object object);
        void onStoryClicked(Story story);
        void onBuyIssueClicked(Story story);
    }

    /**
     * Lists the stories of one issue; the issue id is the content key ListLoader loads.
     */
    public static MenuItemContentFragment newInstance(String issueId, boolean isPreview) {
        MenuItemContentFragment fragment = new MenuItemContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_KEY, issueId);
        args.putBoolean(ARG_IS_PREVIEW, isPreview);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement this interface is logged, and listener stays unset.
            listener = (PreviewListener) activity;
        }
        catch (Exception e) {
            Log.e(TAG, TAG + e);
        }

        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance. The flag is read before setupContent starts loading.
        isPreview = getArguments().getBoolean(ARG_IS_PREVIEW, false);
        Log.d(TAG, "Preview onAttach: " + isPreview);
    }

    @Override
    public void setupContent()
    {
        // type holds the issue id that newInstance stored, and this fragment is handed to the
        // loader as its ResultListener.
        new ListLoader(getActivity(), type, this).execute("MENU_ITEM_CONTENT");
    }

    @Override
    public void loadItems(List<Object> items){
        // Set up the RecyclerView and items
        adapter = new SortedStoryAdapter(getActivity().getApplicationContext(), listener, items, isPreview);
        // Replaces the grid layout manager from setupLayout with a single-column vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setBackgroundColor(Color.WHITE);
    }
}
