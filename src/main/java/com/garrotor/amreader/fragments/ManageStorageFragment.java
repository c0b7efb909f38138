/*
 * Shows a list of stored issue content and its total size. The list is built by StorageAdapter
 * over the Issue subfolder of the app's root storage path. The adapter also receives the
 * total-storage label, the content layout and the progress container so it can update them. When
 * the view is destroyed, the adapter is removed as an issue-download listener from
 * IssueController.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.adapters.StorageAdapter;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.hightimes.android.R;

import java.io.File;

public class ManageStorageFragment extends BaseFragment {
	private StorageAdapter storageAdapter;
	private ListView storageList;
	private TextView totalStorageText;
	private LinearLayout contentLayout;
	private RelativeLayout progressContainer;

	public ManageStorageFragment() {}

	/**
	 * Returns a new fragment with an empty arguments bundle; nothing reads arguments.
	 */
	public static ManageStorageFragment newInstance() {
		ManageStorageFragment fragment = new ManageStorageFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manage_storage, container, false);
		contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
		progressContainer = (RelativeLayout) view.findViewById(R.id.view_group_progressbar);
		totalStorageText = (TextView) view.findViewById(R.id.tvtotalstorage);
		storageList = (ListView) view.findViewById(R.id.lvStorageItems);
		// Issues live in the "Issue" subfolder of the root path, so StorageAdapter sees only that
		// folder.
		File rootFolder = new File(FileUtils.getRootPath(getActivity()) + "/Issue/");
		// The adapter gets the folder path and the label, content and progress views, so it can
		// fill in totals and switch between the progress and content views itself.
		storageAdapter = new StorageAdapter(getActivity(), rootFolder.getPath(), totalStorageText, contentLayout, progressContainer);
		storageList.setAdapter(storageAdapter);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The listener is removed before super.onDestroyView, while getActivity still provides a
		// context for IssueController.getInstance.
		IssueController.getInstance(getActivity()).removeIssueDownloadListener(storageAdapter);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
