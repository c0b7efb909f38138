/*
 * Runs keyword searches against the selected issue and shows recent keywords as tags and in a
 * recycler list. onAttach creates the keyword store and the search service and registers for
 * results. onActivityCreated then finds the views, loads stored keywords and wires listeners, and
 * the views are null until it has run. search() tells the host activity, shows progress and calls
 * SearchManager2. onSearchComplete fills a two-tab result pager, or shows a no-result or
 * no-network panel. Recent keywords are held in three places that are updated separately: the
 * keywords list, the PreferencesManager store and tagListView's children, plus recentItems for the
 * recycler.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.adapters.KeywordAdapter;
import com.garrotor.amreader.adapters.SearchPagerAdapter;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.customizeView.tagview.TagListView;
import com.garrotor.amreader.customizeView.tagview.TagView;
import com.garrotor.amreader.model.NameHolder;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.amreader.widgets.SlidingTabLayoutSearch;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.search.SearchListener;
import com.garrotor.android.core.search.SearchManager2;
import com.garrotor.android.core.search.SearchResult;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from createContentView, which the base fragment is handed through this
 * override.
 */
public class SearchFragment extends BaseBookmarkFragment implements View.OnClickListener,
		KeywordAdapter.KeywordClickListener, TagListView.OnTagListener, TagView.OnTagClickListener, SearchListener {

	private static final String		TAG						= SearchFragment.class.getSimpleName();

	private LinearLayout 			recentKeywordTopLayout;
	private RelativeLayout 			resultLayout;
	private TextView 				headerText;
	RecyclerView					recyclerView;
	private TagListView 			tagListView;
	private TextView 				clearAllButton;
	private TextView 				clearAllTopButton;
	private RelativeLayout 			recentKeywordLayout;
	private RelativeLayout 			keywordListLayout;
	private Context 				context;
	private PreferencesManager 		keywordStore;
	private ArrayList<String> 		keywords;
	private RelativeLayout 			progressLayout;
	private SearchManager2			searchService;
	private String 					lastQuery;

	private ViewGroup 				noResultGroup, noResultLayout,noNetworkLayout;
	private TextViewCustomFont 		noResultText,tryAgainButton;
	/**
	 * Backs recyclerView's adapter; filled once in setupRecentKeywords and emptied by the top
	 * clear-all button.
	 */
	ArrayList<NameHolder> 			recentItems				= new ArrayList<NameHolder>();

	KeywordAdapter 					recentAdapter;
	private View 					rootView;
	/**
	 * Query reused by the try-again button and echoed in the no-result text.
	 */
	private String					currentQuery			= "";

	/**
	 * Passes the searched keyword on to the hosting activity.
	 */
	public interface OnSearchKeywordListener {
		public void onKeywordSelected(String keyword);
	}

	/**
	 * Host activity cast in onAttach; a host that does not implement the interface throws
	 * ClassCastException there.
	 */
	private OnSearchKeywordListener	listener2;

	FragmentStatePagerAdapter	pagerAdapter;
	private SlidingTabLayoutSearch	tabs;
	ViewPager						viewPager;

	@Override
	public void onKeywordClick(View v, String content) {
		currentQuery = content;
		search(content);
	}

	@Override
	public void removeRecentKeyword(String content) {
		// Nothing happens when content is absent. Removing the last keyword hides the tag list and
		// switches to the empty state; otherwise removeTagView drops both the list entry and its
		// view. The store is updated in both cases.
		if (keywords.contains(content)) {
			if (keywords.size() == 1) {
				tagListView.setVisibility(View.GONE);
				keywords.remove(content);
				setRecentVisible(true);
			} else {
				removeTagView(content);
			}
			this.keywordStore.removeKeyword(content);
		}
	}

	@Override
	public void onTagSearched(String content) {
		search(content);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
		keywordStore = new PreferencesManager(context);
		searchService = new SearchManager2(context);
		listener2 = (OnSearchKeywordListener) context;
		// Registering here routes finished searches to onSearchComplete.
		searchService.setListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void bindViews(View v) {

	}

	@Override
	public void setupViews() {

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isSavedInstance) {
		// Kept so findViews can look up children once onActivityCreated runs.
		rootView = inflater.inflate(R.layout.fragment_search, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: setupRecentKeywords and applyLayoutPadding use the views found here, and
		// setListeners needs them too. The tag list is then hidden even if setupRecentKeywords
		// made it visible.
		findViews();
		setupRecentKeywords();
		setListeners();
		tagListView.setVisibility(View.GONE);
	}

	private void findViews() {
		// Some ids are resolved by name through DisplayUtils.getResourceId instead of through
		// R.id.
		tagListView = (TagListView) rootView.findViewById(DisplayUtils.getResourceId(context, "lv_tagview", "id"));
		headerText = (TextView) rootView.findViewById(R.id.tv_header);
		clearAllButton = (TextView) rootView.findViewById(DisplayUtils.getResourceId(context, "tv_clear_all", "id"));
		clearAllTopButton = (TextView) rootView.findViewById(R.id.tv_clear_all_top);
		clearAllTopButton.setTypeface(null, Typeface.BOLD);
		recentKeywordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recent_keyword);
		recentKeywordTopLayout = (LinearLayout) rootView.findViewById(R.id.rl_recent_keyword_top);
		keywordListLayout = (RelativeLayout) rootView.findViewById(R.id.list_keyword);

		resultLayout = (RelativeLayout) rootView.findViewById(R.id.rl_result_search);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.view_group_progressbar);
		if(!DeviceUtils.isPhone(getActivity())) {
			// On tablets the result layout is assigned to the inherited container field.
			container = resultLayout;
        }
		tabs = (SlidingTabLayoutSearch) rootView.findViewById(R.id.sliding_tabs_search);
		// ApiConfig.partnerId is expected as hex digits without the leading '#'.
		tabs.setBackgroundColor(Color.parseColor("#"+ApiConfig.partnerId));
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list_recent_search);
		viewPager = (ViewPager) rootView.findViewById(R.id.vpPager);
		noResultGroup = (ViewGroup) rootView.findViewById(R.id.viewgroup_noresult);
		noResultLayout = (ViewGroup) rootView.findViewById(R.id.rl_no_result_search);
		noNetworkLayout = (ViewGroup) rootView.findViewById(R.id.rl_no_network);
		
		// Looked up inside their panels rather than in rootView.
		noResultText = (TextViewCustomFont) noResultLayout.findViewById(R.id.tv_searchkey_no_result);
		tryAgainButton = (TextViewCustomFont) noNetworkLayout.findViewById(R.id.tv_try_again);
	}

	private void setListeners() {
		tagListView.setTagListener(this);
		clearAllButton.setOnClickListener(this);
		clearAllTopButton.setOnClickListener(this);
		tryAgainButton.setOnClickListener(this);
	}

	private void setupRecentKeywords() {
		// Rebuilt from the store each time. Each stored keyword becomes a NameHolder for the
		// recycler and a tag view, and tag mode is shown when at least one exists.
		keywords = new ArrayList<String>();
		keywords.addAll(this.keywordStore.getKeywords());
		if (keywords.size() > 0) {
			setRecentVisible(false);
			for (String key : keywords) {
				NameHolder holder = new NameHolder(key);
				recentItems.add(holder);
				tagListView.addTag(key, SearchFragment.this);
			}
		}
		recentAdapter = new KeywordAdapter(recentItems, SearchFragment.this);
		recyclerView.setAdapter(recentAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		Log.e(TAG, "tab phone|7|10: " + context.getResources().getString(R.string.screen_type));
		applyLayoutPadding();

	}

	/**
	 * Padding in dp: phones get 16/16, 10-inch tablets 70/34 and other tablets 24/16, all
	 * converted to pixels.
	 */
	private void applyLayoutPadding() {
		int leftPading = 16;
		int rightPading = 16;

		if (DeviceUtils.isPhone(context)) {
			leftPading = 16;
			rightPading = 16;
		} else {
			if (DisplayUtils.isTenInchTablet()) {
				Log.e(TAG, "tab 10 inches");
				leftPading = 70;
				rightPading = 34;
			} else {
				Log.e(TAG, "not tab 10 inches");
				leftPading = 24;
			}
		}
		setPadding(DisplayUtils.dpToPx(context, leftPading), DisplayUtils.dpToPx(context, rightPading));
	}

	/**
	 * Left padding goes to all four views; right padding goes only to the top keyword row.
	 */
	private void setPadding(int leftRightPadding, int rightPadding) {
		headerText.setPadding(leftRightPadding, 0, 0, 0);
		keywordListLayout.setPadding(leftRightPadding, 0, 0, 0);
		recentKeywordTopLayout.setPadding(leftRightPadding, 0, rightPadding, 0);
		tabs.setPadding(leftRightPadding, 0, 0, 0);
	}

	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onClick(View v) {

		// The top button clears the keywords, the store and the recycler items but leaves the tag
		// views. tv_clear_all hides the tags and then continues into default, which only breaks.
		switch (v.getId()) {
			case R.id.tv_clear_all_top:
				keywords.clear();
				keywordStore.clearKeywords();
				recentItems.clear();
				recentAdapter.notifyDataSetChanged();
				break;
			// The last query is rerun only when ReaderConstants.networkAvailable is true.
			case R.id.tv_try_again:
				// fetch again
				if(ReaderConstants.networkAvailable) search(currentQuery);
				break;

			case R.id.tv_clear_all:
				tagListView.setVisibility(View.GONE);
				setRecentVisible(true);
				keywords.clear();
				keywordStore.clearKeywords();
			default:
				break;
		}
	}
	
	public void search(String content) {
		// An empty query is ignored, and content must be non-null. Other panels are hidden and
		// progress shown before the asynchronous search; the answer arrives in onSearchComplete.
		if (!content.equals("")) {
			listener2.onKeywordSelected(content);
			lastQuery = content;
			currentQuery = content;
			hideResultViews();
			showLoading();
			DisplayUtils.hideKeyboard(getActivity());
			
			// The search is scoped to the issue currently selected in IssueController.
			String issueId = IssueController.getInstance(context).getSelectedIssueId();
			Issue issue = IssueController.getInstance(context).getIssue(issueId);
			searchService.search(issue, content);
		}
	}

	/**
	 * Duplicates are ignored. The first keyword clears any existing tag views and switches to tag
	 * mode. The keyword is added to the list, the tags and the store, but not to recentItems.
	 */
	public void addRecentKeyword(String content) {
		if (!keywords.contains(content)) {
			if (keywords.size() == 0) {
				tagListView.removeAllViews();
				setRecentVisible(false);
			}
			keywords.add(content);
			tagListView.addTag(content, this);
			this.keywordStore.addKeyword(content);
		}
	}

	@Override
	public void onTagClicked(String content) {

	}

	@Override
	public void onTagLongClicked(String content) {

	}

	/**
	 * True is passed once no keywords remain and fades the tag list and clear button in; false
	 * resets alpha, hides the clear button and shows the tags.
	 */
	public void setRecentVisible(boolean visible) {
		if (visible) {
			invalidateViews();
			tagListView.setAnimation(AnimationUtils.loadAnimation(context,
					DisplayUtils.getResourceId(context, "fade_in_slide_search", "anim")));
			clearAllButton.setAnimation(AnimationUtils.loadAnimation(context,
					DisplayUtils.getResourceId(context, "fade_in_slide_search", "anim")));
		} else {
			clearAnimations();
			clearAllButton.setAlpha(1.0f);
			tagListView.setAlpha(1.0f);
			clearAllButton.setVisibility(View.GONE);
			tagListView.setVisibility(View.VISIBLE);

			invalidateViews();
		}
	}

	private void clearAnimations() {
		tagListView.clearAnimation();
		clearAllButton.clearAnimation();
	}

	private void invalidateViews() {
		tagListView.invalidate();
		clearAllButton.invalidate();
	}

	// traverse over all the views to remove tagview with respective content
	private void removeTagView(String content) {

		// Tag children were added in keyword order, so a keyword's index is also its child index.
		// Example: for [a, b, c], removing b hides, animates and removes child 1.
		for (int index = 0; index < keywords.size(); ++index) {
			if (keywords.get(index).equals(content)) {
				keywords.remove(content);
				tagListView.getChildAt(index).setVisibility(View.GONE);
				tagListView.getChildAt(index).startAnimation(AnimationUtils.loadAnimation(context,
						DisplayUtils.getResourceId(context, "fade_in_slide_search", "anim")));
				tagListView.removeViewAt(index);
			}
		}
	}

	@Override
	public void onSearchComplete(ArrayList<SearchResult> results, ResultStatus status) {
		// Only Success is handled. isAdded guards showResults, which needs getString and the child
		// fragment manager.
		if (status == ResultStatus.Success) {
			if (isAdded())
				showResults(results);
		}
	}

	private void showResults(ArrayList<SearchResult> results) {
		hideLoading();
		List<Object> searchResults = new ArrayList<>();

		// Results feed onLoaded and a pager with the tabs "ARTICLE" and the issues string, drawn
		// on white with a partner-coloured indicator.
		if (results != null && results.size() > 0) {
			searchResults.addAll(results);
			onLoaded(searchResults);
			String topTitleArticle = "ARTICLE";
			String topTitleIssue = getString(R.string.text_issues);
			String[] topValue = new String[] { topTitleArticle, topTitleIssue };

			pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), results, topValue);
			viewPager.setAdapter(pagerAdapter);

			tabs.setBackgroundColor(Color.WHITE);
			tabs.setViewPager(viewPager, Color.BLACK);
			tabs.setCustomTabColorizer(new SlidingTabLayoutSearch.TabColorizer() {

				@Override
				public int getIndicatorColor(int position) {
					return Color.parseColor("#"+ApiConfig.partnerId);
				}
			});
			showResultViews();
			viewPager.setVisibility(View.VISIBLE);
			tabs.setVisibility(View.VISIBLE);
		} else {
			// An empty list still reaches onLoaded; a null list skips it. Both cases show the
			// no-result panel.
			if (results != null && results.size() == 0) {
				if (searchResults.size() > 0) {
					searchResults.clear();
				}
				onLoaded(searchResults);
			}
			hideResultList();
			showNoResults();
		}
	}

	private void showNoResults() {
		recentKeywordLayout.setVisibility(View.VISIBLE);
		tagListView.setVisibility(View.GONE);
		clearAllButton.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		tabs.setVisibility(View.GONE);

		noResultGroup.setVisibility(View.VISIBLE);
		
		// The panel depends on networkAvailable. For the query cats the text becomes ` "cats"`.
		if(ReaderConstants.networkAvailable) {
			noResultLayout.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			noResultText.setText(" \"" + currentQuery + "\"");
		} else {
			noResultLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideResultViews() {
		recentKeywordLayout.setVisibility(View.GONE);
		recentKeywordTopLayout.setVisibility(View.GONE);
		keywordListLayout.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.GONE);
		
	}

	private void showResultViews() {
		resultLayout.setVisibility(View.VISIBLE);
		// Showing results also hides the recent keyword panels and the header.
		hideResultViews();
		noResultGroup.setVisibility(View.GONE);
	}

	private void hideResultList() {
		resultLayout.setVisibility(View.GONE);
	}

	private void hideLoading() {
		progressLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		progressLayout.setVisibility(View.VISIBLE);
	}

}
