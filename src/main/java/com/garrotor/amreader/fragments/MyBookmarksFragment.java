/*
 * Lists the bookmarks of the currently selected issue, using the BaseBookmarkFragment flow.
 * createContentView inflates the layout, bindViews finds the loading and container views, and
 * setupViews starts a ListLoader for the selected issue with "MENU_ITEM_BOOKMARK" and this
 * fragment as the callback. onLoaded keeps the entries and hides the loading view, and
 * refreshBookmarks runs the same loader again.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrotor.amreader.task.ListLoader;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.List;

public class MyBookmarksFragment extends BaseBookmarkFragment {
	/**
	 * Holds the most recent list handed to onLoaded; it is null before the first load completes.
	 */
	private List<Object> bookmarks;

	public MyBookmarksFragment() {}

	public static MyBookmarksFragment newInstance() {
		return new MyBookmarksFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void bindViews(View view) {
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		// Only phones bind the bookmark container; on tablets container keeps whatever value the
		// base class gives it.
		if (!DeviceUtils.isTablet(getActivity())) {
			container = (RelativeLayout) view.findViewById(R.id.my_bookmark_container);
		}
	}
	@Override
	public void setupViews() {
		Log.e(TAG, "setAdapterTask My Bookmark");
		// Each load asks for the "MENU_ITEM_BOOKMARK" list of the issue IssueController currently
		// has selected, taken from the application context.
		new ListLoader(getActivity(), IssueController.getInstance(getActivity().getApplicationContext()).getSelectedIssueId(), this).execute(new String[]{"MENU_ITEM_BOOKMARK"});
	}
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		return inflater.inflate(R.layout.fragment_my_bookmarks, container, attachToRoot);
	}
	@Override
	public void onResume() {
		Log.e(TAG, "onResume My Book");
		super.onResume();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onLoaded(List<Object> entryList) {
		// The base class handles the entries first; afterwards this fragment stores them and hides
		// the loading view.
		super.onLoaded(entryList);
		this.bookmarks = entryList;
		loadingLayout.setVisibility(View.GONE);
	}
	/**
	 * Starts a new load identical to setupViews, so bookmarks are re-read for whatever issue is
	 * selected at the time of the call.
	 */
	public void refreshBookmarks() {
		Log.e(TAG, "refreshDataBookmark My Book");
		new ListLoader(getActivity(), IssueController.getInstance(getActivity().getApplicationContext()).getSelectedIssueId(), this).execute(new String[]{"MENU_ITEM_BOOKMARK"});
	}
}
