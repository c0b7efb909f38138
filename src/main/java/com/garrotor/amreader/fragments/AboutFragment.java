/*
 * Shows a list of about items and opens the page that belongs to the tapped row, with each row's
 * list position used as the index into both TITLE_IDS and MENU_KEYS. On non-phone devices the list
 * sits beside a child frame. The how-to page is loaded into that frame at once, and row 0 is
 * clicked through a posted runnable so it is highlighted. On phones a footer is added and clicks
 * navigate at activity level through FragmentNavigator. The highlight is tracked with
 * selectedHolder and pendingHolder and is restored in onActivityResult for request code 2, or in
 * onResume when needsRefresh is set. The host activity must implement OnAboutItemClickListener,
 * and clicks do nothing while it is detached.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class AboutFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The fragment's ListView/GridView.
	 */
	private AbsListView listView;
	private RelativeLayout aboutListLayout;

	/**
	 * The Adapter which will be used to populate the ListView/GridView with
	 * Views.
	 */
	private ListAdapter adapter;
	private static final String TAG = AboutFragment.class.getSimpleName();
	private OnAboutItemClickListener listener;
	/**
	 * Last position passed to onItemClick or onItemSelected.
	 */
	int position = 0;

	/**
	 * String resource ids for the row titles; its length is the adapter's row count, and getView
	 * indexes it by position.
	 */
	private static int[] TITLE_IDS = new int[]{};

	// null entries have no fragment of their own
	private static String[] MENU_KEYS = new String[]{"MENU_ITEM_HOW_TO_NAVIGATE", null, null, null, null,
			"MENU_ITEM_TERM_OF_SERVICE", "MENU_ITEM_PRIVACY_POLICY", null, null};
	/**
	 * Written only for rows whose MENU_KEYS entry is non-null.
	 */
	private int selectedIndex = 0;
	/**
	 * Holder of the row whose page is currently shown; it is highlighted again after returning
	 * from another screen.
	 */
	private AboutAdapter.ViewHolder selectedHolder = null;
	private AboutAdapter.ViewHolder pendingHolder = null; // item clicked without a menu fragment; it is
															// deselected again when we come back

	public static AboutFragment newInstance() {
		// The arguments bundle is empty; no state is passed in.
		AboutFragment fragment = new AboutFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "requestCode => " + requestCode + " resultCode : " + resultCode);
		// For request code 2 the visible page's row is lit again and the pending row is dimmed.
		// Example: with row 0 shown, tapping row 3 (null key) makes row 3 pending; on return row 0
		// turns blue and row 3 black.
		if (requestCode == 2) {
			if (selectedHolder != null)
				selectedHolder.setSelected(true);
			if (pendingHolder != null)
				pendingHolder.setSelected(false);
		}
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public AboutFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built once per fragment instance and reused by each onCreateView.
		adapter = new AboutAdapter(getActivity());
	}

	/**
	 * Set true in onStop and false in onResume.
	 */
	private boolean stopped = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment_layout, container, false);
		listView = (AbsListView) view.findViewById(android.R.id.list);
		aboutListLayout = (RelativeLayout) view.findViewById(R.id.about_list_layout);
		// Set the adapter
		listView.setAdapter(adapter);

		// Set OnItemClickListener so we can be notified on item clicks
		listView.setOnItemClickListener(this);
		// The list gets zero width and a weight of 1 in portrait or 2 in landscape, so a
		// LinearLayout parent shares the width between the list and the detail frame.
		if (!DeviceUtils.isPhone(getActivity())) {
			aboutListLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
					((DeviceUtils.isPortrait(getActivity())) ? 1.0f : 2.0f)));
			// Tagged with MENU_KEYS[0] so the findFragmentByTag lookup in onItemClick finds and
			// reuses it.
			FragmentNavigator.replaceFragment(getChildFragmentManager(), HowToNavFragment.newInstance(),
					R.id.about_frame_item, MENU_KEYS[0]);
			// The click is posted rather than made directly, so the list can lay out its rows
			// first and getChildAt(0) can return the first row's view for highlighting.
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					onItemClick(listView, listView.getChildAt(0), 0, 0);
				}
			}, 0);
		} else {
			// addFooterView exists only on ListView, so the phone layout must supply a ListView
			// for android.R.id.list.
			View footerView = inflater.inflate(R.layout.view_list_footer_item, null);
			((ListView) listView).addFooterView(footerView);
		}
		return view;
	}

	/**
	 * When true, onResume reapplies the same highlight restore as onActivityResult and then clears
	 * the flag.
	 */
	public boolean needsRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		stopped = false;
		if (needsRefresh) {
			if (selectedHolder != null)
				selectedHolder.setSelected(true);
			if (pendingHolder != null)
				pendingHolder.setSelected(false);
			needsRefresh = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The field is null until onCreateView has run; rotation re-weights the list to 1 in
		// portrait and 2 in landscape.
		if (aboutListLayout != null)
			aboutListLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
					((DeviceUtils.isPortrait(getActivity())) ? 1.0f : 2.0f)));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The interface declares no methods, so the cast only checks that the host implements it;
		// on failure the exception names the activity.
		try {
			listener = (OnAboutItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnAboutItemClickListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A null listener makes onItemClick ignore clicks after detach.
		listener = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "onItemClick : " + position);
		if (listener != null) {
			this.position = position;
			// On non-phone devices the tapped row is lit and the previously lit row is dimmed,
			// unless they are the same holder.
			if (!DeviceUtils.isPhone(getActivity())) {
				if (view != null) {
					AboutAdapter.ViewHolder vh = (AboutAdapter.ViewHolder) view.getTag();
					if (vh != null) {
						vh.setSelected(true);
						if (selectedHolder != null && !selectedHolder.equals(vh))
							selectedHolder.setSelected(false);
					}

					// Rows with a key become the new selection. Rows without one are kept as
					// pending, so the restore code can dim them again and relight the real
					// selection.
					if (MENU_KEYS[position] != null) {
						selectedHolder = vh;
						selectedIndex = position;
					} else {
						this.pendingHolder = vh;
					}
				}
			}
			// An existing fragment is reused by tag, from the child manager on tablets or the
			// activity's manager on phones. Otherwise one is built for positions 0, 5 or 6; for
			// example, position 5 gives WebPageFragment("TAG_TERMS").
			if (MENU_KEYS[position] != null) {
				Fragment fm;
				if (!DeviceUtils.isPhone(getActivity())) {
					fm = getChildFragmentManager()
							.findFragmentByTag(MENU_KEYS[position]);
				} else {
					fm = getFragmentManager()
							.findFragmentByTag(MENU_KEYS[position]);
				}
				// Tag for phone navigation; it is assigned only when a new fragment is built
				// below.
				String tag = "";
				if (fm == null) {
					switch (position) {
						case 0:
							fm = HowToNavFragment.newInstance();
							tag = "MENU_ITEM_HOW_TO_NAVIGATE";
							break;
						case 5:
							fm = WebPageFragment.newInstance("TAG_TERMS");
							tag = "MENU_ITEM_TERM_OF_SERVICE";
							break;
						case 6:
							fm = WebPageFragment.newInstance("TAG_PRIVACY");
							tag = "MENU_ITEM_PRIVACY_POLICY";
							break;
					}
				}
				// Tablets swap fm into about_frame_item inside this fragment; phones navigate by
				// tag, and fm itself is not passed on.
				if (fm != null) {
					if (!DeviceUtils.isPhone(getActivity()))
						FragmentNavigator.replaceFragment(getChildFragmentManager(), fm, R.id.about_frame_item,
								MENU_KEYS[position]);
					else {
						FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager()).navigateTo(tag,
								null);
					}
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "onItemSelected : " + position);
		if (((view != null))) {
			AboutAdapter.ViewHolder vh = (AboutAdapter.ViewHolder) view.getTag();
			if (vh != null) {
				vh.setSelected(true);
				if (selectedHolder != null)
					selectedHolder.setSelected(false);
			}
			selectedHolder = vh;
		}
		this.position = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d(TAG, "noItemSelected");
	}

	public interface OnAboutItemClickListener {
	}

	/**
	 * One row per TITLE_IDS entry; both the item and the id are simply the position.
	 */
	private class AboutAdapter extends BaseAdapter {
		Context context = null;

		public AboutAdapter(Context c) {
			this.context = c;
		}

		@Override
		public int getCount() {
			return TITLE_IDS.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its holder stored as the view tag. Recycled views
			// reuse that tag, which onItemClick also reads back.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_about, null);
				TextView tv = (TextView) convertView.findViewById(R.id.title_item_about);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_item_about);
				holder = new ViewHolder();
				holder.titleView = tv;
				holder.iconView = imageView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder.titleView != null) {
				// Uses the enclosing fragment's getResources, so this needs the fragment to be
				// attached.
				holder.titleView.setText(getResources().getString(TITLE_IDS[position]));
			}
			return convertView;
		}

		/**
		 * Inner class so setSelected can reach the fragment's resources: selected rows get blue
		 * text and the highlighted circle, others get black text and the plain circle.
		 */
		public class ViewHolder {
			public TextView titleView;
			public ImageView iconView;

			public void setSelected(boolean selected) {
				if (selected) {
					titleView.setTextColor(getResources().getColor(R.color.color_blue_default));
					iconView.setImageResource(R.drawable.drak_circle_hl);
				} else {
					titleView.setTextColor(getResources().getColor(R.color.black));
					iconView.setImageResource(R.drawable.drak_circle);
				}
			}
		}
	}
}
