/*
 * Lays out one tab as a ViewPager of issue pages sized from the screen, and on the first tab also
 * shows a banner carousel loaded through ContentManager. The base class calls computeSize and
 * showIssues on the views found in onCreateView. Item redraws and progress updates go to the pager
 * adapter once one exists. Banners arrive in onBannerList, are passed to the BannerView and faded
 * in. Auto-scroll runs between onResume and onPause, and a rotation reapplies the banners the view
 * already holds.
 */
package com.garrotor.amreader.fragments;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.garrotor.amreader.adapters.BannerPagerAdapter;
import com.garrotor.amreader.adapters.IssueListPagerAdapter;
import com.garrotor.amreader.view.BannerView;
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
 * The ContentListener callbacks are used only for banners; the others are empty.
 */
public class MobileIssueListFragment extends IssueListFragment implements ContentManager.ContentListener {
    private IssueListPagerAdapter issueAdapter;
    private ViewPager pager;
    private ViewGroup rootLayout;
    private ViewGroup emptyLayout;
    /**
     * Share of the screen width subtracted from the side padding when the gap between pages is
     * computed.
     */
    private final float pageRatio = 90.f / 810;
    private BannerView bannerView;
    private ContentManager bannerLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before the base onActivityCreated calls loadBanners on tab 0.
        bannerLoader = new ContentManager(getActivity());
        bannerLoader.setListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.issue_list_mobile, container, false);
        pager = (ViewPager) view.findViewById(R.id.vp_issue_list_mobile);

        emptyView = (TextView) view.findViewById(R.id.tv_empty_library);
        emptyLayout = (ViewGroup) view.findViewById(R.id.rl_empty_view);
        rootLayout = (ViewGroup) view.findViewById(R.id.rootView);
        bannerView = (BannerView) view.findViewById(R.id.view_pager_banner);

        // The listener returns false, so the touch still reaches other handlers after the
        // adapter's other items are reset.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                resetFilter("");

                return false;
            }
        });


        return view;
    }

    /**
     * Only an empty item does anything. A null item, or an adapter not yet created, throws inside
     * the try and the exception is ignored.
     */
    public void resetFilter(String item) {
        try {
            if (item.isEmpty()) {
                issueAdapter.resetOtherItems("");
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void loadBanners() {
        bannerLoader.loadBannersFromDb();
    }

    @Override
    public void onBannerList(BannerListResponse response) {
        updateBanners(response.getBanners());
        showBanner();
    }

    @Override
    protected Point computeSize() {
        // Height is a fixed share of the screen height, and width is the height divided by two
        // constants. On a 1080x1920 screen the height is 988 and the width is 571.
        int pagerHeight = (int) (DeviceUtils.getScreenSize(getActivity()).y * 0.51490515f);
        int pageWidth = (int) (pagerHeight / 1.275f / 1.3556582f);
        pageSize = new Point(pageWidth, pagerHeight);

        int screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
        // Equal side padding centres one page. On that 1080-wide screen the margin is 254, and the
        // page gap is (254 minus 120) times 0.4, which gives 53.
        int pageMargin = (screenWidth - pageSize.x) / 2;
        // This needs the pager from onCreateView, and it also writes the base pageSize field.
        pager.getLayoutParams().height = pagerHeight;
        pager.setPadding(pageMargin, 0, pageMargin, 5);
        // With clipping off, neighbouring pages can draw into the padding beside the centred page.
        pager.setClipToPadding(false);
        pager.setPageMargin((int) ((pageMargin - (int) (screenWidth * pageRatio)) * .4));

        return pageSize;
    }

    @Override
    protected void showIssues(Point issueSize, ArrayList<Issue> filteredIssues) {
        // Each non-empty list gets a new adapter. An empty list clears the adapter, and only
        // library mode shows the empty-state views.
        if (filteredIssues != null && !filteredIssues.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            issueAdapter = new IssueListPagerAdapter(getActivity(), tabPosition, issueSize, filteredIssues, this);
            pager.setAdapter(issueAdapter);
        } else {
            if (listMode == ListMode.MY_LIBRARY) {
                emptyView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            pager.setAdapter(null);
        }
    }

    @Override
    protected void notifyIssueChanged(String issueId) {
        // The adapter is null before the first non-empty list and after an empty one, so the
        // redraw is skipped then.
        if (issueAdapter != null) {
            issueAdapter.updateItemState(issueId);
        }
    }

    @Override
    protected void updateDownloadProgress(String issueId, int cur, int max) {
        if (issueAdapter != null) {
            // The adapter takes max before cur.
            issueAdapter.updateItemProgress(issueId, max, cur);
        }
    }


    public ViewPager getPager() {
        return pager;
    }


    public IssueListPagerAdapter getIssueAdapter() {
        return issueAdapter;
    }

    @Override
    public void updateAllItemStates() {
        if (issueAdapter != null) {
            issueAdapter.updateAllItemStates();
        }
    }

    //Banner

    @Override
    public void onLatestNews(LatestNews obj) {

    }

    @Override
    public void onRelatedApps(RelatedAppList obj) {

    }

    @Override
    public void onResultList(List<String> list) {

    }

    @Override
    public void onAccountManagement(account_management obj) {

    }

    @Override
    public void onVoucherRedemption(voucher_redemption obj) {

    }

    @Override
    public void onPublicationId(PublicationId obj) {

    }

    @Override
    public void onPublicationName(PublicationName obj) {

    }

    @Override
    public void onPublisherId(PublisherId obj) {

    }

    @Override
    public void onPublisherName(PublisherName obj) {

    }

    @Override
    public void onRssUrl(String obj) {

    }

    @Override
    public void onSiteUrl(String obj) {

    }

    @Override
    public void onYoutube(SocialSharingYoutube obj) {

    }

    @Override
    public void onInstagram(SocialsharingInstagram obj) {

    }

    @Override
    public void onPinterest(SocialSharingPinterest obj) {

    }

    @Override
    public void onPause() {
        // Auto-scroll stops while the fragment is paused.
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        // The first tab reloads its banners on every resume.
        if (tabPosition == 0) {
            bannerLoader.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banners the view already holds are copied and applied again after the relayout;
        // bannerView must be set here.
        if (tabPosition == 0 && bannerView.getData() != null) {
            updateBanners(new ArrayList<Banner>(bannerView.getData()));
        }
    }

    private void updateBanners(ArrayList<Banner> banners) {
        // A null or empty banner list is ignored, so the banners already shown stay.
        if (banners != null && !banners.isEmpty()) {
            setBannerData(banners);
        }
    }

    private void setBannerData(ArrayList<Banner> banners) {
        if (bannerView != null) {
            // The activity must implement BannerActionListener, or this cast throws.
            bannerView.setBanners(banners, (BannerPagerAdapter.BannerActionListener) getActivity());
        }
    }

    // Fades the banner in once it has items and is not shown yet
    private void showBanner() {
        if (bannerView.getItemCount() > 0 && !bannerView.isShown()) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            // The fade lasts 300 milliseconds.
            anim.setDuration(300);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startAnimation(anim);
        }
    }

}
