/*
 * Runs the store-front screen: it asks the shared IssueController for the issue list and, when
 * onIssueList delivers it, builds a tabbed ViewPager of issue lists and fades it in over a loading
 * bar. It also takes publisher, account, voucher and social sharing data through the
 * ContentManager callbacks, writes the non-null values to preferences, and tells the host
 * activity, through LanguageListener, which menu entries to show. onAttach binds the activity and
 * preferences, onCreate registers with both controllers, and onActivityCreated starts the loads.
 * selectIssue maps an issue id to a tab and row through findIssuePosition, and onDestroy stops
 * downloads and unregisters.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.adapters.IssuePagerAdapter;
import com.garrotor.amreader.customizeView.FixedHeightViewPager;
import com.garrotor.amreader.listeners.LanguageListener;
import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.amreader.view.issueitem.IssueFirstTabletItemFront;
import com.garrotor.amreader.widgets.SlidingTabLayout;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Banner;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.LatestNews;
import com.garrotor.android.core.model.RelatedApp;
import com.garrotor.android.core.model.RelatedAppList;
import com.garrotor.android.core.model.rss.PublicationId;
import com.garrotor.android.core.model.rss.PublicationName;
import com.garrotor.android.core.model.rss.PublisherId;
import com.garrotor.android.core.model.rss.PublisherName;
import com.garrotor.android.core.model.rss.SocialSharingPinterest;
import com.garrotor.android.core.model.rss.SocialSharingYoutube;
import com.garrotor.android.core.model.rss.SocialsharingInstagram;
import com.garrotor.android.core.model.rss.account_management;
import com.garrotor.android.core.model.rss.voucher_redemption;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;

/**
 * Store front screen: shows the issue lists in tabs and keeps the publisher and
 * social sharing info delivered by the content manager.
 */
public class StoreFrontFragment extends BaseFragment implements IssueController.IssueListListener, ContentManager.ContentListener {

	public static final String TAG = StoreFrontFragment.class.getSimpleName();

	private final float heightRatio = 0.4607046F;
	/**
	 * The host activity, cast in onAttach; it gets issue-list events and every visibility flag
	 * this fragment works out.
	 */
	private LanguageListener frontCallbacks;
	private SlidingTabLayout tabLayout;
	/**
	 * Shared controller: this fragment adds itself as a listener in onCreate and removes itself in
	 * onDestroy.
	 */
	private IssueController issueDownloader;

	/**
	 * Stays null until the first onIssueList, and each later list replaces it; showMyLibrary tests
	 * for null to decide whether to defer the tab switch.
	 */
	private IssuePagerAdapter pagerAdapter;
	/**
	 * Reset to 0 by updateLayout, then used as the pager's top margin and added to the scroll
	 * offset in scrollToIssue.
	 */
	int topMargin;
	/**
	 * Two or three titles from buildTabTitles, the library always last; getTabCount reads it.
	 */
	private String[] tabTitles;

	private ViewPager viewPager;
	/**
	 * handleSelection scrolls only when this is non-null.
	 */
	ScrollView scrollView;
	private PreferencesManager infoStore;

	private ProgressBar loadingBar;

	//update info
	private ContentManager storeUpdater;
	/**
	 * Latest values from the ContentManager callbacks, stored even when null; only non-null values
	 * are also written to infoStore. publisherEmail receives the RSS URL and publisherWebsite the
	 * site URL.
	 */
	PublicationId publicationId;
	PublicationName publicationName;
	PublisherId publisherId;
	PublisherName publisherName;
	String publisherEmail;
	String publisherWebsite;

	SocialSharingYoutube youtubeSharing;
	SocialSharingPinterest pinterestSharing;
	SocialsharingInstagram instagramSharing;
	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * The empty Bundle makes getArguments() non-null, which showMyLibrary and onIssueList rely on
	 * for the IsMyLibrary flag.
	 */
	public static StoreFrontFragment newInstance() {

		StoreFrontFragment fragment = new StoreFrontFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so this must stay.
	 */
	public StoreFrontFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the host activity does not implement LanguageListener.
		frontCallbacks = (LanguageListener) activity;
		infoStore = new PreferencesManager(getActivity());
		// Any exception here, including a host that is not a HomeActivity, is logged and ignored.
		try {
			((HomeActivity) getActivity()).openDrawerBriefly();
		} catch (Exception e) {
			Log.e("TOC", "Exception disableAnimationTocNavigation");
		}
		Log.i(TAG, "onAttach redownloadIssues " + System.currentTimeMillis());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onAttach redownloadIssues " + System.currentTimeMillis());

		super.onCreate(savedInstanceState);

		// Both controllers come from getInstance with the attached activity; they must be set
		// here, before onActivityCreated uses them.
		issueDownloader = IssueController.getInstance(getActivity());
		issueDownloader.addIssueListener(this);

		storeUpdater = ContentManager.getInstance(getActivity());
		storeUpdater.setListener(this);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.fragment_store_front, container, false);

		loadingBar = (ProgressBar) root.findViewById(R.id.pgb_loading_store_front);
		// Both branches store into the same ViewPager field; if the cast fails, the catch repeats
		// it as a plain ViewPager.
		try{
			if(ReaderApplication.isLargeScreen()) {
				viewPager = (ViewPager) root.findViewById(R.id.view_pager_issue_list);
			} else {
				viewPager = (FixedHeightViewPager) root.findViewById(R.id.view_pager_issue_list);
			}
		}catch (Exception e){
			viewPager = (ViewPager) root.findViewById(R.id.view_pager_issue_list);
		}
		// One page kept offscreen by default; buildTabTitles raises this to 3 when a specials tab
		// exists.
		getViewPager().setOffscreenPageLimit(1);
		// Stops the parent from stealing the gesture so horizontal swipes reach the pager;
		// returning false still lets the pager handle the event.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // Disallow the touch request for parent scroll on touch of child view
			    v.getParent().requestDisallowInterceptTouchEvent(true);
			    return false;
			}
		});
		tabLayout = (SlidingTabLayout) root.findViewById(R.id.sliding_tabs);
		// The partner id must form a valid colour string after "#", or Color.parseColor throws.
		tabLayout.setBackgroundColor(Color.parseColor("#"+ApiConfig.partnerId));
		if (!DeviceUtils.isTablet(getActivity())) {
			float density = getResources().getDisplayMetrics().density;
			// Left padding of 40dp on phones; at density 2.0 that is (int) 80.5 = 80 px.
			tabLayout.setPadding((int) (40 * density + 0.5), 0, 0, 0);
		}
		// White indicator only until the list arrives; onIssueList swaps in the partner-code
		// colour.
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return Color.WHITE;
			}

		});
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(final int position) {
				// Resets the selected page 700 ms after selection, through clearFragmentSelection.
				tabLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						clearFragmentSelection(position);
					}
				}, 700);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(final int position) {
				Log.e("TOC","onPageSelected: "+position);
				// pagerAdapter is always set here, since pages can only be selected once an
				// adapter exists.
				pagerAdapter.refreshLibrary(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return root;
	}

	/**
	 * Only MobileIssueListFragment pages have their items reset; IssueListFragment2 pages are left
	 * alone. Every exception, such as a null adapter, is swallowed.
	 */
	public void clearFragmentSelection(int position) {
		try {
			Fragment fragment = pagerAdapter.getItem(position);
			if (!(fragment instanceof IssueListFragment2)) {
				if (fragment instanceof MobileIssueListFragment) {
					MobileIssueListFragment mFragment = ((MobileIssueListFragment) fragment);
					mFragment.getIssueAdapter().resetOtherItems("");
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the views exist when updateLayout sets the pager's layout
		// params. The forced fetch goes through the sync-due check in loadIssues.
		storeUpdater.reload();
		storeUpdater.cancel();
		storeUpdater.ensureReader2Directory();
		fetchIssueList(true);
		updateLayout(null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		if (issueDownloader != null) {
			Log.i(TAG, "onResume redownloadIssues " + System.currentTimeMillis());
			// Asks the controller to re-download issues on every resume, before super.onResume.
			issueDownloader.redownloadIssues();
		}
		super.onResume();
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy save downloading");
		// Stops downloads, then unregisters from both shared controllers so they no longer call
		// into this fragment.
		pauseDownloads();
		Log.i(TAG, "onDestroy get downloading");
		if (issueDownloader != null) {
			issueDownloader.removeIssueListener(this);
		}
		if (storeUpdater != null) {
			storeUpdater.clearListener();
		}
		super.onDestroy();
	}
	public void pauseDownloads() {
		if (issueDownloader != null) {
			issueDownloader.stopAllDownloadTasks();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	// ----- function for issue download
	@Override
	public void onIssueList(ResultStatus resultStatus, ArrayList<Issue> downloadedIssues) {
		// Each delivered list builds a new adapter and tab set. The sync time is recorded first,
		// for the isSyncDue check in loadIssues.
		Log.i(TAG, "onDownloadedIssuesAPI start " + System.currentTimeMillis());
		Log.i(TAG, "onDownloadedIssuesAPI  " + downloadedIssues);
		issueDownloader.setLastSyncTime(System.currentTimeMillis());

		// buildTabTitles also raises the offscreen page limit when specials exist.
		pagerAdapter = new IssuePagerAdapter(getActivity(), this.getChildFragmentManager(), buildTabTitles(downloadedIssues), downloadedIssues);
		getViewPager().setAdapter(pagerAdapter);

		// getArguments() is always non-null via newInstance; showMyLibrary sets the key when the
		// library was asked for before this list arrived. The library is always the last tab.
		if (getArguments().getBoolean("IsMyLibrary")){
			getArguments().remove("IsMyLibrary");
			getViewPager().setCurrentItem(pagerAdapter.getCount() - 1);
		}
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return Color.parseColor("#"+ApiConfig.partnerCode);
			}
		});
		// The adapter must be set before this call, because the tab strip builds its tabs from the
		// pager.
		tabLayout.setViewPager(getViewPager(), new Integer(Color.parseColor("#"+ApiConfig.partnerCode)));
		issueDownloader.redownloadIssues();
		showStoreViews();
		IssueStoryUtils.cacheIssueNames(downloadedIssues);

		// Shows the pager, caches the issue names and notifies the activity. applyPhoneLayout now
		// succeeds on phones because the adapter exists, unlike the earlier call from
		// updateLayout.
		frontCallbacks.onIssueListLoaded();
		applyPhoneLayout();
	}

	private void showStoreViews() {
		fadeInTabs();
		showIssueList();
	}

	/**
	 * Hides the loading bar, then slides the pager down from 60% of its own height above while
	 * fading it in, over 400 ms after a 200 ms delay. AnimationSet(true) shares one interpolator.
	 */
	public void showIssueList() {
		loadingBar.setVisibility(View.GONE);
		TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.6f, Animation.RELATIVE_TO_SELF, 0);
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(inAnimation);
		animationSet.addAnimation(fadeInAnimation);
		animationSet.setDuration(400);
		animationSet.setStartOffset(200);
		getViewPager().setVisibility(View.VISIBLE);
		getViewPager().startAnimation(animationSet);

	}
	/**
	 * The reverse of showIssueList: a 200 ms slide up by half its height with a fade-out, the
	 * pager set invisible and the loading bar shown.
	 */
	public void hideIssueList() {
		Log.e(TAG, "hideIssueList");
		TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f);
		AlphaAnimation fadeInAnimation = new AlphaAnimation(1, 0);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(200);
		animationSet.addAnimation(inAnimation);
		animationSet.addAnimation(fadeInAnimation);
		getViewPager().setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		getViewPager().startAnimation(animationSet);

	}

	private void fadeInTabs() {
		// Runs only while the tabs are hidden, so later lists don't fade them in again.
		if(tabLayout.getVisibility() != View.VISIBLE){
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
			fadeInAnimation.setDuration(300);
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.startAnimation(fadeInAnimation);
		}
	}

	/**
	 * Any special issue gives three tabs {issues, special issues, my library}; otherwise two tabs
	 * {issues, my library}. The library is last either way.
	 */
	private String[] buildTabTitles(ArrayList<Issue> issues) {
		boolean hasSpecial = false;
		for (Issue issue : issues) {
			if (issue.isSpecial()) {
				hasSpecial = true;
				break;
			}
		}
		if (hasSpecial) {
			tabTitles = new String[]{getString(R.string.text_issues), getString(R.string.text_special_issues), getString(R.string.text_my_library)};
			getViewPager().setOffscreenPageLimit(3);
		} else {
			tabTitles = new String[]{getString(R.string.text_issues), getString(R.string.text_my_library)};
		}
		return tabTitles;
	}

	@Override
	public void onBannerList(BannerListResponse bannerListResponse) {

		// Banners only trigger a re-layout; updateLayout does not read the list.
		updateLayout(bannerListResponse.getBanners());
	}

	public void fetchIssueList(boolean forceReloadIssue) {

		Log.i(TAG, "getIssueList redownloadIssues Thread " + Thread.currentThread().getId() + "|" + System.currentTimeMillis());
		// The activity is told of the request before loadIssues starts it.
		frontCallbacks.onIssueListRequested();
		loadIssues(forceReloadIssue);
	}

	/**
	 * Tablets get a full-size pager with a topMargin of 0. Phones use applyPhoneLayout once an
	 * adapter exists; before that they get a wrap-content height with no margins.
	 */
	private void updateLayout(ArrayList<Banner> banners) {
		Log.i(TAG, "setLayout redownloadIssues " + System.currentTimeMillis());
		topMargin = 0;

		if (DeviceUtils.isTablet(getActivity())) {
			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			fParams.setMargins(0, topMargin, 0, 0);
			viewPager.setLayoutParams(fParams);
		} else {
			if (!applyPhoneLayout()) {
				Log.i(TAG, "setLayout Tab ! setHeightViewpager");

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				viewPager.setLayoutParams(params);
			}
		}
	}

	@Override
	public void onLatestNews(LatestNews news) {
		// Shown only for a non-null news object with at least one item.
		frontCallbacks.setLatestNewsVisible(news != null && !news.getItems().isEmpty());
	}

	@Override
	public void onRelatedApps(RelatedAppList relatedApps) {
		boolean moreMagazinesVisible = false;
		// True if at least one entry is non-null: [null, app] gives true, [null] gives false, and
		// an empty or null list gives false.
		if (relatedApps != null && !relatedApps.getRelatedApps().isEmpty()) {
			boolean isRelatedAppsVisible = false;
			for (RelatedApp relatedApp : relatedApps.getRelatedApps()) {
				isRelatedAppsVisible = (relatedApp != null) ? true:isRelatedAppsVisible;
			}
			moreMagazinesVisible = isRelatedAppsVisible;
		}
		frontCallbacks.setMoreMagazinesVisible(moreMagazinesVisible);
	}

	@Override
	public void onAccountManagement(account_management account) {
		boolean accountVisible = false;
		// A non-empty name makes the entry visible and stores the account app-wide; otherwise the
		// entry is hidden and nothing is stored.
		if (account != null && account.getName() != null && !account.getName().isEmpty()) {
			accountVisible = true;
			ReaderApplication.getInstance().setAccount(account);
		}
		frontCallbacks.setAccountManagementVisible(accountVisible);
	}

	@Override
	public void onVoucherRedemption(voucher_redemption voucher) {
		boolean voucherVisible = false;
		// Same rule as onAccountManagement, applied to the voucher.
		if (voucher != null && voucher.getName() != null && !voucher.getName().isEmpty()) {
			voucherVisible = true;
			ReaderApplication.getInstance().setVoucher(voucher);
		}
		frontCallbacks.setVoucherVisible(voucherVisible);
	}

	@Override
	public void onPublicationId(PublicationId aPublicationId) {
		// The field takes any value, but only non-null values are persisted, so a null never
		// clears a stored preference. The next three callbacks follow the same rule.
		publicationId = aPublicationId;
		if (aPublicationId != null) {
			infoStore.setPublicationId(aPublicationId);
		}
	}

	@Override
	public void onPublicationName(PublicationName aPublicationName) {
		publicationName = aPublicationName;
		if (aPublicationName != null) {
			infoStore.setPublicationName(aPublicationName);
		}
	}

	@Override
	public void onPublisherId(PublisherId aPublisherId) {
		publisherId = aPublisherId;
		if (aPublisherId != null) {
			infoStore.setPublisherId(aPublisherId);
		}
	}

	@Override
	public void onPublisherName(PublisherName aPublisherName) {
		publisherName = aPublisherName;
		if (aPublisherName != null) {
			infoStore.setPublisherName(aPublisherName);
		}
	}

	@Override
	public void onRssUrl(String aRssUrl) {
		// Stored in publisherEmail and persisted through setZenithPublicationId.
		publisherEmail = aRssUrl;
		if (aRssUrl != null) {
			infoStore.setZenithPublicationId(aRssUrl);
		}
	}

	@Override
	public void onSiteUrl(String aSiteUrl) {
		// Stored in publisherWebsite and persisted through setZenithPublisherId.
		publisherWebsite = aSiteUrl;
		if (aSiteUrl != null) {
			infoStore.setZenithPublisherId(aSiteUrl);
		}
	}

	@Override
	public void onYoutube(SocialSharingYoutube aYoutube) {
		// Non-null values are persisted, and the activity gets (true, value) or (false, null).
		// Instagram and Pinterest below do the same.
		youtubeSharing = aYoutube;
		if (aYoutube != null) {
			infoStore.setSocialSharingYoutube(aYoutube);
		}
		if(aYoutube != null){
			frontCallbacks.setYoutubeSharing(true, aYoutube);
		}else{
			frontCallbacks.setYoutubeSharing(false, aYoutube);
		}
	}

	@Override
	public void onInstagram(SocialsharingInstagram aInstagram) {
		instagramSharing = aInstagram;
		if (aInstagram != null) {
			infoStore.setSocialSharingInstagram(aInstagram);
		}
		if(aInstagram != null){
			frontCallbacks.setInstagramSharing(true, aInstagram);
		}else{
			frontCallbacks.setInstagramSharing(false, aInstagram);
		}
	}

	@Override
	public void onPinterest(SocialSharingPinterest Pinterest) {
		pinterestSharing = Pinterest;
		if (Pinterest != null) {
			infoStore.setSocialSharingPinterest(Pinterest);
		}
		if (Pinterest != null) {
			frontCallbacks.setPinterestSharing(true, Pinterest);
		}else{
			frontCallbacks.setPinterestSharing(false, Pinterest);
		}
	}

	public void selectIssue(String issueId, boolean openIssue) {
		// x is the tab (0 all, 1 special, 2 library) and y is the index in that tab's filtered
		// list.
		Point position = findIssuePosition(issueId, ReaderApplication.getInstance().getIssues());
		int tabPosition = position.x;

		getViewPager().setCurrentItem(tabPosition);
		new Issue().setId(issueId);
		Fragment fragment = pagerAdapter.getItem(tabPosition);
		// The page type decides the path: MobileIssueListFragment pages move their inner pager,
		// and IssueListFragment2 pages scroll the ScrollView.
		if (fragment instanceof MobileIssueListFragment) {
			selectTabletIssue(fragment, position, issueId, openIssue);
		} else if (fragment instanceof IssueListFragment2) {
			handleSelection(fragment, position, issueId, openIssue);
		}
	}
	/**
	 * Scrolls to the issue's row when a ScrollView is set, and opens the issue only if openIssue
	 * is true.
	 */
	private void handleSelection(Fragment fragment, Point position, String issueId, boolean openIssue) {
		if (scrollView != null) {
			scrollToIssue(position.y, (IssueListFragment2) fragment, scrollView);
		}

		if (openIssue) {
			scrollToIssueItem(fragment, position, issueId);
		}
	}
	private void scrollToIssueItem(Fragment fragment, Point position, String issueId) {
		// Index 0 is the front tile from getFilteredIssues; other indexes look up the item view by
		// id. Failures are logged and nothing opens.
		if (position.y == 0) {
			IssueFirstTabletItemFront gridItem = ((IssueListFragment2) fragment).getFilteredIssues();
			try {
				gridItem.performPrimaryAction();
			} catch (Exception e) {
				Log.e(TAG, TAG + e);
			}
		} else {
			try {
				((IssueListFragment2) fragment).getAdapter().getItemView(issueId).performPrimaryAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void selectTabletIssue(Fragment fragment, Point position, String issueId, boolean openIssue) {

		// Pages the inner pager to index y, then opens the issue only if openIssue is true.
		ViewPager listPager = ((MobileIssueListFragment) fragment).getPager();
		if (listPager != null) {
			listPager.setCurrentItem(position.y);
		}

		if (openIssue) {
			showIssueDetail(fragment, issueId);
		}
	}
	private void showIssueDetail(Fragment fragment, String issueId) {
		try {
			((MobileIssueListFragment) fragment).getIssueAdapter().getItemView(issueId).performPrimaryAction();
		} catch (Exception e) {
			Log.e(TAG, TAG + e);
		}
	}

	public void scrollToIssue(int realPosition, IssueListFragment2 fragment, ScrollView scrollView) {
		int colPosition = 0;
		if (DeviceUtils.isLargeTablet(getActivity())) {
			// Large tablets: indexes 0–3 are row 0; after that, subtract 3 and divide by 6,
			// rounding up. For example, 10 becomes 7, 7/6 is 1 with remainder 1, so row 2.
			if (realPosition < 4) {
				colPosition = 0;
			} else {
				realPosition -= 3;
				colPosition = realPosition / 6;
				if (realPosition % 6 > 0) {
					colPosition += 1;
				}
			}
		} else {
			// Other devices: indexes 0–1 are row 0; after that, subtract 1 and divide by 4,
			// rounding up. For example, 5 becomes 4, so row 1.
			if (realPosition < 2) {
				colPosition = 0;
			} else {
				realPosition -= 1;
				colPosition = realPosition / 4;
				if (realPosition % 4 > 0) {
					colPosition += 1;
				}
			}

		}

		// Each row is 40 plus pageSize.y, then topMargin is added. Row 2 with pageSize.y 300 and
		// margin 0 scrolls to 680.
		int scrollViewPositon = colPosition * 40 + colPosition * fragment.pageSize.y + topMargin;

		scrollView.scrollTo(0, scrollViewPositon);

	}
	public Point findIssuePosition(String issueId, ArrayList<Issue> issues) {
		int tabPosition = 0;
		int position = -1;
		boolean found = false;
		Point ret = new Point();
		tabPosition = -1;
		IssueListFragment.ListMode mode = IssueListFragment.ListMode.ALL;

		// Searches the all, special and library lists in that order and stops at the first match,
		// so an issue in the all list always gets tab 0.
		while (tabPosition < 2 && !found) {
			tabPosition++;

			switch (tabPosition) {
				case 1:
					mode = IssueListFragment.ListMode.SPECIAL;
					break;
				case 2:
					mode = IssueListFragment.ListMode.MY_LIBRARY;
					break;
				default:
					mode = IssueListFragment.ListMode.ALL;
					break;
			}
			// Reset for each tab, so a match leaves position at its index in that tab's filtered
			// list.
			position = -1;
			ArrayList<Issue> filteredIssues = IssueListFragment.filterIssues(getActivity(), mode, issues);
			while (position < filteredIssues.size() - 1 && !found) {
				position++;
				Issue currentIssue = filteredIssues.get(position);
				if (issueId.equals(currentIssue.getId())) {
					found = true;
				}
			}

		}
		// When nothing matches, this returns (2, last library index), or (2, -1) if the library
		// list is empty.
		ret.set(tabPosition, position);
		return ret;
	}
	/**
	 * Phones only, once an adapter exists; assumes page 0 is an IssueListFragment2. Returns true
	 * when full-size params with topMargin were applied.
	 */
	public boolean applyPhoneLayout() {
		boolean applied = false;

		if (!DeviceUtils.isTablet(getActivity())) {
			if (pagerAdapter != null && pagerAdapter.getItem(0) != null){
				computeOffset((IssueListFragment2) pagerAdapter.getItem(0));

				FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				fParams.setMargins(0, topMargin, 0, 0);
				getViewPager().setLayoutParams(fParams);
				applied = true;
			}
		}
		return applied;
	}
	public int computeOffset(IssueListFragment2 f) {

		int offset = 0;

		ArrayList<Issue> allIssues = IssueListFragment.filterIssues(getActivity(), IssueListFragment.ListMode.ALL, com.garrotor.android.core.feed.IssueController.getInstance(getActivity()).getIssues());
		int nbTiles = allIssues.size();
		// Counts tile rows for all issues. With 10 issues on a non-large device: 10-2=8, 8/4+1=3,
		// remainder 0, so 3. With 9 issues on a large tablet: 9-4=5, 5/6+1=1, remainder 5, so 2.
		if(DeviceUtils.isLargeTablet(getActivity())) {
			if (nbTiles < 4) {
				offset = 0;
			} else {
				nbTiles -= 4;
				offset = (nbTiles / 6) + 1;
				offset = (nbTiles % 6 > 0) ? (offset + 1) : offset;
			}
		}else{
			if (nbTiles < 2) {
				offset = 0;
			} else {
				nbTiles -= 2;
				offset = (nbTiles / 4) + 1;
				offset = (nbTiles % 4 > 0) ? (offset + 1) : offset;
			}
		}

		// the computed row offset is not used; no extra margin is applied
		return 0;
	}

	/**
	 * Phones only: closes dialogs on the first page. Exceptions, such as a null adapter, are
	 * logged.
	 */
	public void reloadFirstItem() {
		try {
			if(!DeviceUtils.isTablet(getActivity())){
				IssueListFragment2 firstFragment = (IssueListFragment2) pagerAdapter.getItem(0);
				firstFragment.dismissDialogs();
			}
		} catch (Exception e) {
			Log.e(TAG, TAG + e);
		}
	}

	public void loadIssues(boolean forceDownloadIssues) {
		// A forced load goes to the network only when a sync is due, otherwise it reads the local
		// database with this as the listener. An unforced load always goes to the network.
		if(forceDownloadIssues){
			if(issueDownloader.isSyncDue()) {
				Log.i(TAG, "getIssueList need download");
				issueDownloader.loadIssueList();
			} else {
				Log.i(TAG, "getIssueList from local DB");
				issueDownloader.loadIssueListFromDb(this);
			}
		} else {
			Log.e(TAG, "getIssueList need download Others");
			issueDownloader.loadIssueList();
		}
	}
	public void updatePublisherEmail() {
		if (storeUpdater != null) {
			Log.d(TAG, "callUpdatePublisherEmail call");
			// Reloads storeUpdater, as onActivityCreated does at startup.
			storeUpdater.reload();
		}
	}

	/**
	 * Shows the My Library tab, the last one: now if the issue list is shown, else once it arrives.
	 */
	public void showMyLibrary() {
		// Before any list arrives, the request is kept in the arguments bundle until onIssueList
		// reads and removes it.
		if (pagerAdapter == null) {
			getArguments().putBoolean("IsMyLibrary", true);
		} else {
			getViewPager().setCurrentItem(pagerAdapter.getCount() - 1);
		}
	}

	public int getTabCount() {
		// Returns 1 until tabTitles is built, and 2 after that, whether there are two or three
		// titles.
		return tabTitles != null && tabTitles.length > 1 ? 2 : 1;
	}
}
