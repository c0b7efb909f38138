/*
 * Lays out the tablet issue library: one featured issue in its own view above a grid of the rest,
 * plus a banner strip that fades in. On create, a ContentManager is built with this fragment as
 * its listener, so banner results from loadBanners or refresh come back through onBannerList,
 * while the other feed callbacks do nothing. computeSize derives column count, spacing, padding
 * and cell size from the screen, passes them to the first item and grid, and returns the cell size
 * used by showIssues. Download-state and progress updates go to the first item when its id
 * matches, and otherwise to the grid adapter.
 */
package com.garrotor.amreader.fragments;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrotor.amreader.adapters.BannerPagerAdapter;
import com.garrotor.amreader.adapters.IssueListTabletAdapter;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.listeners.IssueStateListener;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.BannerView;
import com.garrotor.amreader.view.FixedHeightGridView;
import com.garrotor.amreader.view.issueitem.IssueFirstTabletItemFront;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.model.Banner;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.LatestNews;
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
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends IssueListFragment, whose fields (emptyView, tabPosition, listMode, pageSize,
 * issueController and the device flags) are set or read here.
 */
public class IssueListFragment2 extends IssueListFragment implements IssueStateListener, ContentManager.ContentListener {

    private static final String TAG = IssueListFragment2.class.getSimpleName();

    private GridView gridView;

    private IssueFirstTabletItemFront firstItem;
    private IssueListTabletAdapter adapter;

    /**
     * The initial layout values below are replaced by computeSize before the grid is used.
     */
    private int columnCount = 4;
    private int gridSpacing = 30;
    private int edgePadding = 30;
    /**
     * Pixels left over after integer division in computeSize, handed to the first item so its
     * layout can absorb them.
     */
    private int redundantPixels = 0;

    private BannerView bannerView;
    private ContentManager contentManager;
    private ScrollView scrollView;
    private ScrollView gridScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate : " + TAG);
        contentManager = new ContentManager(getActivity());
        contentManager.setListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.issue_list_tablet_2, container, false);

        gridView = (FixedHeightGridView) view.findViewById(R.id.gv_issue_list);
        firstItem = (IssueFirstTabletItemFront) view.findViewById(R.id.issue_tablet_first_item);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_library);

        bannerView = (BannerView) view.findViewById(R.id.view_pager_banner);
        scrollView = firstItem.scrollView;
        gridScrollView = (ScrollView)view.findViewById(R.id.scroll_gridView);
        // Returning false lets the scroll view handle its own touches as usual.
        gridScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        firstItem.setOnIssueOperation(this);
        // Any touch on the grid first calls resetOtherItems with an empty id, which locks the
        // first item's clicks and resets every adapter item; returning true consumes the event, so
        // the GridView's own touch handling never sees it.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetOtherItems("");
                return true;
            }
        });
        gridView.setOnScrollListener(null);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if(bannerView!=null){
            bannerView.stopAutoScroll();
            // Runs only when the banner exists, and returns the grid's scroll view to the top
            // before the fragment pauses.
            gridScrollView.smoothScrollTo(0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(bannerView!=null){
            bannerView.startAutoScroll();
            gridScrollView.smoothScrollTo(0,0);
        }

        // Only the first tab refreshes content, which can deliver banners through onBannerList.
        if(tabPosition==0){
            contentManager.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies a copy of the banners already shown so the strip is rebuilt after rotation;
        // assumes bannerView was set in onCreateView.
        if(tabPosition==0 && bannerView.getData()!=null){
            applyBanners(new ArrayList<>(bannerView.getData()));
        }
    }

    private void applyBanners(ArrayList<Banner> data){
        Log.i(TAG,"setLayout: "+(data==null)+"|"+data+"|"+bannerView.getVisibility());
        // A null or empty list leaves the banners already shown in place.
        if (data != null && !data.isEmpty()){
            notifyBanners(data);
        }
    }

    private void notifyBanners(ArrayList<Banner> data){
        if (bannerView != null){
            Log.i(TAG,"checkNotifyBanner");
            // The hosting activity must implement BannerPagerAdapter.BannerActionListener, or this
            // cast throws.
            bannerView.setBanners(data,(BannerPagerAdapter.BannerActionListener) getActivity());
            Log.i(TAG,"checkNotifyBanner: "+(data==null)+bannerView.getVisibility());
        }
    }

    private void animateBannerIn(){
        // Fades in over 300 ms only when there are banners and the view is on screen; otherwise
        // the view is just made visible.
        if (bannerView.getItemCount() > 0 && bannerView.isShown()){
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(300);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startAnimation(anim);
        }else {
            Log.i(TAG,"no anim from second times");
            bannerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected Point computeSize() {
        isLandscape = DeviceUtils.isLandscape(getActivity());

        needsRefresh = DeviceUtils.isTablet(getActivity());

        isFeatured = DeviceUtils.isFeatured(getActivity());
        isOpen = DeviceUtils.isOpen(getActivity());
        isCompact = DeviceUtils.isCompact(getActivity());
        // Column count comes from the orientation and device flags read just above, so they must
        // be set first.
        columnCount = DeviceUtils.getColumnCount(isLandscape, needsRefresh, isFeatured, isOpen, isCompact);

        float gridSpacingRatio = isLandscape ? 0.01171875f : 0.03125f;
        float edgePaddingRatio = isLandscape ? 0.0578125f : 0.0225f;

        Point screenSize = DeviceUtils.getScreenSize(getActivity());

        // Spacing and padding are fractions of the screen width, truncated to whole pixels; e.g.
        // 1280 px in landscape gives spacing 15 and padding 74.
        gridSpacing = (int) (screenSize.x * 1.0 * gridSpacingRatio);
        edgePadding = (int) (edgePaddingRatio * (screenSize.x * 1.0));

        // With that 1280 px width and 4 columns: (1280 − 148 − 45) / 4 = 271 after truncation, and
        // the leftover is 1280 − (1084 + 45 + 148) = 3 pixels.
        int baseWidth = (screenSize.x - 2 * edgePadding - gridSpacing * (columnCount - 1)) / columnCount;

        // pixels left over after the columns, spacings and paddings are laid out
        redundantPixels = screenSize.x - (baseWidth * columnCount + gridSpacing * (columnCount - 1) + 2 * edgePadding);
        Log.e("IssueList", "redundantPixels=" + redundantPixels);
        // Cell height is the width scaled by both factors, so 271 wide gives 468 high after
        // truncation.
        pageSize = new Point(baseWidth, (int) (baseWidth * 1.3556582f * 1.275f));

        firstItem.updateLayout(pageSize, gridSpacing, edgePadding, redundantPixels);

        // Column width is the full screen width divided evenly (1280 / 4 = 320), not the baseWidth
        // computed above; padding and spacing are set separately below.
        gridView.setColumnWidth(DeviceUtils.getScreenSize(getActivity()).x / columnCount);
        gridView.setNumColumns(columnCount);

        gridView.setPadding(edgePadding, 0, edgePadding, 0);

        double density = DisplayUtils.getDensity(getActivity());
        Log.e("IssueList", "density=" + density);

        if (Double.compare(density, 2.0) == 0) {
        } else
        if (Double.compare(density, 1.0) == 0) {
        }
        // Both branches set horizontal spacing from gridSpacing, and vertical spacing matches it.
        if (!DeviceUtils.isTablet(getActivity())) {
            gridView.setHorizontalSpacing(gridSpacing - DisplayUtils.dpToPx(getActivity(), 0));
        }else gridView.setHorizontalSpacing(gridSpacing);

        gridView.setVerticalSpacing(gridSpacing);
        return pageSize;
    }

    @Override
    protected void showIssues(Point size, ArrayList<Issue> issues) {
        if (issues != null && !issues.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            // Clears the old adapter before a new one is built, so stale cells are not shown
            // meanwhile.
            gridView.setAdapter(null);
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderProvider.getImageLoader(getContext());

            if (listMode == ListMode.ALL) {
                // In ALL mode the first issue moves to the featured view and out of the grid list;
                // e.g. [A, B, C] becomes [null, null, null, B, C] for the adapter.
                firstItem.bind(issues.get(0), issueController, imageLoader);
                // the first issue is shown separately, so the grid starts with three empty slots
                ArrayList<Issue> filteredIssues = new ArrayList<>();
                filteredIssues.addAll(issues);
                filteredIssues.remove(0);
                filteredIssues.add(0, null);
                filteredIssues.add(0, null);
                filteredIssues.add(0, null);

                adapter = new IssueListTabletAdapter(filteredIssues, size, imageLoader, issueController, this);
                adapter.setOperationListener(this);
                gridView.setAdapter(adapter);

            } else {
                firstItem.setVisibility(View.GONE);
                adapter = new IssueListTabletAdapter(issues, size, imageLoader, issueController, this);
                adapter.setOperationListener(this);
                gridView.setAdapter(adapter);
            }

        } else {
            firstItem.setVisibility(View.GONE);
            gridView.setAdapter(null);
            // With no issues the empty-library text appears only in MY_LIBRARY mode; in other
            // modes the screen stays blank.
            if (listMode == ListMode.MY_LIBRARY) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void notifyIssueChanged(String issueId) {
        // Compares against the featured issue first, so the adapter is only asked about other ids.
        if (firstItem != null && firstItem.getIssueId().equals(issueId)) {
            firstItem.updateState("updateViewState first item", false);
        } else {
            if (adapter != null) {
                adapter.updateItemState(issueId);
            }
        }
    }


    @Override
    protected void updateDownloadProgress(String issueId, int status, int progress) {


        if (firstItem != null && firstItem.getIssueId().equals(issueId)) {
            firstItem.updateProgress(issueId, progress, status);
        } else {
            if (adapter != null) {
                // The adapter also receives the tab position along with the progress and status.
                adapter.updateItemProgress(tabPosition, issueId, progress, status);
            }
        }
    }


    public IssueListTabletAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the featured issue view, not a list of issues.
     */
    public IssueFirstTabletItemFront getFilteredIssues() {
        return firstItem;
    }

    @Override
    public void resetOtherItems(String issueId) {
        // Any id other than the featured issue's, including the empty id from a grid touch, locks
        // the featured item's clicks.
        if (!firstItem.getIssueId().equals(issueId)) {
            firstItem.lockClicks();
        }


        // The grid items are reset only for the featured issue or the empty id; any exception from
        // the adapter, such as when none is set yet, is swallowed.
        if (issueId.equals(firstItem.getIssueId()) || issueId.isEmpty()) {
            try {
                adapter.resetOtherItems("");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void updateAllItemStates() {
        if (adapter != null) {
            adapter.updateAllItemStates();
        }
    }

    @Override
    public void onBannerList(BannerListResponse bannerListResponse) {
        Log.e(TAG, TAG + "onFinishGetBanner");
        // Applies the received banners, then fades the strip in; a response with no banners still
        // makes the view visible.
        applyBanners(bannerListResponse.getBanners());
        animateBannerIn();
    }

    @Override
    public void onLatestNews(LatestNews latestNews) {

    }

    @Override
    public void onRelatedApps(RelatedAppList relatedApps) {

    }

    @Override
    public void onAccountManagement(account_management accountManagement) {

    }

    @Override
    public void onVoucherRedemption(voucher_redemption voucherRedemption) {

    }

    @Override
    public void onPublicationId(PublicationId publicationId) {

    }

    @Override
    public void onPublicationName(PublicationName publicationName) {

    }

    @Override
    public void onPublisherId(PublisherId publisherId) {

    }

    @Override
    public void onPublisherName(PublisherName publisherName) {

    }

    @Override
    public void onRssUrl(String rssUrl) {

    }

    @Override
    public void onSiteUrl(String siteUrl) {

    }

    @Override
    public void onYoutube(SocialSharingYoutube socialSharingYoutube) {

    }

    @Override
    public void onInstagram(SocialsharingInstagram socialsharingInstagram) {

    }

    @Override
    public void onPinterest(SocialSharingPinterest socialSharingPinterest) {

    }

    @Override
    public void onResultList(List<String> searchMatchItems) {

    }

    public void dismissDialogs(){
        // Returns the grid's scroll view to the top.
        gridScrollView.smoothScrollTo(0,0);
    }

    @Override
    public void loadBanners() {
        // Banners read from the database arrive through onBannerList.
        contentManager.loadBannersFromDb();
    }

    public void resetFirstItem() {
        firstItem.resetFabButton();
    }
}
