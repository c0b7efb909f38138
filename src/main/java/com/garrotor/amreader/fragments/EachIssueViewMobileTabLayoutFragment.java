/*
 * Shows one issue as a fragment: a coloured title bar, a description tab and a content tab in a
 * ViewPager, a left action card (Download, View or Buy Now) and a right Subscribe card with
 * prices. The issue comes from the arguments set by newInstance. refreshState reads the issue's
 * download state from IssueController and redraws both cards. While the fragment is resumed,
 * download broadcasts for this issue id update the cards. Taps go to the host's IssueListener. A
 * PurchaseController loads subscription prices, which come back through onResult. Selected tabs
 * are saved per issue id in a map the host may share through setTabPositions.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.adapters.IssueDetailPagerAdapter;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.IssueTocCallback;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.IssueListener;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As IssueTocCallback it gets story picks from the content tab. As ControllerCallback it gets
 * price results from the PurchaseController it creates.
 */
public class EachIssueViewMobileTabLayoutFragment extends Fragment implements IssueTocCallback, BasePurchaseManager.ControllerCallback {
    View rootView;
    private Issue issue;
    private DescriptionMobileFragment descriptionFragment;
    private ContentMobileFragment contentFragment;
    /**
     * Labels inside the two card buttons, found in onCreateView. Both cards use the same child id,
     * so each label is looked up within its own card.
     */
    protected TextViewCustomFont leftButtonText;
    protected TextViewCustomFont rightButtonText;

    @Bind(R.id.text_issue_name)
    TextViewCustomFont textIssueName;
    @Bind(R.id.tv_price_left)
    TextViewCustomFont tvPriceLeft;
    @Bind(R.id.tv_price_right)
    TextViewCustomFont tvPriceRight;
    @Bind(R.id.view_pager_container)
    ViewPager viewPagerContainer;
    @Bind(R.id.sliding_tabs_issue_profile)
    TabLayout slidingTabLayout;

    @Bind(R.id.rl_issue_name)
    RelativeLayout rlTitle;

    @Bind(R.id.rl_frame_content)
    RelativeLayout rlFrameContent;

    /**
     * The adapter holds the two tab fragments built in setupTabs and the listener current at that
     * moment.
     */
    private IssueDetailPagerAdapter pagerAdapter;
    IssueController issueController;
    IssueListener issueListener;
    /**
     * The last state read from IssueController. refreshState, resetButtons and the left click
     * handler overwrite it before each use.
     */
    private IssueController.DownloadState state;
    private Context context;
    private PurchaseController purchaseController;

    private CardView leftCard;
    private CardView rightCard;

    /**
     * Keyed by issue id and written on every tab selection. When it is null, positions are neither
     * saved nor restored.
     */
    private Map<String, Integer> tabPositions;

    /**
     * The three actions the receiver handles. onReceive compares against the same strings,
     * ignoring case.
     */
    IntentFilter progressFilter = new IntentFilter("BROADCAST_DOWNLOAD_PROGRESS");
    IntentFilter downloadedFilter = new IntentFilter("BROADCAST_DOWNLOAD_DOWNLOADED");
    IntentFilter cancelFilter = new IntentFilter("BROADCAST_DOWNLOAD_CANCEL");

    public static final String logTag = EachIssueViewMobileTabLayoutFragment.class.getSimpleName();

    /**
     * Registered in onResume and unregistered in onStop. Any broadcast is ignored unless its
     * extras carry an issueId equal, ignoring case, to this issue's id.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String issueId = bundle.getString("issueId");
                if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_PROGRESS")) {
                    if (issue != null && issueId != null && issueId.equalsIgnoreCase(issue.getId())) {
                        // Progress broadcasts repeat. Once the left label already reads View, the
                        // state lookup and redraw are skipped.
                        if (!getResources().getString(R.string.ViewText).equalsIgnoreCase(leftButtonText.getText().toString())) {
                            Log.w(logTag, logTag + " show View status when downloading BROADCAST_DOWNLOAD_PROGRESS");
                            Log.w(logTag, logTag + " show View status when downloading BROADCAST_DOWNLOAD_DOWNLOADING STATE: " + issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()));
                            // The left card switches to View only while the controller reports
                            // STATE_DOWNLOADING; preview downloads leave the cards alone.
                            if (issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()) == IssueController.DownloadState.STATE_DOWNLOADING) {
                                showViewButton();
                            }
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_DOWNLOADED")) {
                    if (issue != null && issueId != null && issueId.equalsIgnoreCase(issue.getId())) {
                        // On completion both cards are redrawn from the controller's current
                        // state.
                        refreshState();
                    }
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_CANCEL")) {
                    if (issue != null && issueId != null && issueId.equalsIgnoreCase(issue.getId())) {
                        // On cancel, resetButtons restores the Download or Buy card for preview
                        // and base states. Any other state leaves the cards as they are.
                        resetButtons();
                    }
                }
            }
        }
    };

    /**
     * Callers should build the fragment through this method, because onCreate reads the issue back
     * from the "issuePreviewItem" argument.
     */
    public static EachIssueViewMobileTabLayoutFragment newInstance(Issue issue) {
        EachIssueViewMobileTabLayoutFragment fragment = new EachIssueViewMobileTabLayoutFragment();
        Bundle args = new Bundle();
        args.putParcelable("issuePreviewItem", issue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pager adapter keeps the listener passed in setupTabs, so the adapter only sees it if it
     * is set before onCreateView. The click handlers read this field at click time.
     */
    public void setIssueListener(IssueListener listener) {
        this.issueListener = listener;
    }

    /**
     * Called from onDestroy. After this, taps and story picks do nothing because every handler
     * checks for a null listener.
     */
    public void clearIssueListener() {
        this.issueListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as context for registering receivers and for building the price
        // string in formatLowestPrice.
        this.context = activity;
        issueController = IssueController.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cards are set first. Then the preparing, downloading and downloaded lists are
        // checked in that order, and only the first list that holds the id updates the description
        // tab.
        refreshState();
        if (issueController.getPreparingIssues().contains(issue.getId())) {
            Log.e(logTag, logTag + " initUI preparing");
            showPreparing(issue.getId());
        } else if (issueController.getDownloadingIssues().contains(issue.getId())) {
            Log.e(logTag, logTag + " initUI downloading");
            showDownloading(issue.getId());
        } else if (issueController.getDownloadedIssues().contains(issue.getId())) {
            Log.e(logTag, logTag + " initUI downloaded");
            showDownloaded(issue.getId());
        }
        registerReceivers();
        int tab = getTabIndex();
        Log.e(logTag, logTag + " onResume getCurrentTab: " + issue.getId() + "|" + tab);
        // Restores the tab last chosen for this issue; without a map from setTabPositions,
        // getTabIndex returns 0.
        slidingTabLayout.getTabAt(tab).select();
    }

    /**
     * The same receiver is registered once for each filter. Any failure is logged and not
     * rethrown.
     */
    private void registerReceivers() {
        try {
            context.registerReceiver(downloadReceiver, progressFilter);
            context.registerReceiver(downloadReceiver, downloadedFilter);
            context.registerReceiver(downloadReceiver, cancelFilter);
        } catch (Exception e) {
            Log.e(logTag, logTag + " registerBroadcastReceiver error");
        }
    }

    private void unregisterReceivers() {
        try {
            // One unregister call removes the receiver for all three filters.
            context.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            Log.e(logTag, logTag + " unregisterBroadcastReceiver error");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceivers();

        // Both tab fragments are read here for logging only.
        Log.d(logTag, "scroll data: " + descriptionFragment.getScrollY() + "|" + contentFragment.getScrollPosition());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method dereferences this issue.
        issue = getArguments().getParcelable("issuePreviewItem");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.each_issue_view_mobile_tab_layout_fragment, container, false);
        // Binding must come before initUI, which uses the bound fields.
        ButterKnife.bind(this, rootView);
        leftCard = (CardView) rootView.findViewById(R.id.card_left_button);
        rightCard = (CardView) rootView.findViewById(R.id.card_right_button);

        leftButtonText = (TextViewCustomFont) leftCard.findViewById(R.id.btn_front_in);
        rightButtonText = (TextViewCustomFont) rightCard.findViewById(R.id.btn_front_in);
        // The tabs, colours, click handlers and price request are all set up each time the view is
        // created.
        initUI();
        return rootView;
    }


    /**
     * setupTabListener runs after setupTabs, so its listener is the last one set on the tab
     * layout.
     */
    private void initUI() {
        setupTabs();
        setupTabListener();
        textIssueName.setText(issue.getIssueName());
        setupButtonColors();

        setupClickListeners();
        // Colours come from ApiConfig.partnerId and partnerCode, parsed as hex after a "#". A
        // value that fails to parse throws; the exception is printed and the later colours in this
        // block stay unset. The block runs only when the title background is a GradientDrawable.
        try {
            Drawable d = rlTitle.getBackground();
            if (d != null && d instanceof GradientDrawable) {
                ((GradientDrawable) d).setColor(Color.parseColor("#" + ApiConfig.partnerId));
                textIssueName.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));
                slidingTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#" + ApiConfig.partnerCode));
                slidingTabLayout.setTabTextColors(Color.parseColor("#" + ApiConfig.partnerCode), Color.parseColor("#" + ApiConfig.partnerCode));
                rlFrameContent.setBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        slidingTabLayout.setTabMode(TabLayout.MODE_FIXED);
        slidingTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Prices arrive asynchronously in onResult, which fills the right price label.
        purchaseController = new PurchaseController(getActivity(), this);
        purchaseController.loadSubscriptionPrices();
    }


    /**
     * Returns 0, the description tab, when no map is set or no position is saved for this issue.
     */
    private int getTabIndex() {
        int tabIndex = 0;
        // Example: if the map holds 1 for this issue's id, the method returns 1 and onResume
        // selects the content tab.
        if (tabPositions != null && tabPositions.containsKey(issue.getId())) {
            tabIndex = tabPositions.get(issue.getId());

        } else
            Log.d(logTag, "onPageSelected pos|tab NOT include " + String.valueOf(tabPositions == null ? null : tabPositions.get(issue.getId())));
        return tabIndex;
    }

    /**
     * Tabs are added as description, then content. That order is what positions 0 and 1 mean in
     * tabPositions.
     */
    private void setupTabs() {
        descriptionFragment = DescriptionMobileFragment.newInstance(issue);
        contentFragment = ContentMobileFragment.newInstance(issue);
        // Story taps in the content tab come back through onStorySelected.
        contentFragment.setTocListener(this);
        slidingTabLayout.addTab(slidingTabLayout.newTab().setText(getString(R.string.issue_profile_description_title)));
        slidingTabLayout.addTab(slidingTabLayout.newTab().setText(getString(R.string.issue_profile_content_title)));
        // The listener is passed as it is now. One set later does not reach the adapter.
        pagerAdapter = new IssueDetailPagerAdapter(getChildFragmentManager(), issue,
                getTabTitles(), issueListener, descriptionFragment, contentFragment);
        viewPagerContainer.setAdapter(pagerAdapter);
        slidingTabLayout.setupWithViewPager(viewPagerContainer);
    }

    /**
     * Titles are in the same order as the tabs added in setupTabs.
     */
    private String[] getTabTitles() {
        return new String[]{getString(R.string.issue_profile_description_title),
                getString(R.string.issue_profile_content_title)};
    }

    private void setupTabListener() {
        slidingTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is saved under the issue id, so a later onResume, even in a new
                // fragment sharing this map, selects it again.
                int pos = tab.getPosition();
                if (tabPositions != null) {
                    tabPositions.put(issue.getId(), pos);
                }
                // Keeps the pager on the page that matches the selected tab.
                viewPagerContainer.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The description fragment is found in the child fragment manager by its tag. The update is
     * skipped unless that fragment exists, is a DescriptionMobileFragment and the id matches this
     * issue.
     */
    private void showPreparing(String issueId) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(descriptionFragment.getTag());
        if (issueId != null && issueId.equalsIgnoreCase(issue.getId()) && fragment != null && fragment instanceof DescriptionMobileFragment) {
            Log.e(logTag, "issue update preparingStatus 2 IN");
            ((DescriptionMobileFragment) fragment).showPreparing(issueId);
        }
    }

    private void showDownloading(String issueId) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(descriptionFragment.getTag());
        if (issueId != null && issueId.equalsIgnoreCase(issue.getId()) && fragment != null && fragment instanceof DescriptionMobileFragment) {
            Log.e(logTag, "issue update downloadingIssue 2 IN");
            ((DescriptionMobileFragment) fragment).showDownloading(issueId);
        }
    }

    private void showDownloaded(String issueId) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(descriptionFragment.getTag());
        if (issueId != null && issueId.equalsIgnoreCase(issue.getId()) && fragment != null && fragment instanceof DescriptionMobileFragment) {
            Log.e(logTag, "issue update downloadedIssue 2 IN");
            ((DescriptionMobileFragment) fragment).showDownloaded(issueId);
            // After the description tab shows the downloaded state, the cards are redrawn too.
            refreshState();
        }
    }

    /**
     * Uses the same preview and base branches as refreshState but does not touch the Subscribe
     * card. Preparing, downloading and downloaded states leave the cards unchanged.
     */
    private void resetButtons() {
        state = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
            if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW) {
                showDownloadButton(false);
            } else {
                showBuyButton(false);
            }
        } else if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW) {
            if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                showDownloadButton(false);
            } else {
                showBuyButton(false);
            }
        } else if (state == IssueController.DownloadState.STATE_DOWNLOAD) {
            showDownloadButton(true);

        } else if (state == IssueController.DownloadState.STATE_BUY_NOW || state == IssueController.DownloadState.STATE_PURCHASE) {
            showBuyButton(true);
        }
    }


    /**
     * Starting colours. The left card is white with black text; the right card uses the partner
     * colours and keeps them, since later code only changes its text and enabled state.
     */
    private void setupButtonColors() {
        leftCard.setCardBackgroundColor(Color.WHITE);
        leftButtonText.setTextColor(Color.BLACK);
        rightCard.setCardBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
        rightButtonText.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));
        rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
    }


    /**
     * Releases the bound views and drops the host listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        clearIssueListener();
    }

    /**
     * Maps state to cards. Preparing states disable the left card and hide the left price.
     * Downloading and downloaded show View. Preview states show Download or Buy according to their
     * DOWNLOAD or PURCHASE prefix. STATE_DOWNLOAD shows Download, and BUY_NOW or PURCHASE show
     * Buy. Any other state resets only the Subscribe card.
     */
    private void refreshState() {
        state = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        // The Subscribe card is reset to its label, enabled and visible on every refresh, before
        // the state branches run.
        setupSubscribeButton();
        Log.d(logTag, logTag + "issue " + issue.getIssueName() + ", curState=" + state);
        if (state == IssueController.DownloadState.STATE_PREPARING ||
                state == IssueController.DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_PREPARING_PREVIEW) {
            setButtonEnabled(leftCard, false);
            setButtonEnabled(rightCard, true);
            showPreparing(issue.getId());
            // INVISIBLE keeps the price label's space in the layout while the card is disabled.
            tvPriceLeft.setVisibility(View.INVISIBLE);
        } else if (state == IssueController.DownloadState.STATE_DOWNLOADING) {
            if (issue != null) {
            }
            showViewButton();
            setButtonEnabled(rightCard, true);
            setButtonEnabled(leftCard, true);
            showDownloading(issue.getId());
        } else if (state == IssueController.DownloadState.STATE_DOWNLOADED) {
            setButtonEnabled(rightCard, true);
            setButtonEnabled(leftCard, true);
            showViewButton();
        } else if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
            if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW) {
                showDownloadButton(false);
            } else {
                showBuyButton(false);
            }
        } else if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW) {
            if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                showDownloadButton(false);
            } else {
                showBuyButton(false);
            }
        } else if (state == IssueController.DownloadState.STATE_DOWNLOAD) {
            showDownloadButton(true);
        } else if (state == IssueController.DownloadState.STATE_BUY_NOW || state == IssueController.DownloadState.STATE_PURCHASE) {
            showBuyButton(true);
        }
    }

    private void setupSubscribeButton() {
        rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
        setButtonEnabled(rightCard, true);
        rightCard.setVisibility(View.VISIBLE);
    }

    /**
     * With a billing type, the left price keeps its space (INVISIBLE); without one, it is removed
     * from the layout (GONE). The left card gets the confirm colour and white text.
     */
    private void showDownloadButton(boolean enableSubscribe) {
        leftButtonText.setText(getResources().getString(R.string.DownloadText));
        setButtonEnabled(leftCard, true);
        setButtonEnabled(rightCard, true);
        if (issue.getBillingType() != null) {
            tvPriceLeft.setVisibility(View.INVISIBLE);
        } else {
            tvPriceLeft.setVisibility(View.GONE);
        }
        leftCard.setCardBackgroundColor(getResources().getColor(R.color.color_signin_bottom_confirm));
        leftButtonText.setTextColor(Color.WHITE);
    }

    /**
     * View uses the same price-label rule as Download but the white card with black text.
     */
    private void showViewButton() {
        leftButtonText.setText(getResources().getString(R.string.ViewText));
        setButtonEnabled(leftCard, true);
        setButtonEnabled(rightCard, true);
        if (issue.getBillingType() != null) {
            tvPriceLeft.setVisibility(View.INVISIBLE);
        } else {
            tvPriceLeft.setVisibility(View.GONE);
        }
        leftCard.setCardBackgroundColor(Color.WHITE);
        leftButtonText.setTextColor(Color.BLACK);
    }

    /**
     * With a billing type, the left price shows it and the right price label is shown. Without
     * one, both price labels are removed from the layout.
     */
    private void showBuyButton(boolean enableSubscribe) {
        if (issue.getBillingType() != null) {
            tvPriceLeft.setVisibility(View.VISIBLE);
            tvPriceRight.setVisibility(View.VISIBLE);
            tvPriceLeft.setText(issue.getBillingType());
        } else {
            tvPriceLeft.setVisibility(View.GONE);
            tvPriceRight.setVisibility(View.GONE);
        }
        leftButtonText.setText(getResources().getString(R.string.BuyNowText));
        setButtonEnabled(leftCard, true);
        setButtonEnabled(rightCard, true);
        leftCard.setCardBackgroundColor(Color.WHITE);
        leftButtonText.setTextColor(Color.BLACK);
    }

    /**
     * A disabled card also drops to 0.3 alpha, so it looks greyed out as well as ignoring taps.
     */
    private void setButtonEnabled(CardView button, boolean isEnabled) {
        if (isEnabled) {
            button.setEnabled(true);
            button.setAlpha(1.0f);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.3f);
        }
    }

    /**
     * The card and its label share each listener, so tapping either does the same thing.
     */
    private void setupClickListeners() {
        View.OnClickListener buyOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issueListener != null) {
                    // The state is read again at tap time rather than taken from the last redraw.
                    state = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
                    if (state == IssueController.DownloadState.STATE_DOWNLOAD
                            || state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
                            || state == IssueController.DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
                            || state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                        // These actions only proceed while the network is available;
                        // otherwise the no-internet dialog is shown.
                        if (ReaderConstants.networkAvailable) {
                            AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
                            issueListener.onIssueUpdated(issue, false);
                            refreshState();
                        } else {
                            DialogHelper.showNoInternetDialog(getActivity());
                        }
                    } else if (state == IssueController.DownloadState.STATE_DOWNLOADED
                            || state == IssueController.DownloadState.STATE_DOWNLOADING) {
                        // Downloaded and downloading issues go to onIssueDownloadStateChanged with
                        // no network check.
                        AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
                        issueListener.onIssueDownloadStateChanged(issue, false);
                    } else if (state == IssueController.DownloadState.STATE_PURCHASE
                            || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW
                            || state == IssueController.DownloadState.STATE_PURCHASE_PREPARING_PREVIEW
                            || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
                        // Purchase states need the network before onIssueDownloadStarted is called
                        // and the buy click is recorded.
                        if (ReaderConstants.networkAvailable) {
                            issueListener.onIssueDownloadStarted(issue);
                            AnalyticsTracker.getInstance().recordClick("btn_buy", "buy", Event.ScreenName.Preview.toString(), null, null, null, issue.getId());
                        } else {
                            DialogHelper.showNoInternetDialog(getActivity());
                        }
                    } else {
                        // Any other state, including STATE_BUY_NOW and STATE_PREPARING, only logs.
                        Log.d(logTag, "click curState: " + String.valueOf(state));
                    }
                }
            }
        };
        leftCard.setOnClickListener(buyOnClickListener);
        leftButtonText.setOnClickListener(buyOnClickListener);


        // A Subscribe tap goes to onIssueDownloadCompleted and is recorded, but only while the
        // network is available.
        View.OnClickListener subscribeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issueListener != null) {
                    if (ReaderConstants.networkAvailable) {
                        issueListener.onIssueDownloadCompleted(issue);
                        AnalyticsTracker.getInstance().recordClick("btn_subscribe", "btn_subscribe", Event.ScreenName.IssueSubscribe.toString(), null, null, null, issue.getId());
                    } else {
                        DialogHelper.showNoInternetDialog(getActivity());
                    }
                }
            }
        };
        rightCard.setOnClickListener(subscribeOnClickListener);
        rightButtonText.setOnClickListener(subscribeOnClickListener);

    }

    /**
     * The caller's map is stored as given, so selections written here are visible to the caller
     * and to any other fragment sharing it.
     */
    public void setTabPositions(Map<String, Integer> tabPositions) {
        this.tabPositions = tabPositions;
    }

    @Override
    public void onStorySelected(Story story) {
        if (story != null) {
            Log.d(logTag, "onViewStory " + story.getId() + "|" + story.getIssueId());
            if (issueListener != null) {
                if (issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()) == IssueController.DownloadState.STATE_DOWNLOADED) {
                    Log.d(logTag, "onViewStory STATE_DOWNLOADED");
                    issueListener.onStoryUpdated(story);
                } else {
                    Log.d(logTag, "onViewStory NOT DOWNLOAD");
                }
            }
        }
    }

    @Override
    public void onResult(Object object, PurchaseAction purchaseAction, ResultStatus resultStatus) {
        try {
            if (resultStatus == ResultStatus.Success) {
                String price = formatLowestPrice(object);
                if (!TextUtils.isEmpty(price)) {
                    tvPriceRight.setText(price);
                    tvPriceRight.setVisibility(View.VISIBLE);
                } else
                    tvPriceRight.setVisibility(View.GONE);
            } else {
                tvPriceRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(logTag, " detach exception ");
        }

    }

    @Override
    public void onResultList(List<String> issueIds) {

    }

    /**
     * Picks the subscription with the smallest getPriceAmountMicros value and returns its display
     * price with a prefix. Example: entries ("$4.99", "4990000") and ("$2.99", "2990000") give p =
     * 4990000, then 2990000 < p, so the result is the lowest-subscription text + " $2.99".
     */
    private String formatLowestPrice(Object object) {
        String lowestPrice = "";
        if (object != null) {
            try {
                ArrayList<Subscription> list = (ArrayList<Subscription>) object;
                // An empty list throws here and is caught, so the method returns "".
                Subscription sub = list.get(0);
                lowestPrice = sub.getPrice();
                double p = Double.parseDouble(list.get(0).getPriceAmountMicros());
                for (int i = 1, cnt = list.size(); i < cnt; i++) {
                    Subscription subscription = list.get(i);
                    Log.d(logTag,
                            String.format("SUB ID %s title %s price %s price code %s price float %s",
                                    subscription.getProductId(), subscription.getDescription(), subscription.getPrice(),
                                    subscription.getPriceCurrencyCode(), subscription.getPriceAmountMicros()));
                    if (Double.parseDouble(subscription.getPriceAmountMicros()) < p) {
                        p = Double.parseDouble(subscription.getPriceAmountMicros());
                        lowestPrice = subscription.getPrice();
                    }
                }
            } catch (Exception e) {
                // keep the lowest price found so far
            }

        }

        // An empty result is returned as is, which makes onResult hide the price label.
        if (!TextUtils.isEmpty(lowestPrice))
            return context.getResources().getString(R.string.issue_profile_lowest_subscription) + " " + lowestPrice;
        else
            return lowestPrice;
    }
}
