/*
 * Shows one issue on a tablet: its cover, name and description, a table of contents, and two card
 * buttons whose labels and enabled state follow the issue's download or purchase state as reported
 * by IssueController. The issue arrives through the newInstance arguments. onCreateView binds and
 * fills the views, then loadIssueDetail either shows stored sections or requests them, and
 * onTocLoaded delivers the result. Download broadcasts reach downloadReceiver, which drives the
 * FabButton ring and the buttons. A PurchaseController reports subscription prices to onResult.
 * Button taps go to operationListener, which the host sets with setOperationListener.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.adapters.IssueTocAdapter;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.listeners.IssueTocCallback;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.TocItemDecoration;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.util.IssueListener;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mbanje.kurt.fabbutton.FabButton;

import static com.garrotor.android.core.feed.IssueController.DownloadState.*;

/**
 * Acts as the listener handed to the TOC adapter, to IssueController for TOC loading and to
 * PurchaseController for price results.
 */
public class EachIssueViewTabletFragment extends Fragment implements IssueTocCallback, IssueController.IssueTocListener, BasePurchaseManager.ControllerCallback{

    public static final String TAG = EachIssueViewTabletFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate and then dereferenced without null checks in initViews,
     * onResume and the button handlers, so onCreate must have run before any of them.
     */
    private Issue issue;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    @Bind(R.id.text_issue_name)
    TextViewCustomFont textIssueName;

    @Bind(R.id.text_issue_description)
    TextViewCustomFont textIssueDescription;

    @Bind(R.id.image_issue)
    ImageView imageIssueCover;

    @Bind(R.id.determinate)
    FabButton fabButton;

    /**
     * Found by plain id lookup in onCreateView rather than through the binder; both cards hold
     * their label under the same inner id.
     */
    private CardView leftButtonCard;
    private CardView rightButtonCard;

    @Bind(R.id.progressbar_issue_view)
    ProgressBar progressBar;

    @Bind(R.id.rl_middle)
    RelativeLayout rlMiddle;

    @Bind(R.id.rl_issue_description_wrapper)
    RelativeLayout rlDescriptionWrapper;

    @Bind(R.id.rl_issue_description_wrapper_scroll)
    ScrollView scrDescriptionWrapper;

    @Bind(R.id.rl_issue_image)
    FrameLayout rlCoverImage;

    @Bind(R.id.rl_issue_description)
    RelativeLayout rlDescription;

    @Bind(R.id.rl_issue_content)
    RelativeLayout rlContent;

    @Bind(R.id.vertical_break_line)
    View breakLine;

    @Bind(R.id.rv_issue_content)
    RecyclerView rvContents;

    @Bind(R.id.rl_issue_name)
    RelativeLayout rlTitle;

    @Bind(R.id.tv_toc_empty)
    TextView tvTocEmpty;

    @Bind(R.id.tv_price_left)
    TextViewCustomFont tvPriceLeft;

    @Bind(R.id.tv_price_right)
    TextViewCustomFont tvPriceRight;

    /**
     * The host activity, stored in onAttach; resources, receiver registration, the image loader
     * and the adapters all use it.
     */
    private Context context;

    /**
     * Receives button and story actions. It is null until setOperationListener is called and again
     * after onDestroy, and each handler checks it before forwarding.
     */
    IssueListener operationListener;
    private IssueTocAdapter tocAdapter;

    /**
     * Last state read from IssueController; the tap and broadcast handlers re-read it before
     * deciding, so it only caches the most recent query.
     */
    private IssueController.DownloadState curState;
    /**
     * Created in initViews; the subscription prices it loads come back to onResult.
     */
    private PurchaseController subscriptionLoader;

    /**
     * Stores the issue under the key "issuePreviewItem", which onCreate reads back, so both places
     * must use the same key.
     */
    public static EachIssueViewTabletFragment newInstance(Issue issuePreviewItem) {
        EachIssueViewTabletFragment fragment = new EachIssueViewTabletFragment();
        Bundle args = new Bundle();
        args.putParcelable("issuePreviewItem", issuePreviewItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Labels inside the two cards. downloadReceiver also compares the left label with the View
     * text to tell whether the view state is already showing.
     */
    protected TextViewCustomFont leftButtonText;
    protected TextViewCustomFont rightButtonText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initViews, onResume and the receiver all use these three values, and onAttach runs
        // before onCreate and onCreateView.
        this.context = activity;
        imageLoader = ImageLoaderProvider.getImageLoader(context);
        issueController = IssueController.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the buttons from the controller first, then applies the layout for the current
        // orientation, then restores the ring for a preparation or download already in progress.
        // Receivers are registered last, so later broadcasts update a screen that already matches
        // the controller.
        updateOperationButton();
        // Layout errors are printed and swallowed so that the download checks below still run.
        try {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(TAG, "portrait");
                applyPortraitLayout();
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(TAG, "ORIENTATION_LANDSCAPE");
                applyLandscapeLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Checks the controller's id sets in the order preparing, downloading, downloaded, and the
        // first match wins; the downloaded case only logs.
        if (issueController.getPreparingIssues().contains(issue.getId())) {
            Log.d(TAG, TAG + " initUI preparing");
            onPreparingDownload(issue.getId());
        } else if (issueController.getDownloadingIssues().contains(issue.getId())) {
            Log.d(TAG, TAG + " initUI downloading");
            onDownloading(issue.getId());
        } else if (issueController.getDownloadedIssues().contains(issue.getId())) {
            Log.d(TAG, TAG + " initUI downloaded");
        }
        registerDownloadReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume; unregisterReceiver throws when the receiver
        // isn't registered, and the catch only logs that.
        unregisterDownloadReceivers();
    }

    /**
     * Action names that onReceive compares case-insensitively; one receiver is registered under
     * all five filters.
     */
    IntentFilter prepareFilter = new IntentFilter("BROADCAST_DOWNLOAD_PREPARE");
    IntentFilter downloadingFilter = new IntentFilter("BROADCAST_DOWNLOAD_DOWNLOADING");
    IntentFilter progressFilter = new IntentFilter("BROADCAST_DOWNLOAD_PROGRESS");
    IntentFilter downloadedFilter = new IntentFilter("BROADCAST_DOWNLOAD_DOWNLOADED");
    IntentFilter cancelFilter = new IntentFilter("BROADCAST_DOWNLOAD_CANCEL");

    /**
     * Registers the same receiver once per filter; the single unregisterReceiver call in
     * unregisterDownloadReceivers removes all five registrations at once.
     */
    private void registerDownloadReceivers() {
        try {
            context.registerReceiver(downloadReceiver, prepareFilter);
            context.registerReceiver(downloadReceiver, downloadingFilter);
            context.registerReceiver(downloadReceiver, progressFilter);
            context.registerReceiver(downloadReceiver, downloadedFilter);
            context.registerReceiver(downloadReceiver, cancelFilter);
        } catch (Exception exRc) {
            Log.e(TAG, " registerReceiver error");
        }
    }

    private void unregisterDownloadReceivers() {
        try {
            context.unregisterReceiver(downloadReceiver);
        } catch (Exception exRc) {
            Log.e(TAG, " unRegisterReceiver error");
        }
    }

    /**
     * Passes on only progress for this issue: a null id is ignored and ids are compared
     * case-insensitively.
     */
    private void updateDownloadProgress(String issueId, int cur, int max) {
        if (issueId != null && issueId.equalsIgnoreCase(issue.getId())) {
            Log.d(TAG, "updateProgressDownloadingIssue receive bc, update progress bar");
            onDownloadProgress(issueId, cur, max);
        }
    }

    /**
     * Dispatches on the intent action and ignores intents that carry no extras. Each branch passes
     * on the issueId extra and the called methods do their own id matching, except DOWNLOADED,
     * which refreshes the buttons whichever issue finished.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String issueId = extras.getString("issueId");
                Log.w(TAG, TAG + " extrs issue ID " + issueId);
                if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_PREPARE")) {
                    Log.w(TAG, TAG + " BROADCAST_DOWNLOAD_PREPARE");
                    onPreparingDownload(issueId);
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_DOWNLOADING")) {
                    Log.w(TAG, TAG + " BROADCAST_DOWNLOAD_DOWNLOADING");
                    onDownloading(issueId);
                    // Switches the left button to View at most once: the label check skips this
                    // when View is already shown, and the controller must also report
                    // STATE_DOWNLOADING for this issue.
                    if ((issue != null) && (issue.getId().equalsIgnoreCase(issueId)) && (!getResources().getString(R.string.ViewText).equalsIgnoreCase(leftButtonText.getText().toString()))) {
                        Log.w(TAG, TAG + " show View status when downloading BROADCAST_DOWNLOAD_DOWNLOADING");
                        Log.w(TAG, TAG + " show View status when downloading BROADCAST_DOWNLOAD_DOWNLOADING STATE: " + issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()));
                        if (issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()) == STATE_DOWNLOADING) {
                            showViewState();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_PROGRESS")) {
                    // getInt returns 0 for a missing key, and a max of 0 makes onDownloadProgress
                    // ignore the update.
                    int cur = extras.getInt("cur");
                    int max = extras.getInt("max");
                    Log.d(TAG, "cur/max   " + cur + "    " + max + "");
                    updateDownloadProgress(issueId, cur, max);
                    if ((issue != null) && (issue.getId().equalsIgnoreCase(issueId)) && (!getResources().getString(R.string.ViewText).equalsIgnoreCase(leftButtonText.getText().toString()))) {
                        Log.w(TAG, TAG + " show View status when downloading BROADCAST_DOWNLOAD_PROGRESS");
                        if (issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()) == STATE_DOWNLOADING) {
                            showViewState();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_DOWNLOADED")) {
                    // Recomputes the whole button set from the controller's current state.
                    updateOperationButton();
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_CANCEL")) {
                    onDownloadCancelled(issueId);
                }
            }
        }
    }; // receiver
    IssueController issueController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment created without arguments fails on
        // this dereference.
        issue = getArguments().getParcelable("issuePreviewItem");
        Log.d(TAG, "issue ID Viewing onCreate issuePreviewItem: " + issue.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which writes to the bound fields. Each label is
        // searched inside its own card because both labels share R.id.btn_front_in.
        rootView = inflater.inflate(R.layout.each_issue_view_tablet_fragment, container, false);
        ButterKnife.bind(this, rootView);
        leftButtonCard = (CardView) rootView.findViewById(R.id.card_left_button);
        rightButtonCard = (CardView) rootView.findViewById(R.id.card_right_button);
        leftButtonText = (TextViewCustomFont) leftButtonCard.findViewById(R.id.btn_front_in);
        rightButtonText = (TextViewCustomFont) rightButtonCard.findViewById(R.id.btn_front_in);
        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading the TOC waits until the view exists because both of its paths end in showToc,
        // which touches rvContents and progressBar.
        loadIssueDetail();
    }

    /**
     * Uses the sections the issue already carries when there are any. Otherwise it registers for
     * onTocLoaded before making the request, so the listener is in place when the result comes
     * back; onDestroy removes it.
     */
    private void loadIssueDetail() {
        if (issue.getSections() != null && !issue.getSections().isEmpty()) {
            Log.d(TAG, "getIssueDetail NO, display from local");
            showToc(issue);
        } else {
            Log.d(TAG, "getIssueDetail getIssueDetail with issue Id: " + issue.getId() + "|" + issue.getIssueName());
            issueController.addIssueTocListener(this);
            issueController.loadIssueToc(issue.getId(), issue.getDigitalPricingProductId());
        }
    }
    View rootView;
    private void initViews() {

        // The progress bar stays visible until showToc replaces it with the list or with the empty
        // message.
        rvContents.setLayoutManager(new LinearLayoutManager(getActivity()));
        textIssueName.setText(issue.getIssueName());
        textIssueDescription.setText(issue.getDetail());
        // The cover is loaded only when a URL is present; otherwise the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(issue.getCoverImageUrl())) {
            imageLoader.displayImage(issue.getCoverImageUrl(), imageIssueCover);
        }

        progressBar.setVisibility(View.VISIBLE);
        tvTocEmpty.setVisibility(View.GONE);

        // initButtonState sets the left label from the stored state. applyButtonColors then forces
        // white and black on the left card and the subscribe label on the right, and
        // updateOperationButton in onResume later reworks all of this.
        initButtonState();
        applyButtonColors();
        adjustTextSize();
        setupButtonListeners();

        // Only a GradientDrawable background is recoloured. Color.parseColor throws
        // IllegalArgumentException when "#" plus the configured value is not a valid colour.
        if (rlTitle.getBackground()!=null) {
            if(rlTitle.getBackground() instanceof  GradientDrawable) {
                ((GradientDrawable)rlTitle.getBackground()).setColor(Color.parseColor("#" + ApiConfig.partnerId));
                textIssueName.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));
            }
        }
        // The loaded prices are delivered to onResult, which fills tvPriceRight.
        subscriptionLoader = new PurchaseController(getActivity(), this);
        subscriptionLoader.loadSubscriptionPrices();
    }

    /**
     * A downloaded issue gets the View label and no price; every other state gets the download
     * look with the ring left as is. getIssueState must not return null here, because the log line
     * calls toString on the result.
     */
    private void initButtonState() {
        curState = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        if (curState == STATE_DOWNLOADED) {
            tvPriceLeft.setVisibility(View.GONE);
            leftButtonText.setText(getResources().getString(R.string.ViewText));
        } else {
            showDownloadState(false);
        }
        Log.d(TAG, "curState"+curState.toString());
    }

    private void setupButtonListeners() {
        Log.d(TAG, "addEventOperationButton ok");

        // Re-reads the state at tap time and splits three ways. Downloaded or downloading forwards
        // onIssueDownloadStateChanged. Purchase states forward onIssueDownloadStarted when online.
        // Plain download and download-preview states forward onIssueUpdated when online and
        // refresh the buttons. Example: STATE_PURCHASE_DOWNLOADED_PREVIEW while offline shows the
        // no-internet dialog, and STATE_PREPARING matches no inner branch, so the tap does
        // nothing.
        View.OnClickListener leftButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"addEventOperationButton View: " + v.getId());
                if (operationListener != null) {
                    curState = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
                    Log.d(TAG,"addEventOperationButton View: " + v.getId() + " STATE " + String.valueOf(curState));
                    if ((curState != STATE_DOWNLOAD) && (curState != STATE_DOWNLOAD_DOWNLOADING_PREVIEW) && (curState != STATE_DOWNLOAD_PREPARING_PREVIEW) && (curState != STATE_DOWNLOAD_DOWNLOADED_PREVIEW))  {
                        // These two states forward without checking the network.
                        if ((curState == STATE_DOWNLOADED) || (curState == STATE_DOWNLOADING)) {
                            Log.d(TAG,"addEventOperationButton View STATE_DOWNLOADED STATE_DOWNLOADING");
                            AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
                            operationListener.onIssueDownloadStateChanged(issue, false);
                        } else if ( (curState == STATE_PURCHASE) || (curState == STATE_PURCHASE_DOWNLOADED_PREVIEW) || (curState == STATE_PURCHASE_PREPARING_PREVIEW) || (curState == STATE_PURCHASE_DOWNLOADING_PREVIEW) ) {
                            Log.d(TAG,"addEventOperationButton View STATE_PURCHASE STATE_PURCHASE");
                            // The purchase and download actions run only while the network is
                            // available. Otherwise a no-internet dialog is shown.
                            if (ReaderConstants.networkAvailable) {
                                operationListener.onIssueDownloadStarted(issue);
                                AnalyticsTracker.getInstance().recordClick("btn_buy", "buy", Event.ScreenName.Preview.toString(), null, null, null, issue.getId());
                            } else {
                                DialogHelper.showNoInternetDialog(getActivity());
                            }
                        }
                    } else {
                        Log.d(TAG, "addEventOperationButton View download");
                        if (ReaderConstants.networkAvailable) {
                            AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
                            operationListener.onIssueUpdated(issue, false);
                            updateOperationButton();
                        } else {
                            DialogHelper.showNoInternetDialog(getActivity());
                        }
                    }
                }
            }
        };

        // Both the card and its label get the listener, so a tap on either one acts.
        leftButtonCard.setOnClickListener(leftButtonListener);
        leftButtonText.setOnClickListener(leftButtonListener);

        // When online, forwards onIssueDownloadCompleted with the issue and records the subscribe
        // click; when offline, shows the no-internet dialog instead.
        View.OnClickListener rightButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    if (ReaderConstants.networkAvailable) {
                        operationListener.onIssueDownloadCompleted(issue);
                        AnalyticsTracker.getInstance().recordClick("btn_subscribe", "btn_subscribe", Event.ScreenName.IssueSubscribe.toString(), null, null, null, issue.getId());
                    } else {
                        DialogHelper.showNoInternetDialog(getActivity());
                    }
                }
            }
        };

        rightButtonCard.setOnClickListener(rightButtonListener);
        rightButtonText.setOnClickListener(rightButtonListener);
    }

    private void adjustTextSize() {
        // Phones get a fixed 13 sp label size; tablets keep the size from the layout.
        if (!DeviceUtils.isTablet(getContext())) {
            leftButtonText.setTextSize(13);
            rightButtonText.setTextSize(13);
        }
    }

    /**
     * The right card is tinted with the same pair of ApiConfig values, parsed as hex colours, that
     * initViews uses for the title bar.
     */
    private void applyButtonColors() {
        leftButtonCard.setCardBackgroundColor(Color.WHITE);
        leftButtonText.setTextColor(Color.BLACK);

        rightButtonCard.setCardBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
        rightButtonText.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));

        rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
    }

    // Flattens the stories of all sections and sorts them by their numeric order.
    private static ArrayList<Story> collectStories(Issue issue) {
        // Each story is tagged with the issue id and its section name before it is added, so the
        // flat list keeps where each story came from. A null issue or one without sections gives
        // an empty list.
        ArrayList<Story> retList = new ArrayList<Story>();
        if(issue!=null && issue.getSections() != null && !issue.getSections().isEmpty()) {
            List<Section> sections = issue.getSections();
            for(Section section : sections) {
                if(section.getStories()!= null && !section.getStories().isEmpty()) {
                    for(Story story: section.getStories()) {
                        story.setIssueId(issue.getId());
                        story.setIssueSectionTitle(section.getSectionName());
                        retList.add(story);
                    }
                }
            }
        }
        // Stories are sorted by their order string parsed as an int. Stories whose order does not
        // parse sort after the rest and keep their relative position.
        Collections.sort(retList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByOrder((Story) o1, (Story) o2);
            }

            // Returns 1, 0 or -1 by comparing the ints directly rather than subtracting them, so
            // the Integer.MAX_VALUE from orderOf still compares correctly.
            public int compareByOrder(Story entry1, Story entry2) {
                int ret = 0;
                try {
                    int order1 = orderOf(entry1);
                    int order2 = orderOf(entry2);
                    if (order1 > order2) {
                        ret = 1;
                    } else if (order1 == order2) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, TAG + ex);
                }
                return ret;
            }

            /** The story's order as a number; an order that does not parse sorts after all others. */
            int orderOf(Story story) {
                // Two orders that fail to parse both become Integer.MAX_VALUE and so compare as
                // equal.
                try {
                    return Integer.parseInt(story.getOrder());
                } catch (Exception e) {
                    return Integer.MAX_VALUE;
                }
            }

        });
        return retList;
    }


    @Override
    public void onDestroy() {
        // Drops the view references, stops TOC callbacks and clears the listener; the receivers
        // were already removed in onStop.
        super.onDestroy();
        ButterKnife.unbind(this);
        issueController.removeIssueTocListener(this);
        clearOperationListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the same orientation layouts as onResume; any other orientation value leaves the
        // layout as it was.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "portrait");
            applyPortraitLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "ORIENTATION_LANDSCAPE");
            applyLandscapeLayout();
        }
    }

    /**
     * Portrait places the description to the right of the cover at a fixed height of 309, stacks
     * the contents below the description scroll, hides the vertical line and lets the description
     * text scroll. Each view that applyLandscapeLayout changes is reset or hidden here, so
     * switching orientation back and forth gives the same layout.
     */
    private void applyPortraitLayout() {
        rlMiddle.setPadding(DisplayUtils.dpToPx(context, 24), DisplayUtils.dpToPx(context,24), DisplayUtils.dpToPx(context,24), 0);
        rlCoverImage.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams paramsDescription = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 309));
        paramsDescription.addRule(RelativeLayout.RIGHT_OF, R.id.rl_issue_image);
        paramsDescription.setMargins(DisplayUtils.dpToPx(context, 24), 0, 0, 0);
        rlDescription.setLayoutParams(paramsDescription);
        rlDescriptionWrapper.setPadding(0, 0, 0, 0);
        scrDescriptionWrapper.setPadding(0, 0, 0, 0);
        breakLine.setVisibility(View.GONE);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsContent.addRule(RelativeLayout.BELOW, R.id.rl_issue_description_wrapper_scroll);
        paramsContent.setMargins(0, DisplayUtils.dpToPx(context, 24), 0, 0);
        rlContent.setLayoutParams(paramsContent);

        textIssueDescription.setMovementMethod(new ScrollingMovementMethod());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.5f;

        RelativeLayout.LayoutParams paramsToc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsToc.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_issue_content);
        paramsToc.addRule(RelativeLayout.CENTER_VERTICAL, R.id.rl_issue_content);
        tvTocEmpty.setLayoutParams(paramsToc);
    }

    private void applyLandscapeLayout() {
        rlMiddle.setPadding(DisplayUtils.dpToPx(context,24), 0, DisplayUtils.dpToPx(context,24), 0);
        rlCoverImage.setPadding(DisplayUtils.dpToPx(context, 10), 0, DisplayUtils.dpToPx(context, 10), DisplayUtils.dpToPx(context,10));
        RelativeLayout.LayoutParams paramsDescription = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 240), RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsDescription.addRule(RelativeLayout.BELOW, R.id.rl_issue_image);
        paramsDescription.setMargins(0,0,0,0);
        rlDescription.setLayoutParams(paramsDescription);
        scrDescriptionWrapper.setPadding(0, DisplayUtils.dpToPx(context,24), 0, 0);
        rlDescriptionWrapper.setPadding(0, 0, DisplayUtils.dpToPx(context,24), 0);

        RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context,2), RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsLine.addRule(RelativeLayout.RIGHT_OF, R.id.rl_issue_description_wrapper_scroll);
        paramsLine.setMargins(0,-DisplayUtils.dpToPx(context,24),0,0);
        breakLine.setLayoutParams(paramsLine);
        breakLine.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsContent.addRule(RelativeLayout.RIGHT_OF, R.id.vertical_break_line);
        paramsContent.setMargins(DisplayUtils.dpToPx(context,24),DisplayUtils.dpToPx(context,24),0,0);
        rlContent.setLayoutParams(paramsContent);

        textIssueDescription.setMovementMethod(null);
        RelativeLayout.LayoutParams paramsToc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsToc.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_issue_content);
        paramsToc.addRule(RelativeLayout.CENTER_VERTICAL, R.id.rl_issue_content);
        tvTocEmpty.setLayoutParams(paramsToc);
    }

    @Override
    public void onStorySelected(Story story) {
        if (story != null) {
            Log.d(TAG, "onViewStory " + story.getId() + "|" + story.getIssueId());
            if (operationListener != null) {
                if (issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId()) == STATE_DOWNLOADED) {
                    Log.d(TAG, "onViewStory STATE_DOWNLOADED");
                    operationListener.onStoryUpdated(story);
                } else {
                    Log.d(TAG, "onViewStory NOT DOWNLOAD");
                }
            }
        }
    }

    @Override
    public void onTocLoaded(Issue doneIssue) {
        if ((doneIssue != null) && (issue.getId().equalsIgnoreCase(doneIssue.getId()))) {
            Log.e(TAG, "onGetIssueTocFinished bundle issue Id vs Callback: " + issue.getId() + "|" + doneIssue.getId());
            issue.setSections(doneIssue.getSections());
            showToc(doneIssue);
        } else {
            Log.e(TAG, "onGetIssueTocFinished bundle issue Id vs Callback " + issue.getId());
        }
    }

    /**
     * Checks the held issue's sections but builds the list from doneIssue; the two agree because
     * loadIssueDetail passes the held issue itself and onTocLoaded copies the sections first. Each
     * call creates a new adapter that replaces the previous one.
     */
    private void showToc(Issue doneIssue) {
        if (issue.getSections() != null && !issue.getSections().isEmpty()) {
            tocAdapter = new IssueTocAdapter(context, collectStories(doneIssue), this, this);
            rvContents.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvContents.addItemDecoration(new TocItemDecoration(context));
            rvContents.setHasFixedSize(true);
            rvContents.setAdapter(tocAdapter);
            progressBar.setVisibility(View.GONE);
            tvTocEmpty.setVisibility(View.GONE);
            rvContents.setVisibility(View.VISIBLE);
        } else {
            rvContents.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvTocEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at the start of every updateOperationButton call, so the right card is visible and
     * enabled before the state-specific changes.
     */
    private void showSubscribeButton() {
        rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
        setCardEnabled(rightButtonCard, true);
        rightButtonCard.setVisibility(View.VISIBLE);
    }

    /**
     * When alphaAnimation is true the ring is hidden at once. A non-null billing type keeps the
     * space of the left price with INVISIBLE, while a null one collapses it with GONE.
     */
    private void showDownloadState(boolean alphaAnimation) {
        leftButtonText.setText(getResources().getString(R.string.DownloadText));
        setCardEnabled(leftButtonCard, true);
        setCardEnabled(rightButtonCard, true);
        if(alphaAnimation) {
            fabButton.setVisibility(View.INVISIBLE);
        }
        leftButtonCard.setCardBackgroundColor(getResources().getColor(R.color.color_signin_bottom_confirm));
        leftButtonText.setTextColor(Color.WHITE);
        if (issue.getBillingType() != null) {
            tvPriceLeft.setVisibility(View.INVISIBLE);
        } else {
            tvPriceLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Changes nothing unless the controller reports more than 30 preview files for the issue; only
     * then is the left button relabelled View in white and black.
     */
    private void showViewState() {
        int storyFileCount = issueController.getPreviewFileCount(issue.getId()).intValue();
        if (storyFileCount > 30) {
            leftButtonText.setText(getResources().getString(R.string.ViewText));
            setCardEnabled(leftButtonCard, true);
            setCardEnabled(rightButtonCard, true);
            leftButtonCard.setCardBackgroundColor(Color.WHITE);
            leftButtonText.setTextColor(Color.BLACK);
            if (issue.getBillingType() != null) {
                tvPriceLeft.setVisibility(View.INVISIBLE);
            } else {
                tvPriceLeft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a billing type set, shows it as the left price and also shows the right price slot.
     * Without one, both prices are removed, including any subscription price that onResult filled
     * in.
     */
    private void showBuyNowState(boolean alphaAnimation) {
        if (issue.getBillingType() != null) {
            tvPriceLeft.setVisibility(View.VISIBLE);
            tvPriceRight.setVisibility(View.VISIBLE);
            tvPriceLeft.setText(issue.getBillingType());
        } else {
            tvPriceLeft.setVisibility(View.GONE);
            tvPriceRight.setVisibility(View.GONE);
        }
        leftButtonText.setText(getResources().getString(R.string.BuyNowText));
        if(alphaAnimation) {
            this.fabButton.setVisibility(View.INVISIBLE);
        }
        setCardEnabled(leftButtonCard, true);
        setCardEnabled(rightButtonCard, true);
        leftButtonCard.setCardBackgroundColor(Color.WHITE);
        leftButtonText.setTextColor(Color.BLACK);
    }

    /**
     * Disabled cards drop to 0.3 alpha and ignore taps; enabled cards return to full opacity.
     */
    private void setCardEnabled(CardView cardView, boolean enabled) {
        if(enabled) {
            cardView.setEnabled(true);
            cardView.setAlpha(1.0f);
        } else {
            cardView.setEnabled(false);
            cardView.setAlpha(0.3f);
        }
    }

    /**
     * Makes the view visible before the 150 ms fade starts, so the animation plays on a view that
     * is shown.
     */
    private void fadeIn (final View view) {
        AlphaAnimation animation1 = new AlphaAnimation((float) 0.0, 1.0f);
        animation1.setDuration(150);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation1);
    }

    /**
     * Sets INVISIBLE at once and plays a 150 ms fade over it. For the FabButton the icon reset
     * waits the same 150 ms, so it happens after the fade. Any exception is swallowed.
     */
    private void fadeOut (final View view) {
        try {
            AlphaAnimation animation1 = new AlphaAnimation(1.0f, (float) 0.0);
            animation1.setDuration(150);
            view.setVisibility(View.INVISIBLE);
            view.startAnimation(animation1);
            if(view instanceof FabButton) {
                Log.d(TAG, "STATE_DOWNLOAD_DOWNLOADED FabButton fadeOutView");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FabButton) view).resetIcon();
                    }
                },150);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Maps the controller's current state to the buttons and the ring. Preparing states disable
     * the left card and spin an indeterminate ring. Downloading shows a determinate ring at 0.
     * Downloaded completes a visible ring and fades it out 2000 ms later. Preview states choose
     * the download or buy look and then start or finish the ring. STATE_DOWNLOAD and the buy
     * states hide the ring. Any other state gets only the subscribe button change.
     */
    private void updateOperationButton() {
        showSubscribeButton();
        curState = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        Log.d(TAG, TAG + "updateOperationButton " + issue.getIssueName() + ", STATE=" + curState );
        if ((curState == STATE_PREPARING) || (curState == STATE_DOWNLOAD_PREPARING_PREVIEW) || (curState == STATE_PURCHASE_PREPARING_PREVIEW) ) {
            setCardEnabled(leftButtonCard, false);
            setCardEnabled(rightButtonCard, true);
            fabButton.resetIcon();
            fadeIn(fabButton);
            fabButton.setIndeterminate(true);
            fabButton.showProgress(true);
            tvPriceLeft.setVisibility(View.INVISIBLE);
        } else if (curState == STATE_DOWNLOADING) {
            // showViewState leaves the label untouched when 30 or fewer preview files exist, and
            // onDownloading then repeats the ring setup for this issue.
            showViewState();
            setCardEnabled(rightButtonCard, true);
            setCardEnabled(leftButtonCard, true);
            Log.d(TAG, TAG + "updateOperationButton curState == IssueController.ISSUE_STATE.STATE_DOWNLOADING");
            fabButton.setVisibility(View.VISIBLE);
            fabButton.setIndeterminate(false);
            fabButton.showProgress(true);
            fabButton.setProgress(0);
            onDownloading(issue.getId());
        } else if (curState == STATE_DOWNLOADED) {
            setCardEnabled(rightButtonCard, true);
            setCardEnabled(leftButtonCard, true);
            showViewState();
            // A hidden ring stays hidden; a visible one shows completion for 2000 ms before
            // fadeOut hides it and resets its icon.
            if (fabButton.getVisibility() == View.VISIBLE) {
                fabButton.onProgressCompleted();
                fabButton.showProgress(false);
                fabButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut(fabButton);
                    }
                }, 2000);
            }
        } else if ( (curState == STATE_DOWNLOAD_DOWNLOADING_PREVIEW) || (curState == STATE_PURCHASE_DOWNLOADING_PREVIEW) ) {
            if(curState == STATE_DOWNLOAD_DOWNLOADING_PREVIEW) {
                showDownloadState(false);
            } else {
                showBuyNowState(false);
            }
            fabButton.setVisibility(View.VISIBLE);
            fabButton.setIndeterminate(false);
            fabButton.showProgress(true);
            fabButton.setProgress(0);
        } else if ( (curState == STATE_DOWNLOAD_DOWNLOADED_PREVIEW) || (curState == STATE_PURCHASE_DOWNLOADED_PREVIEW) ) {
            if(curState == STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                showDownloadState(false);
            } else {
                showBuyNowState(false);
            }
            if (fabButton.getVisibility() == View.VISIBLE) {
                fabButton.onProgressCompleted();
                fabButton.showProgress(false);
                fabButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut(fabButton);
                    }
                }, 2000);
            }
        } else if (curState == STATE_DOWNLOAD) {
            showDownloadState(true);
        } else if ( (curState == STATE_BUY_NOW) || (curState == STATE_PURCHASE) ) {
            showBuyNowState(true);
        }
    }

    /**
     * The host must call this for any button tap or story selection to be forwarded.
     */
    public void setOperationListener(IssueListener listener) {
        operationListener = listener;
    }

    public void clearOperationListener() {
        operationListener = null;
    }

    /**
     * Acts only for this issue and only while the ring is not visible, so repeated prepare events
     * don't restart the fade-in. fabButton is null before binding and after unbind, which is why
     * it is checked first.
     */
    public void onPreparingDownload(String issueId) {
        if (fabButton != null) {
            if ((issue != null) && (issue.getId().equalsIgnoreCase(issueId))) {
                if (fabButton.getVisibility() != View.VISIBLE) {
                    Log.d(TAG, "preparingDownload IN");
                    fabButton.resetIcon();
                    fabButton.setVisibility(View.VISIBLE);
                    try {
                        fadeIn(fabButton);
                    } catch (Exception ex) {
                    }
                    fabButton.setIndeterminate(true);
                }
            }
        }
    }

    /**
     * Resets the ring to determinate at 0 each time it runs for this issue, whether it is called
     * from a broadcast, from onResume or from updateOperationButton.
     */
    public void onDownloading(String issueId) {
        if (fabButton != null) {
            if ((issue != null) && (issue.getId().equalsIgnoreCase(issueId))) {
                Log.d(TAG, "downloadingIssue downloadingIssue downloadingIssue stop ring, do nothing");
                fabButton.setVisibility(View.VISIBLE);
                fabButton.setIndeterminate(false);
                fabButton.showProgress(true);
                fabButton.setProgress(0);
            }
        }
    }

    /**
     * Converts the progress to a percentage with integer division: cur 37 of max 120 gives 3700 /
     * 120 = 30. max must be positive, which also keeps the division from failing, and cur * 100
     * must fit in an int. A hidden ring is first shown again as determinate.
     */
    public void onDownloadProgress(String issueId, int cur, int max) {
        if (fabButton != null) {
            if (issue.getId().equalsIgnoreCase(issueId) && max > 0) {
                Log.e(TAG, "downloadProgress fdownloadProgressdownloadProgressab # null  max=" + max + ", cur=" + cur + " " + cur * 100 / max);
                if ((fabButton.getVisibility() == View.GONE) || (fabButton.getVisibility() == View.INVISIBLE)) {
                    fabButton.setVisibility(View.VISIBLE);
                    fabButton.setIndeterminate(false);
                }
                Log.d(TAG, "begin set progress");
                fabButton.setProgress(cur*100/max);
            }
        }
    }

    /**
     * Resets the ring for this issue, then refreshes curState and the button look from the
     * controller even when the cancelled id belongs to another issue. Preparing, downloading and
     * downloaded states match no branch here, so their buttons stay as they were.
     */
    public void onDownloadCancelled(String issueId) {
        if (fabButton != null) {
            if (issue.getId().equalsIgnoreCase(issueId)) {
                try {
                    fabButton.resetIcon();
                    if (fabButton.getVisibility() == View.VISIBLE) {
                        fabButton.setVisibility(View.INVISIBLE);
                    }
                    Log.d(TAG, "cancelDownloadIssue  fabButton invisble reset icon");
                } catch (Exception ex) {
                }
            }
        }
        curState = issueController.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        if((curState == STATE_DOWNLOAD_DOWNLOADING_PREVIEW) || (curState == STATE_PURCHASE_DOWNLOADING_PREVIEW)) {
            if(curState == STATE_DOWNLOAD_DOWNLOADING_PREVIEW) {
                showDownloadState(false);
            } else {
                showBuyNowState(false);
            }
        } else if ( (curState == STATE_DOWNLOAD_DOWNLOADED_PREVIEW) || (curState == STATE_PURCHASE_DOWNLOADED_PREVIEW) ) {
            if(curState == STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                showDownloadState(false);
            } else {
                showBuyNowState(false);
            }
        } else if (curState == STATE_DOWNLOAD) {
            showDownloadState(true);
        } else if ( (curState == STATE_BUY_NOW) || (curState == STATE_PURCHASE) ) {
            showBuyNowState(true);
        }
    }

    @Override
    public void onResult(Object object, PurchaseAction action, ResultStatus status) {
        try {
            if (status == ResultStatus.Success) {
                String lowestSubscriptionString = formatLowestPrice(object);
                if (!TextUtils.isEmpty(lowestSubscriptionString)) {
                    tvPriceRight.setText(lowestSubscriptionString);
                    tvPriceRight.setVisibility(View.VISIBLE);
                } else {
                    tvPriceRight.setVisibility(View.GONE);
                }
            } else {
                tvPriceRight.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.d(TAG, " detach exception ");
        }
    }

    @Override
    public void onResultList(List<String> list) {

    }

    // Builds the label for the cheapest subscription in the list, or "" if none could be read.
    private String formatLowestPrice(Object object) {
        // object is expected to be an ArrayList of Subscription. An empty list makes get(0) throw,
        // which the empty catch absorbs, so the method returns an empty result.
        String lowestStringPrice = "";
        if(object != null) {
            try {
                ArrayList<Subscription> arrayList = (ArrayList<Subscription>) object;
                double lowestFloatPrice = 0.0;
                int length = arrayList.size();

                // The first entry seeds the minimum. Amounts are compared by the parsed micros
                // value while the returned text is the matching price string; for micros "4990000"
                // then "2990000", the second entry's price string wins.
                lowestStringPrice = arrayList.get(0).getPrice();
                lowestFloatPrice = Double.parseDouble(arrayList.get(0).getPriceAmountMicros());

                if (length>1) {
                    for (int i = 1; i < length; i++) {
                        Subscription subscription = arrayList.get(i);
                        Log.d(TAG, String.format("SUB ID %s title %s price %s price code %s price float %s", subscription.getProductId(), subscription.getDescription(), subscription.getPrice(), subscription.getPriceCurrencyCode(), subscription.getPriceAmountMicros()));
                        // Only a strictly lower amount replaces the minimum, so ties keep the
                        // earlier entry. A parse failure partway through stops the scan but keeps
                        // the lowest price found so far.
                        if (Double.parseDouble(subscription.getPriceAmountMicros()) < lowestFloatPrice) {
                            lowestFloatPrice = Double.parseDouble(subscription.getPriceAmountMicros());
                            lowestStringPrice = subscription.getPrice();
                        }
                    }
                }
            } catch (Exception ex) {}
        }
        // A price that was found gets the issue_profile_lowest_subscription text and a space in
        // front of it; an empty price is returned unchanged.
        return (!TextUtils.isEmpty(lowestStringPrice)) ? context.getResources().getString(R.string.issue_profile_lowest_subscription) + " " + lowestStringPrice : lowestStringPrice;
    }
}
