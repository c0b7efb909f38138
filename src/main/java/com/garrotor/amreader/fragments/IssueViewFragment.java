/*
 * Shows one issue in pdf or text mode through an IssueViewer, with an AMPDFGallery thumbnail strip
 * and a ToolbarBottomView that share one bottom view group. newInstance packs the arguments,
 * onCreate unpacks them, and onViewCreated loads the issue at a story or a page and registers this
 * fragment for page changes, taps, gallery clicks, issue readiness and read records. Page and
 * story callbacks send AnalyticsTracker time-on-page values, measured as seconds since
 * pdfStartTime or storyStartTime. onPause stores the preview or read duration, and onDestroy saves
 * reading state and records the end of the preview or read. Bookmark, share and read-mode actions
 * work on the current story directly when there is exactly one and otherwise open a
 * StoryListDialog. The host must implement HostCallbacks and is also cast to HomeActivity for
 * insets, bookmarks, sharing and dialogs.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.analytics.AnalyticsManager;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.model.Ad;
import com.garrotor.amreader.analytics.model.Issue2;
import com.garrotor.amreader.analytics.model.Story2;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.dialog.StoryListDialog;
import com.garrotor.amreader.model.MailMessage;
import com.garrotor.amreader.model.SelectableStory;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.amreader.util.ViewAnimations;
import com.garrotor.amreader.view.PopupGallery;
import com.garrotor.amreader.view.ToolbarBottomView;
import com.garrotor.android.core.adapter.PageAdapter;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.AdItem;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.view.AMPDFGallery;
import com.garrotor.android.core.view.AMPDFView;
import com.garrotor.android.core.view.IssueViewer;
import com.garrotor.android.core.view.LinkToolManager;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing an issue in pdf or text mode, with a pdf gallery and a bottom toolbar
 */
public class IssueViewFragment extends BaseFragment
        implements ToolbarBottomView.ToolbarListener,
        PageAdapter.PageAdapterListener,
        ReaderTapListener,
        IssueViewer.RecordReadListener,
        IssueViewer.PageChangedListener,
        IssueViewer.IssueListener,
        LinkToolManager.LinkActionListener {

    private static final String TAG = IssueViewFragment.class.getSimpleName();

    /**
     * Host activity callbacks
     */
    private HostCallbacks host;

    /**
     * Issue view component<br/>
     * Mainly responsible for reading pages of an issue
     */
    private IssueViewer issueViewer;

    /**
     * Context stored in onAttach. It is used for dialogs, intents and animations, and several
     * handlers cast it to HomeActivity, so the host must be that activity.
     */
    Context activity;
    /**
     * pdf gallery
     */
    private AMPDFGallery pdfGallery;

    /**
     * Set once in onAttach. Combined with a landscape check, it makes tap handlers ignore taps on
     * tablets held in landscape.
     */
    private boolean isTablet;

    /**
     * Either "landscape" or "portrait". It is captured only in onAttach and sent with every page
     * and story read record; onConfigurationChanged uses its own local orientation and does not
     * update this field.
     */
    private String orientation;

    /**
     * Supplies the publisher and publication ids for every tracker call. It is created in
     * onAttach, so tracking that runs before attach would find it null.
     */
    private PreferencesManager analyticsHelper;

    /**
     * service mode from the api config
     */
    private int serviceMode;

    /**
     * current mode for reading<br/>
     * Pdf or text.
     */
    int readMode;

    /**
     * bottom viewgroup with pdf gallery and toolbar
     */
    ViewGroup viewGroupBottom;

    /**
     * toolbar at bottom of issue view
     */
    ToolbarBottomView bottomToolbar;

    /**
     * issue id
     */
    String issueId;

    /**
     * zenith id
     */
    String zenithIssueId;

    /**
     * page the issue view was opened from
     */
    String fromPage;

    /**
     * position from bundle
     */
    int position = -1;

    /**
     * Story
     */
    Story story;

    /**
     * story id
     */
    String storyId = "";

    /**
     * pdf start time
     */
    private int pdfStartTime = 0;

    /**
     * story start time
     */
    private int storyStartTime = 0;

    /**
     * Issue preview or from read list
     */
    private boolean isPreview;

    /**
     * Skip the next page change event
     */
    private boolean skipNextPageChange;

    /**
     * List of pdf page from PageAdapterListener onPagesRead
     */
    private ArrayList<PDFPage> pdfPages = null;

    /**
     * List of story from PageAdapterListener onPagesRead
     */
    private ArrayList<Story> stories = null;

    /**
     * onPageChanged sets both flags together: true when the new page has at least one story, false
     * otherwise.
     */
    private boolean hasStories = false;
    private boolean hasStoryFlag = false;

    // Pdf and Text mode Analytics tracking
    @Override
    public void onPagesRead(ArrayList<PDFPage> pdfPage, int i, List<AdItem> adItems) {
        // The page that was just left is tracked before the start time is reset; reversing the
        // order would make timeOnPage zero, and the positive-time check would skip the record.
        trackPdfPage(pdfPage, adItems, i);
        pdfPages = pdfPage;
        pdfStartTime = AnalyticsManager.currentTimeSeconds();
    }


    // Pdf and Text mode Analytics tracking
    @Override
    public void onStoriesRead(ArrayList<Story> itemList) {
        // The story id passed here is empty, so trackStoryPage sends no record. The call only
        // logs, and the real effect is the storyStartTime reset below.
        trackStoryPage(itemList, null, "", "");
        stories = itemList;
        storyStartTime = AnalyticsManager.currentTimeSeconds();
    }

    //Start Analytics tasks
    public void trackPdfPage(ArrayList<PDFPage> pdfPage, List<AdItem> adItems, int index) {

        // Seconds since the reader began the issue or the last onPagesRead reset.
        int timeOnPage = AnalyticsManager.currentTimeSeconds() - pdfStartTime; // current time - page start time
        Log.d("AMAnalyticsManager", "trackPDF Page: " + timeOnPage);
        // Both ids come from preferences on every call, so they reflect whatever is stored at
        // tracking time.
        String publicationId = analyticsHelper.getZenithPublicationId();
        String publisherId = analyticsHelper.getZenithPublisherId();
        // An Ad is always sent. Only the first ad item's id is copied, and when no items are given
        // the Ad keeps its defaults.
        Ad ads = new Ad();
        if (adItems != null && adItems.size() > 0) {
            ads.adId = adItems.get(0).getAdId(); // id
        }

        // Records only positive durations; a page left in the same second gives 0 and is dropped.
        // Example: pdfStartTime 100, now 112, so 12 seconds are recorded with the folio of the
        // page at index. The index must be inside pdfPage.
        if (timeOnPage > 0) {
            Log.d("AMAnalyticsManager", "trackPDF Page");
            AnalyticsTracker.getInstance().recordPageRead(publisherId, publicationId, zenithIssueId, ads,
                    pdfPage.get(index).getFolioNumber(), timeOnPage, orientation);

        }

    }

    /**
     * Builds a story read record with a fuller Ad description than trackPdfPage. story_id doubles
     * as the numeric story id, and story_title is sent as the title.
     */
    public void trackStoryPage(ArrayList<Story> stories, List<AdItem> adItems, String story_id, String story_title) {

        int timeOnPage = AnalyticsManager.currentTimeSeconds() - storyStartTime; // current time - page start time
        Log.d("AMAnalyticsManager", "trackStory StoryPage: " + timeOnPage);
        String publicationId = analyticsHelper.getZenithPublicationId();
        String publisherId = analyticsHelper.getZenithPublisherId();
        Ad ads = new Ad();
        if (adItems != null && adItems.size() > 0) {
            ads.adId = adItems.get(0).getAdId(); // id
            // Placement joins story id, ad position and priority with commas; story "42", position
            // 3 and priority 1 give "42,3,1".
            ads.placement = story_id + "," + adItems.get(0).getPosition() + "," + adItems.get(0).getPriority();
            ads.source = "cms";

            // The format comes from substrings of the first ad's image url. png is checked second,
            // so a url containing both ".jpg" and ".png" ends as "png", and a url with neither
            // leaves format unset. The ad must have a pdf image with a url.
            boolean jpg = adItems.get(0).getIssuePdfImage().getImageUrl().contains(".jpg");
            boolean png = adItems.get(0).getIssuePdfImage().getImageUrl().contains(".png");
            if (jpg) {
                ads.format = "jpg";
            }
            if (png) {
                ads.format = "png";
            }
        }
        Story2 stories2 = new Story2();
        // Requires positive time and a non-empty id. Integer.parseInt throws NumberFormatException
        // unless story_id is numeric, so a caption such as "42" works but text does not.
        if (timeOnPage > 0 && (!story_id.isEmpty() || !story_id.equals(""))) {
            stories2.storyId = Integer.parseInt(story_id);
            stories2.title = story_title;
            Log.d("AMAnalyticsManager", "trackStory StoryPage");
            AnalyticsTracker.getInstance().recordStoryRead(publisherId, publicationId, zenithIssueId, stories2, ads,
                    timeOnPage, orientation);

        }
    }

    /**
     * New instance of IssueViewFragment
     *
     * @param issueId     issue id
     * @param zenithId    zenith id
     * @param page        page to view
     * @param isPreview   preview pr not
     * @param readMode    read mode pdf/text
     * @param story       story to load
     * @param fromPage    from page comes to issue view
     * @return return IssueViewFragment
     */
    public static IssueViewFragment newInstance(String issueId, String zenithId, int page, boolean isPreview, int readMode, Story story, String fromPage) {
        // Bundle keys must match the reads in onCreate exactly. The story travels as a Parcelable
        // and may be null when the issue is opened at a page.
        IssueViewFragment fragment = new IssueViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", issueId);
        bundle.putString("zenithIssueId", zenithId); // zenith issue id for tracking
        bundle.putInt("position", page);
        bundle.putInt("curMode", readMode);
        bundle.putBoolean("isPreview", isPreview);
        bundle.putParcelable("story", story);
        bundle.putString("fromPage", fromPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement HostCallbacks, so attaching
        // fails early for an unsuitable host.
        this.host = (HostCallbacks) activity;
        this.activity = activity;
        isTablet = DeviceUtils.isTablet(this.activity);
        orientation = DeviceUtils.isLandscape(this.activity) ? "landscape" : "portrait";
        analyticsHelper = new PreferencesManager(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance, and every read
        // below would then throw.
        Bundle args = getArguments();
        issueId = args.getString("id");
        zenithIssueId = args.getString("zenithIssueId");
        // A missing key gives 0, which onViewCreated treats as a story load.
        position = args.getInt("position", 0);
        readMode = args.getInt("curMode", 1);
        isPreview = args.getBoolean("isPreview", false);
        story = args.getParcelable("story");
        fromPage = args.getString("fromPage");

        // storyId is filled only when a story was passed; otherwise it keeps its empty default.
        if (story != null) {
            storyId = story.getFolioNumber();
        }
        // A static setting overrides the argument: with service mode 0, the read mode is 0
        // whatever the caller asked for.
        serviceMode = ApiConfig.indexTwo;
        if (serviceMode == 0) {
            readMode = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_issue_view, container, false);

        issueViewer = (IssueViewer) rootView.findViewById(R.id.issue_viewer);

        issueViewer.setFragmentManager(getChildFragmentManager());
        // Top padding equals the status bar height reported by HomeActivity, so content starts
        // below the status bar.
        issueViewer.setPadding(0, ((HomeActivity) getActivity()).getStatusBarHeight(), 0, 0);

        viewGroupBottom = (ViewGroup) rootView.findViewById(R.id.view_group_bottom);
        bottomToolbar = (ToolbarBottomView) rootView.findViewById(R.id.toolbar_bottom);
        bottomToolbar.setToolbarListener(this);
        // The toolbar receives both modes and then starts hidden; taps and mode switches show it
        // later.
        bottomToolbar.applyModes(serviceMode, readMode);
        bottomToolbar.hide();

        pdfGallery = (AMPDFGallery) rootView.findViewById(R.id.pdf_gallery);


        // The gallery takes a quarter of the screen height in landscape and a third in portrait.
        int orientation = getResources().getConfiguration().orientation;
        int state;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            state = 4;
        } else {
            state = 3;
        }
        // Example: a screen height of 1920 in portrait gives 1920 * (1/3) = 640 pixels; in
        // landscape, 1080 * (1/4) = 270.
        Double screenSize = ((double) (1) / state);
        int galleryHeight = (int) (DeviceUtils.getScreenSize(getActivity()).y * screenSize);
        pdfGallery.setLayoutParams(galleryHeight);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Position 0 or -1 loads at the story argument, which may be null; any other value is
        // passed on as the page to open.
        if (this.position == 0 || this.position == -1) {
            issueViewer.loadIssueAtStory(this.issueId, this.serviceMode, isPreview, this.story, readMode);

        } else {
            issueViewer.loadIssueAtPage(this.issueId, this.serviceMode, isPreview, this.position, readMode);

        }
        issueViewer.setFragmentManager(getChildFragmentManager());
        issueViewer.setReaderBackgroundColor(Color.BLACK);
        // From here on, page changes call onPageChanged. The load started above may report pages
        // later, once it completes.
        issueViewer.setPageChangeListener(this);

        //- ReaderView references
        issueViewer.setReaderViewListener(this);


        issueViewer.setIssueListener(this);

        //- Set PdfView references
        try {
            // A failure anywhere in pdf view or gallery wiring is logged, and setup continues, so
            // time tracking below still starts.
            issueViewer.setPdfBackgroundColor(0, 0, 0);
            issueViewer.getPdfView().setOnSingleTapConfirmed(this);
            issueViewer.attachGallery(pdfGallery, this);
        } catch (Exception e) {
            Log.e(TAG, TAG + e);
        }


        // The read or preview of the issue begins: its time spent, and the first page's and
        // story's, count from here.
        pdfStartTime = AnalyticsManager.currentTimeSeconds();
        storyStartTime = pdfStartTime;
        // The tracker singleton keeps separate preview and read start times. onPause reads the
        // matching one, and preview mode also disables bookmarking.
        if (isPreview) {
            Log.d(TAG, "isPreview: " + isPreview);
            bottomToolbar.disableBookmark();
            AnalyticsTracker.getInstance().previewStart = AnalyticsManager.currentTimeSeconds();
        } else {
            AnalyticsTracker.getInstance().readStart = AnalyticsManager.currentTimeSeconds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // issueViewer stays null until onCreateView has run.
        if (issueViewer != null) {
            issueViewer.resumeReading();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if (issueViewer != null) {
            if (issueViewer.getCurrentMode() == 1) {
            }
            issueViewer.pauseReading();
        }

        // The duration runs from the start set in onViewCreated. Example: readStart 1000 and a
        // pause at 1300 store readTime 300. The start is not reset on resume, so a later pause
        // measures again from the first start.
        if (isPreview) {
            // stop timer preview
            AnalyticsTracker.getInstance().previewTime = AnalyticsManager.currentTimeSeconds() - AnalyticsTracker.getInstance().previewStart;

        } else {
            // stop timer reading
            AnalyticsTracker.getInstance().readTime = AnalyticsManager.currentTimeSeconds() - AnalyticsTracker.getInstance().readStart;

        }
    }

    /**
     * Reports the current issue, mode and page to the host, saves reading state, asks the host to
     * check the last read article, clears host, destroys the viewer, and last records the issue
     * end. hideHeaderOnTap uses issueViewer and host without null checks, so it must run first,
     * while both are still set.
     */
    @Override
    public void onDestroy() {
        // Update data for last read issue
        hideHeaderOnTap(); // update read list


        // Saving happens before destroyViewer, so the viewer's state is still available when it is
        // read.
        if (issueViewer != null) {
            // Save reading state on exit issue view
            issueViewer.saveReadingState();
            if (host != null) {
                Log.d(TAG, "checkLastReadArticle onDestroy");
                host.checkLastReadArticleOnResume();
            }
        }

        // After this, showHeader, hideHeader and the toolbar helpers all do nothing, because each
        // one checks host.
        if (host != null) {
            host = null;
        }

        if (issueViewer != null) {
            issueViewer.destroyViewer();
        }

        super.onDestroy();

        // track issue preview or read end
        issueViewer.setOnRecordContentReadAction(this);
        // isPreview chooses between the preview-end record and the read-end record for the same
        // zenith issue id.
        String pid = analyticsHelper.getZenithPublisherId();
        String fid = analyticsHelper.getZenithPublicationId();

        if (isPreview) {
            AnalyticsTracker.getInstance().recordPreviewIssue(pid, fid, zenithIssueId);
        } else {
            AnalyticsTracker.getInstance().recordReadIssue(pid, fid, zenithIssueId);
        }
    }

    /**
     * Update last read information for an issue
     */
    private void hideHeaderOnTap() {
        // Passes the viewer's current mode and page index to the host as last-read information;
        // nothing else calls this method.
        int mode = issueViewer.getCurrentMode();
        int page = issueViewer.getCurrentPageIndex();
        host.setCurrentIssue(this.issueId, mode, page, isPreview);
    }

    /**
     * Go to a story in the issue viewer
     *
     * @param story story to display
     */
    public void showStory(Story story) {
        // Delegates navigation to the viewer; the story should belong to the loaded issue.
        issueViewer.goToStory(story);
    }

    public ArrayList<Story> getCurrentStories2() {
        return issueViewer.getCurrentStories();
    }

    /*
    Click event from the bottom bar on bookmark.
     */

    @Override
    public void onBookmarkClicked() {

        // Calls getCurrentStories2 twice; each call asks the viewer again.
        Log.e(TAG, "Click Bookmark story size: " + ((getCurrentStories2() != null) ? getCurrentStories2().size() : 0));

        Log.e(TAG, "MODE_TEXTMODE switch execute");

        // click bookmark track
        String pid = analyticsHelper.getZenithPublisherId();
        String fid = analyticsHelper.getZenithPublicationId();
        // Bookmark tracking reads the first current story when there is one, and its
        // real id must parse as an integer.
        ArrayList<Story> stories = getCurrentStories2();
        if (stories != null && !stories.isEmpty()) {
            String sid = stories.get(0).getIssueId();
            Story2 stories2 = new Story2();
            stories2.storyId = Integer.parseInt(stories.get(0).getRealId());
            stories2.title = stories.get(0).getTitle();

            AnalyticsTracker.getInstance().recordStoryBookmark(pid, fid, zenithIssueId, stories2);
        }

        // Tracking above runs before this check, so a bookmark tap during a preview is still
        // recorded even though nothing is bookmarked.
        if (isPreview) {
            // Don't allow to bookmark if issue preview is on
            Log.d(TAG, "isPreview onBookmark do nothing: " + isPreview);
            return;
        }
        // Exactly one story is bookmarked directly through HomeActivity. Zero, several or a null
        // list all open the selection dialog instead.
        if (getCurrentStories2() != null && getCurrentStories2().size() == 1) {
            Log.e(TAG, "onBookmark story one only");
            ((HomeActivity) activity).onBookmarkFromIssue(getCurrentStories2().get(0), new BookmarkCallback() {
                @Override
                public void onBookmarkDone(boolean bookmarked) {

                    Log.e(TAG, "Bookmark done, callback now bottom bar: " + bookmarked);
                    // Action state 1 means bookmarked and 2 means not; every BookmarkCallback in
                    // this fragment uses the same mapping.
                    if (bookmarked) {
                        bottomToolbar.setActionState(1);
                    } else {
                        bottomToolbar.setActionState(2);
                    }

                    AnalyticsTracker.getInstance().recordPageView(Event.EventType.StoryBookmark.toString());

                }
            });
        } else {
            showStoryList();
        }
    }

    /**
     * Builds selectable items from the current stories and opens the dialog in mode 0, the value
     * used for bookmarks here. Share uses 1 and read-mode uses 2.
     */
    private void showStoryList() {
        List<Story> list = getCurrentStories2();
        final ArrayList<SelectableStory> storyItems = IssueStoryUtils.toStoryItems(list, this.activity);
        StoryListDialog dialog = new StoryListDialog();
        dialog.setData(this.activity, storyItems, (byte) 0);
        dialog.setCallback(new SelectionCallback() {
            @Override
            public void onStorySelected(final SelectableStory selectableStory) {

            }

            @Override
            public void onSelectionChanged(List<Integer> selectIndexes) {

                // Null means the dialog was cancelled, and nothing changes. An empty list removes
                // every item that selectBookmarked returns for an empty selection.
                if (selectIndexes == null) {
                    // Cancelled
                    Log.e(TAG, "unchecked all but cancel");
                } else if (selectIndexes.size() == 0) {
                    // All unchecked
                    Log.e(TAG, "unchecked all");
                    ArrayList<SelectableStory> filteredList = IssueStoryUtils
                            .selectBookmarked(storyItems, new ArrayList<>());
                    if (filteredList != null && filteredList.size() > 0) {
                        for (SelectableStory st : filteredList) {
                            Log.e(TAG, "unc-bookmark OLD st.getStoryId section name: " + st.getStoryId() + "|" + st.getTitle());
                            // Bookmarks are keyed by the story's issue id and the story id.
                            IssueController.getInstance(activity).removeBookmark(st.toStory().getIssueId(), st.getStoryId());
                        }
                    }
                    // With nothing selected, the toolbar shows the not-bookmarked state and the
                    // left menu is refreshed.
                    bottomToolbar.setActionState(2);

                    Log.d(TAG, "check left menu book mark 1");
                    ((HomeActivity) activity).checkBookmarkLeftMenu();
                } else if (selectIndexes.size() > 0) {
                    Log.e(TAG, "has checked >=1");
                    // 1 or more selected

                    List<SelectableStory> selectedStories = new ArrayList<>();
                    // Each index points into storyItems, the same list the dialog displayed, so it
                    // must be in range.
                    for (Integer index : selectIndexes) {
                        selectedStories.add(storyItems.get(index));
                    }

                    // Removals are computed and applied before additions, both from the full item
                    // list against the chosen subset.
                    List<SelectableStory> filteredStories = IssueStoryUtils
                            .filterRemovedBookmarks(storyItems, selectedStories);

                    List<SelectableStory> diffAddedStories = IssueStoryUtils
                            .diffAdded(storyItems, selectedStories);

                    if (filteredStories != null && filteredStories.size() > 0) {
                        for (SelectableStory st : filteredStories) {
                            Log.e(TAG, "unc-bookmark OLD st.getStoryId section name: " + st.getStoryId() + "|" + st.getTitle());
                            IssueController.getInstance(activity).removeBookmark(st.toStory().getIssueId(), st.getStoryId());
                        }
                    }

                    if (diffAddedStories != null && diffAddedStories.size() > 0) {
                        for (SelectableStory st : diffAddedStories) {
                            Log.e(TAG, "bookmark NEW getStoryId" + " section name: " + st.getStoryId() + "|" + st.getTitle());
                            IssueController.getInstance(activity).addBookmark(st.toStory().getIssueId(), st.getStoryId());
                        }
                    }
                    // Any non-empty selection leaves the toolbar in the bookmarked state.
                    bottomToolbar.setActionState(1);

                    ((HomeActivity) activity).checkBookmarkLeftMenu();
                }
            }
        });
        // The dialog is shown on the activity's fragment manager, not the child manager, with the
        // tag "Hello".
        dialog.show(((HomeActivity) this.activity).getSupportFragmentManager(), "Hello");
    }

    public Issue getIssueDetail2() {
        return issueViewer.getIssueDetail();
    }

    public String getIssueTitle() {
        // Returns the issue's id from the viewer's issue detail; it throws if that detail is still
        // null.
        return getIssueDetail2().getId();
    }

    /**
     * Hides the bottom group only when it is on screen.
     */
    public void onBottomReady() {
        hideBottomViewsIfShown();
    }

    public void onBackgroundTap() {
        // The bottom bar toggles only when the current page has stories. The host toolbar is
        // toggled in every case.
        if (issueViewer.getCurrentStories() == null || (issueViewer.getCurrentStories() != null && issueViewer.getCurrentStories().isEmpty())) {

        } else {
            // toggle top and actionbar
            toggleBottomBar(viewGroupBottom);
        }

        hideBottomBar();
    }


    @Override
    public void onShareClicked() {

        // As in bookmark, tracking runs first and uses only the first current story.
        Log.e(TAG, "Click onShare story size: " + ((getCurrentStories2() != null) ? getCurrentStories2().size() : 0));

        // track share
        String pid = analyticsHelper.getZenithPublisherId();
        String fid = analyticsHelper.getZenithPublicationId();
        // Share tracking, like bookmark tracking, runs only when there is a current story, whose
        // real id must be numeric.
        ArrayList<Story> stories = getCurrentStories2();
        if (stories != null && !stories.isEmpty()) {
            String sid = stories.get(0).getIssueId();
            Story2 stories2 = new Story2();
            stories2.storyId = Integer.parseInt(stories.get(0).getRealId());
            stories2.title = stories.get(0).getTitle();


            AnalyticsTracker.getInstance().recordStoryShare(pid, fid, zenithIssueId, stories2);
        }
        // One story is shared directly, with no page-view record. Otherwise the dialog opens in
        // mode 1, and only a pick there sends the StoryShare page view.
        if (getCurrentStories2() != null && getCurrentStories2().size() == 1) {
            Log.e(TAG, "share story one only");
            ((HomeActivity) activity).shareStory(getCurrentStories2().get(0));
        } else {
            // If has 2 and more stories
            ArrayList<SelectableStory> storyItems = IssueStoryUtils.toStoryItems(getCurrentStories2(), null);
            StoryListDialog dialog = new StoryListDialog();
            dialog.setData(this.activity, storyItems, (byte) 1);
            dialog.setCallback(new SelectionCallback() {
                @Override
                public void onStorySelected(SelectableStory story) {
                    Log.e(TAG, "share story # null?: " + (story != null));
                    if (story != null) {
                        Log.e(TAG, "share story ID: " + story.getStoryId() + "|" + story.getTitle());

                        ((HomeActivity) activity).shareStory(story.toStory());
                        //Send Analytics
                        AnalyticsTracker.getInstance().recordPageView(Event.EventType.StoryShare.toString());
                    }
                }

                @Override
                public void onSelectionChanged(List<Integer> selectIndexes) {

                }
            });
            dialog.show(((HomeActivity) activity).getSupportFragmentManager(), "Hello");
        }
    }

    /**
     * With no current stories nothing happens. One story switches at once; several open a dialog
     * whose single pick is handled by switchTextModeStory.
     */
    @Override
    public void onReadModeToggled() {
        //- Toggle
        final ArrayList<Story> stories = issueViewer.getCurrentStories();
        Log.e(TAG, "onSwitchReadMode: " + stories);
        if (stories == null || stories.size() == 0) {
            return;
        }
        if (stories.size() == 1) {
            // If has only 1 stories
            // - eliminated select modal step
            showHeader();

            if (isPdfMode()) {
                Log.e(TAG, "view_story_count_bottom_pdf.hideView");
            } else {
                Log.e(TAG, "view_story_count_bottom_pdf.showView");
                // The indicator is set to the count and then to 0, so in text mode it always ends
                // at 0.
                bottomToolbar.setIndicator(stories.size());
                bottomToolbar.setIndicator(0);
            }
            Log.e(TAG, "onSwitchReadMode: set indicator size: " + stories.size());


            // callback / reset bookmark on toggle
            ((HomeActivity)getActivity()).setBookmarkStories(stories, new BookmarkCallback() {
                @Override
                public void onBookmarkDone(boolean bookmarked) {
                    Log.e(TAG, "onSwitchReadMode Bookmark done, callback now bottom bar: " + bookmarked);
                    if (bookmarked) {
                        bottomToolbar.setActionState(1);
                    } else {
                        bottomToolbar.setActionState(2);
                    }
                }
            });

            // The mode switch waits for the fade to end, so the viewer changes only after the
            // bottom group has faded out and been set gone.
            fadeOutBottomBar(viewGroupBottom, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Log.e(TAG, "onSwitchReadMode animation start");
                    hideBottomViews();

                    // Mode views are refreshed before the switch, the same order used in
                    // switchTextModeStory.
                    bottomToolbar.refreshModeViews();

                    issueViewer.switchModeForStory(stories.get(0));


                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });


        } else {
            // If has 2 and more stories

            ArrayList<SelectableStory> storyItems = IssueStoryUtils.toStoryItems(getCurrentStories2(), null);
            // The items come from a fresh getCurrentStories2 call, and the dialog has a null
            // context, while the dialog data gets this.activity.
            StoryListDialog dialog = new StoryListDialog();
            dialog.setData(this.activity, storyItems, (byte) 2);
            dialog.setCallback(new SelectionCallback() {
                @Override
                public void onStorySelected(final SelectableStory selectableStory) {
                    Log.e(TAG, "MODE_TEXTMODE story # null?: " + (selectableStory != null));
                }

                @Override
                public void onSelectionChanged(List<Integer> selectIndexes) {
                    switchTextModeStory(selectIndexes);
                }
            });
            dialog.show(((HomeActivity) this.activity).getSupportFragmentManager(), "Hello");
        }
    }

    /**
     * Same fade as hideBottomViewsIfShown, but with a listener that fires when the fade ends.
     */
    private void fadeOutBottomBar(ViewGroup targetViewGroup, Animation.AnimationListener listener) {
        ViewAnimations.fadeOut(activity, targetViewGroup, listener);
    }

    /**
     * Acts only on exactly one selected index; a null (cancelled) or multi-index selection is
     * ignored.
     */
    private void switchTextModeStory(List<Integer> selectIndexes) {
        if (selectIndexes != null && selectIndexes.size() == 1) {
            showHeader();
            toggleBottomBar(viewGroupBottom);

            int index = selectIndexes.get(0);
            // The index is applied to a fresh current-story list; it matches the dialog only if
            // the page has not changed while the dialog was open.
            Story selectedStory = getCurrentStories2().get(index);

            int counter = getCurrentStories2().size();
            bottomToolbar.refreshModeViews();
            // Example: 3 stories in pdf mode show 3 before the switch. If the viewer is no longer
            // in pdf mode after switchModeForStory, the check below resets the indicator to 0.
            if (isPdfMode()) {
                bottomToolbar.setIndicator(counter);
            } else {
                bottomToolbar.setIndicator(0);
            }
            // callback / reset bookmark on toggle
            ((HomeActivity)getActivity()).setBookmarkStories(getCurrentStories2(), new BookmarkCallback() {
                @Override
                public void onBookmarkDone(boolean bookmarked) {
                    Log.e(TAG, "switchTextModeStory Bookmark done, callback now bottom barbar: " + bookmarked);
                    if (bookmarked) {
                        bottomToolbar.setActionState(1);
                    } else {
                        bottomToolbar.setActionState(2);
                    }
                }
            });
            issueViewer.switchModeForStory(selectedStory);
            Log.e(TAG, "MODE_TEXTMODE switch exceute switchTextModeStory");
            if (isPdfMode()) {

            } else {
                bottomToolbar.setIndicator(0);
            }
        }
    }


    @Override
    public void onThemeToggled() {
        // Day/night switching is left entirely to the viewer.
        issueViewer.onDayNightChange();
    }

    @Override
    public void onViewModeChanged(int viewMode) {
        // The toolbar's view mode value is passed to the viewer as a font size setting.
        issueViewer.applyFontSize(viewMode);
    }

    @Override
    public void onIssuePreview(Issue issue) {
        //- Dummy story
        Story story = new Story();
        story.setIssueId(issue.getId());

        // Buy or preview analytics track buy issue
        String pid = analyticsHelper.getZenithPublisherId();
        String fid = analyticsHelper.getZenithPublicationId();

        // Sent as a buy-issue event with a null Issue2; only the ids identify the issue.
        AnalyticsTracker.getInstance().recordBuyIssue(pid, fid, zenithIssueId, (Issue2) null);

        ((HomeActivity) activity).openStoryInIssueList(story, true);
    }

    @Override
    public void openUrl(String url) {
        // Uses the same WebViewActivity "url" extra as onAdTapped.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onIssueReady(Issue issue) {
        // Lets the toolbar adjust itself to preview state once the viewer reports the issue
        // loaded.
        bottomToolbar.setIssueState(isPreview, issue);
    }


    /*
        START OF PDFGALLERY PAGE EVENTS
     */
    @Override
    public void onPageClick(final AMPDFView pdfView, AMPDFGallery gallery, int page) {
        Log.e("IssueView", "onPageSelected, i=" + page);

        // Moves the main pdf view to the clicked page before the cross-fade, so the right page
        // appears as it fades in.
        pdfView.setCurrentPage(page);

        /* Animation for showing Pdf view under Pdf Gallery */
        AlphaAnimation galleryAnim = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation pdfViewAnim = new AlphaAnimation(0.0f, 1.0f);
        // The pdf view fades in over 250 ms; the gallery set below lasts 200 ms.
        pdfViewAnim.setDuration(250);
        // Slides along y from 0 to 1.0 of the gallery's own height, so it moves down out of view
        // while fading.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        // true makes the set's children share its interpolator; the set's duration applies to both
        // the fade and the slide.
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the gallery's layout space, unlike GONE, which the hide helpers
                // use.
                pdfGallery.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        set.setDuration(200);
        set.addAnimation(galleryAnim);
        set.addAnimation(trans);

        // The viewer must be visible before its pdf view animation starts, or the fade-in would
        // not be seen.
        issueViewer.setVisibility(View.VISIBLE);
        issueViewer.getPdfView().startAnimation(pdfViewAnim);
        pdfGallery.startAnimation(set);
    }
    /*
        END OF PDFGALLERY PAGE EVENTS
    */
    /**
     * Page listening, see interface @ IssueViewer.PageChangedListener
     */
    @Override
    public void onPageChanged(
            int pdfPage, final ArrayList<Story> stories,
            Issue issue, int position,
            StoryDataDisplay.ViewType viewType, StoryDataDisplay display) {
        // The skip flag is consumed even when it suppresses a page, so it affects only one change.
        if (skipNextPageChange) {
            skipNextPageChange = false;
            return;
        }

        Log.e("IssueView", "onIssueViewerPageChanged i=" + pdfPage + ", stories" + stories);

        // Tracks first, then header and bookmark state, then the indicator, and finally hides the
        // bottom bar.
        trackDisplayStory(pdfPage, viewType, display, stories);
        showHeaderIfAdsPage(pdfPage, stories, viewType);

        int counter;

        if (stories == null) {
            counter = 0;
        } else {
            counter = stories.size();
        }

        // A page with stories also syncs bookmark state, so the toolbar icon matches the visible
        // stories.
        if (counter > 0) {
            hasStories = true;
            hasStoryFlag = true;
            setBookmarkStories(stories);
        } else {
            hasStories = false;
            hasStoryFlag = false;
        }

        //- Set counter display
        if (isPdfMode()) {
            if (counter > 0) {

                // Reads the first ad id of the pdf page at position and keeps the issue ad items
                // whose id parses to that number. Example: page ads [7] and ad ids "3" and "7"
                // keep only the "7" item. The ads array must be non-empty and every ad id numeric.
                if (issue != null) {
                    // ads of the current pdf page
                    int adPos = issue.getPdfPages().get(position).getAds()[0];
                    List<AdItem> adItems = issue.getAdItems();
                    List<AdItem> filterAds = new ArrayList<>();

                    for (AdItem ad : adItems) {
                        if (Integer.valueOf(ad.getAdId()) == adPos) {
                            filterAds.add(ad);
                        }
                    }

                    // This call does not reset pdfStartTime, so the time runs from the last
                    // onPagesRead or view creation.
                    trackPdfPage(issue.getPdfPages(), filterAds, position);
                }


                bottomToolbar.setIndicator(counter);
                Log.e(TAG, "onIssueViewerPageChanged: set indicator size: " + counter);

            } else {
                bottomToolbar.setIndicator(0);
            }
        } else {

            bottomToolbar.setIndicator(0);
        }

        // Every accepted page change closes the bottom bar if it is visible.
        hideBottomBar(viewGroupBottom);

        Log.e(TAG, "onIssueViewerPageChanged pdf mode: " + isPdfMode() + "|" + position);


    }


    /**
     * Page 0 of type ADS is tracked with its own ad item. There, the display's caption is used as
     * the story id and its header as the title.
     */
    private void trackDisplayStory(int pdfPage, StoryDataDisplay.ViewType viewType, StoryDataDisplay display, ArrayList<Story> stories) {
        if (pdfPage == 0 && viewType == StoryDataDisplay.ViewType.ADS) {
            if (display != null) {
                AdItem adItem = display.getAdItem();
                List<AdItem> adItems = new ArrayList<>();
                adItems.add(adItem);
                trackStoryPage(stories, adItems, display.getCaption(), display.getHeader());
            }
        } else {
            // Here any exception is swallowed, including a null display and a non-numeric caption;
            // the ads branch has no such guard.
            try {
                trackStoryPage(stories, null, display.getCaption(), display.getHeader());
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Bookmark state comes from HomeActivity asynchronously through the callback, which sets the
     * toolbar's action state.
     */
    private void setBookmarkStories(ArrayList<Story> stories) {
        // callback / reset bookmark on toggle
        ((HomeActivity)getActivity()).setBookmarkStories(stories, new BookmarkCallback() {
            @Override
            public void onBookmarkDone(boolean bookmarked) {
                Log.e(TAG, "onSwitchReadMode Bookmark done, callback now bottom bar: " + bookmarked);
                if (bookmarked) {
                    bottomToolbar.setActionState(1);
                } else {
                    bottomToolbar.setActionState(2);
                }
            }
        });
    }

    /**
     * Page 0 of type ADS calls hideHeader, which makes the host show its chrome. Any other page
     * calls showHeader, which hides the chrome, and syncs bookmark state.
     */
    private void showHeaderIfAdsPage(int position, ArrayList<Story> stories, StoryDataDisplay.ViewType viewType) {
        Log.e("IssueView", "showHeaderIfAdsPage i=" + position + ", stories" + stories);
        if (position == 0 && viewType == StoryDataDisplay.ViewType.ADS) {
            hideHeader();
        } else {
            showHeader();

            // callback / reset bookmark on toggle
            ((HomeActivity)getActivity()).setBookmarkStories(stories, new BookmarkCallback() {
                @Override
                public void onBookmarkDone(boolean bookmarked) {
                    Log.e(TAG, "onSwitchReadMode Bookmark done, callback now bottom bar: " + bookmarked);
                    if (bookmarked) {
                        bottomToolbar.setActionState(1);
                    } else {
                        bottomToolbar.setActionState(2);
                    }
                }
            });
        }
    }


    /**
     * Calls the host's hideChrome; hideHeader below calls showChrome. Both do nothing once host
     * has been cleared in onDestroy.
     */
    public void showHeader() {
        if (host != null) {
            host.hideChrome();
        }
    }

    public void hideHeader() {
        if (host != null) {
            host.showChrome();
        }
    }

    /**
     * hide bottom bar
     */
    private void hideBottomBar() {
        // Toggles the host toolbar rather than hiding it, so two calls in a row restore its state.
        if (host != null) {
            host.toggleToolbar();
        }
    }

    /**
     * A no-argument overload, separate from the PageChangedListener callback; it asks the host to
     * hide its toolbar.
     */
    public void onPageChanged() {
        if (host != null) {
            host.hideToolbar();
        }
    }

    /**
     * Checks only the group's own visibility and hides without animation.
     */
    public void hideBottomViewsIfVisible() {
        if (viewGroupBottom.getVisibility() == View.VISIBLE) {
            viewGroupBottom.setVisibility(View.GONE);
            pdfGallery.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * isShown is false if any ancestor is hidden or the view is detached. The fade is started, but
     * the views are set gone at once, not when it ends.
     */
    public void hideBottomViewsIfShown() {
        if (viewGroupBottom.isShown()) {
            ViewAnimations.fadeOut(activity, viewGroupBottom);
            viewGroupBottom.setVisibility(View.GONE);
            pdfGallery.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The choice uses isShown, while hideBottomBar itself checks only the target's own visibility.
     */
    public void toggleBottomBar(final ViewGroup target) {
        if (target.isShown()) {
            hideBottomBar(target);

        } else {
            showBottomBar(target);
        }
    }

    /**
     * Animates only a VISIBLE target; the three views are set gone when the hide animation ends.
     */
    public void hideBottomBar(final ViewGroup target) {

        Log.d(TAG, " hide bottom anim botoom visible = " + viewGroupBottom.getVisibility());
        if (target.getVisibility() == View.VISIBLE) {
            Log.d(TAG, " anim close");
            ViewAnimations.animateHide(activity, target, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // reset view
                    hideBottomViews();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Collapses the group and both children so that a later showBottomBar starts from a known
     * state.
     */
    private void hideBottomViews() {

        viewGroupBottom.setVisibility(View.GONE);
        pdfGallery.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.GONE);
    }

    /**
     * Mode 1 is treated as pdf, and every other mode as text.
     */
    private boolean isPdfMode() {
        boolean isPdf = issueViewer.getCurrentMode() == 1;
        Log.d(TAG, " isPdfMode : " + isPdf);
        return isPdf;
    }

    /**
     * show bottom navigation bar
     *
     * @param target viewgroup
     */
    public void showBottomBar(final ViewGroup target) {
        // The show animation plays only if the target is not already on screen. Visibility is set
        // in every case: the gallery is visible in pdf mode and gone in text mode.
        if (!target.isShown()) {
            ViewAnimations.animateShow(activity, target);
        }

        if (isPdfMode()) {
            viewGroupBottom.setVisibility(View.VISIBLE);
            pdfGallery.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);

        } else {

            viewGroupBottom.setVisibility(View.VISIBLE);
            pdfGallery.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Content tap listener
     */
    @Override
    public void onContentTapped() {
        // Toggles on phones in any orientation and on tablets in portrait; a tablet in landscape
        // does nothing.
        if (!DeviceUtils.isLandscape(activity) || !isTablet) {
            // toggle top and bottom toolbar
            toggleBottomBar(viewGroupBottom);

            hideBottomBar();
        }
    }

    /**
     * Text/Link tap listener
     */
    @Override
    public void onNonLinkTap() {

        // Check if in landscape
        boolean isLandscape = DeviceUtils.isLandscape(activity);

        // Only a tablet in landscape returns early; a phone in landscape goes on.
        if (isLandscape && isTablet) {
            // Do nothing in landscape
            Log.d(TAG, " onPostSingleTapConfirmed Landscape mobile, do nothing");

            return;
        }

        if (isPdfMode()) {
            Log.d(TAG, " onPostSingleTapConfirmed Pdf, show hide: ");

            // The bottom bar toggles only when the pdf page has stories, but the host toolbar is
            // toggled in every case.
            if (issueViewer.getCurrentStories() == null || (issueViewer.getCurrentStories() != null && issueViewer.getCurrentStories().isEmpty())) {
            } else {
                toggleBottomBar(viewGroupBottom);
            }
            hideBottomBar();

        } else {
            // for text, only hide. On tap text area, should not show bottom bar.
            Log.d(TAG, " onPostSingleTapConfirmed not isPdf, hide");
            // Hides the bar only if it is visible, so a tap in text mode never opens it.
            hideBottomBar(viewGroupBottom);
        }
    }

    /**
     * List of methods on ad or link tap
     */
    @Override
    public void onAdTapped(String url) {
        // Ads open in the in-app web view, the same way openUrl does.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }

    @Override
    public void onLinkTapped(String link, String contentBody, String contentTitle) {
        // The magazine name from ApiConfig goes into the mail along with the link and the body.
        MailMessage message = new MailMessage(link, contentBody, ApiConfig.magazineName);
        DensityUtil.sendMail(activity, message);
    }

    @Override
    public void onStoryTapped(Story story, String contentBody, String contentTitle) {
        PopupGallery actionView = new PopupGallery(activity, story, contentBody, contentTitle);
        // The gallery opens only when the story has images.
        if (actionView.hasImages) {
            actionView.show();
        }
    }

    /**
     * Get current issue mode. PDF or text
     *
     * @return current mode
     */
    public int getCurrentMode2() {
        // Returns the viewer's live mode, not the readMode field.
        return issueViewer.getCurrentMode();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every configuration change shows the header and closes the bottom bar before resizing.
        showHeader();
        hideBottomBar(viewGroupBottom);

        // Uses the same quarter-or-third rule as onCreateView, but with the new orientation.
        // refreshAdapter then lets the thumbnails lay out again at the new height.
        int orientation = newConfig.orientation;
        int state;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            state = 4;
        } else {
            state = 3;
        }
        Double screenSize = ((double) (1) / state);
        int galleryHeight = (int) (DeviceUtils.getScreenSize(getActivity()).y * screenSize);
        pdfGallery.setLayoutParams(galleryHeight);
        pdfGallery.refreshAdapter();

    }

    /**
     * True means the stories are bookmarked, shown as action state 1; false gives state 2.
     */
    public interface BookmarkCallback {
        void onBookmarkDone(boolean bookmarked);
    }

    /**
     * onStorySelected receives a single pick, as used by share. onSelectionChanged receives the
     * chosen indexes into the dialog's items, or null when the dialog is cancelled.
     */
    public interface SelectionCallback {
        void onStorySelected(SelectableStory selectableStory);

        void onSelectionChanged(List<Integer> selectIndexes);
    }

    /**
     * Host callbacks
     */
    public interface HostCallbacks {
        /**
         * Called from onDestroy with the viewer's current mode, page index and the preview flag.
         */
        void setCurrentIssue(String id, int mode, int page, boolean isPreview);

        void hideChrome();

        void showChrome();

        void hideToolbar();

        void toggleToolbar();

        /**
         * Callback to check the last read article
         */
        void checkLastReadArticleOnResume();
    }
}
