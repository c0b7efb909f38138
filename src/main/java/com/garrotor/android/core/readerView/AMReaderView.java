/*
 * Shows an issue as swipeable pages and keeps the reader's position, issue and display settings in
 * step with them. setUpReader or setUpPreview runs first. It attaches the page listener and stores
 * the fragment manager and listeners, then starts a background load that builds the page list,
 * reads the design's vertical-scroll flag and installs a new ReaderViewAdapter. Each page
 * selection runs PageSelectTask, which updates currentPosition and currentStoryDisplay, tells the
 * page-changed and read listeners, and queues a story download. Font size and light/dark changes
 * are written into every display entry, saved to AppPreferences, and pushed to the adapter's
 * fragments.
 */
package com.garrotor.android.core.readerView;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.ReaderState;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.preferences.AppPreferences;
import com.garrotor.android.core.readerView.a.ReaderReadyListener;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.serviceAPI.ConfigLoader;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.view.IssueViewer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p/>
 * ViewPager that displays the pages of an issue
 * <p/>
 */
public class AMReaderView extends BaseReaderView {
    private String tag = getClass().getSimpleName();
    /**
     * Holds the most recently constructed view; getInstance returns null until a constructor has
     * run.
     */
    private static AMReaderView instance;
    private IssueDisplayBuilder pageLoader;
    private Context context;
    private FragmentManager fragmentManager;
    private ReaderViewAdapter readerViewAdapter;
    private AppPreferences settings;
    private int currentPosition;
    private ReaderTapListener readerViewListener;
    private Issue currentIssue;
    private StoryDataDisplay currentStoryDisplay;
    private ReaderReadyListener adapterListener;
    /**
     * Starts at 0 and is passed to buildDisplayList on every load; applyDisplaySettings overwrites
     * it, as it does lightDarkSetting below.
     */
    private int fontSize = 0;
    private IssueViewer.PageChangedListener pageChangedListener;
    private IssueViewer.RecordReadListener recordStoryReadAction;
    private int spareCounter = 0;
    private IssueController dataManager;
    private ArrayList<StoryDataDisplay> currListStoryDisplay;
    private int lightDarkSetting = 0;

    public AMReaderView(Context context) {
        super(context);
        init(context);
        // Registered only after init, so anything reaching the view through getInstance finds its
        // preferences and data manager already set.
        instance = this;
    }

    public AMReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        instance = this;
    }

    public static AMReaderView getInstance() {
        return instance;
    }

    /**
     * Both constructors call this, so pageLoader, settings and dataManager exist before any load
     * or settings call.
     */
    private void init(Context context) {
        this.context = context;
        this.pageLoader = new IssueDisplayBuilder();
        settings = new AppPreferences(context);
        dataManager = IssueController.getInstance(context);
    }

    private void saveLightDarkSetting(int lightDark) {
        settings.setLightDarkSetting(lightDark);
    }

    private int getLightDarkSetting() {
        return settings.getLightDarkSetting();
    }

    private void saveFontSizeSetting(int fontSize) {
        settings.setFontSize(fontSize);
    }

    private int getFontSizeSetting() {
        return settings.getFontSize();
    }

    /**
     * The listeners and fragment manager must be set before loadIssue, because the load task's
     * onPostExecute reads them through createAdapter.
     */
    public void setUpReader(FragmentManager fm, ReaderTapListener tapListener,
                            ReaderReadyListener readyListener, ReaderState readerState) {
        this.attachPageListeners();
        this.setFragmentManager(fm);
        this.setAdapterListener(readyListener);
        this.setReaderViewListener(tapListener);

        this.loadIssue(readerState);
    }

    /**
     * The first call, with no adapter yet, always loads. Later calls reload only when the issue id
     * differs from the current one, so reopening the same issue keeps the existing pages and
     * position.
     */
    public void loadIssue(ReaderState readerState) {
        Log.i(tag, "readerViewAdapter :" + readerViewAdapter);
        if (readerViewAdapter != null) {

            Issue newIssue = readerState.getIssue();
            String newIssueId = newIssue.getId();
            String currentIssueId = getCurrentIssue().getId();
            Log.i(tag, "currentIssueId :" + currentIssueId + "newIssueID" + newIssueId);
            if (!newIssueId.equals(currentIssueId)) {
                // if new issue is different..do the issue initialization
                Log.i(tag, "load new Issue");
                // Set before the task starts, so a second call with the same id made while this
                // load runs is skipped.
                setCurrentIssue(newIssue);

                new IssueLoadTask(this).execute(readerState);
            }
        } else {
            new IssueLoadTask(this).execute(readerState);


        }
    }

    /**
     * Same set-up order as setUpReader, but the load goes through loadPreview.
     */
    public void setUpPreview(FragmentManager fm, ReaderTapListener tapListener,
                             ReaderReadyListener readyListener, ReaderState readerState)
    {
        this.attachPageListeners();
        this.setFragmentManager(fm);
        this.setAdapterListener(readyListener);
        this.setReaderViewListener(tapListener);

        this.loadPreview(readerState);
    }


    /**
     * A bookmarked state loads only the issue's preview pages through PreviewLoadTask; any other
     * state loads the full issue. The same-issue check as in loadIssue applies once an adapter
     * exists.
     */
    private void loadPreview(ReaderState readerState) {
        Log.i(tag, "readerViewAdapter initReaderViewDataPreview:" + readerViewAdapter);
        if (readerViewAdapter != null){
            Issue newIssue = readerState.getIssue();
            String newIssueId = newIssue.getId();
            String currentIssueId = getCurrentIssue().getId();
            Log.i(tag, "currentIssueId :" + currentIssueId + "newIssueID" + newIssueId);
            if (!newIssueId.equals(currentIssueId)) {
                // if new issue is different..do the issue initialization
                Log.i(tag, "load new Issue");
                setCurrentIssue(newIssue);
                if(readerState.isBookmarked()) {
                    new PreviewLoadTask(this).execute(readerState);
                } else {
                    new IssueLoadTask(this).execute(readerState);
                }
            }
        } else {
            if (readerState.isBookmarked()) {
                new PreviewLoadTask(this).execute(readerState);
            } else {
                new IssueLoadTask(this).execute(readerState);
            }

        }
    }

    private void attachPageListeners() {
        // Keeps three pages on each side of the visible one alive, so nearby fragments stay
        // registered in the adapter.
        this.setOffscreenPageLimit(3);
        this.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // Every selection is handled asynchronously; the task stores the new position and then
            // notifies the listeners on the UI thread.
            new PageSelectTask().execute(i);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Builds a new adapter each time; the caller still has to pass it to setAdapter before it is
     * shown.
     */
    private void createAdapter(Issue issue, ArrayList<StoryDataDisplay> storyDisplays, boolean verticalScroll) {
        ReaderTapListener readerViewListener =
                this.getIReaderViewListener();
        FragmentManager fragmentManager = this.getFragmentManager();
        readerViewAdapter = new ReaderViewAdapter(fragmentManager, readerViewListener,
                this.context, storyDisplays, issue, verticalScroll);
    }


    public void setCurrentItem(String storyId) {
        int position = indexOfStory(storyId);
        setCurrentItem(position);
    }

    public String getCurrentStoryId() {
        // The image URL serves as the story id: indexOfStory, the adapter and StoryFactory all
        // match stories by it.
        return getcurrentStoryDisplayData().getImageUrl();
    }

    /**
     * Linear search by image URL. If nothing matches, it falls back to currentPosition; after a
     * fresh load that is 0 from onPreExecute, so an unknown id opens the first page.
     */
    private int indexOfStory(String storyId) {
        boolean found = false;
        int index = 0;
        ArrayList<StoryDataDisplay> storyDisplays = getCurrListStoryDisplay();
        for (int i = 0; i < storyDisplays.size(); i++) {
            StoryDataDisplay sdd = storyDisplays.get(i);
            String sddId = sdd.getImageUrl();
            if (storyId.equals(sddId)) {
                found = true;
                index = i;
                break;
            }
        }
        if (!found) {
            index = currentPosition;
        }
        return index;
    }


    public ArrayList<StoryDataDisplay> getCurrListStoryDisplay() {
        return this.currListStoryDisplay;
    }


    public void setCurrListStoryDisplay(ArrayList<StoryDataDisplay> alStoryDataDisplay) {
        this.currListStoryDisplay = alStoryDataDisplay;
    }


    public void setOnIssueViewerPageChangedListener(IssueViewer.PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public void setOnRecordStoryReadAction(IssueViewer.RecordReadListener issueListener) {
        recordStoryReadAction = issueListener;
    }

    /**
     * Reads the design config file into a string and scans it with a pull parser. The name of the
     * last start tag is remembered, and the first text event met while that name is verticalScroll
     * decides the result. Boolean.valueOf makes "true" in any letter case true and any other text
     * false.
     */
    private boolean readVerticalScroll(String configPath) throws IOException, XmlPullParserException {

        // Open the stream
        FileInputStream is = new FileInputStream(configPath);
        // Read it into a string
        String configStr = "";
        try {
            // An error while reading is dropped here, leaving configStr as it was initialised;
            // only the stream open and the parser can throw to the caller.
            configStr = ConfigLoader.readAll(is);
        } catch (Exception e) {
        }

        // Parse config into objects
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();
        StringReader sReader = new StringReader(configStr);
        parser.setInput(sReader);

        parser.next();
        int eventType = parser.getEventType();
        String tagName = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();


            } else if (eventType == XmlPullParser.END_TAG) {


            } else if (eventType == XmlPullParser.TEXT) {
                switch (tagName) {
                    case "verticalScroll":
                        return Boolean.valueOf(parser.getText());
                }

            }
            eventType = parser.next();
        }

        // Reached when no verticalScroll text appears before the end of the document.
        return false;
    }



    /**
     * Reapplies the saved preferences over the freshly built list, so each loaded issue uses the
     * user's last font size and light/dark choice.
     */
    private void applySettings() {
        int fontSize = this.getFontSizeSetting();
        int lightDark = this.getLightDarkSetting();
        applyDisplaySettings(lightDark, fontSize);
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    public void nextPage() {
        int position = this.getCurrentPosition();
        // Bounded by the adapter count: with 5 pages and position 4, 4 < 4 is false and nothing
        // moves. This uses the tracked currentPosition.
        if (position < readerViewAdapter.getCount() - 1) {
            position++;
            setCurrentItem(position, true);
        }
    }

    public void previousPage() {
        // Unlike nextPage, this reads the pager's own current item.
        int position = this.getCurrentItem();
        if (position > 0) {
            position--;
            setCurrentItem(position, true);
        }
    }

    /**
     * Passing -1 as the font size leaves the font unchanged. The new mode is applied to the list,
     * saved, and then pushed to the live fragments.
     */
    public void setLightDarkMode(int value) {
        applyDisplaySettings(value, -1);
        this.saveLightDarkSetting(value);
        refreshAdapter();

    }

    /**
     * Mirror of setLightDarkMode. For example, setFontSize(3) calls applyDisplaySettings(-1, 3),
     * so only each entry's rank becomes 3 and the light/dark value is kept.
     */
    public void setFontSize(int value) {
        applyDisplaySettings(-1, value);
        this.saveFontSizeSetting(value);
        refreshAdapter();
    }

    public void refreshAdapter() {
        // Requires an adapter, so this works only after a load has finished.
        readerViewAdapter.refreshPage(currentPosition);
    }

    /**
     * -1 in either argument means "leave unchanged". The light/dark value goes into each entry's
     * count, the font size into each entry's rank, and both are kept in the fields for the next
     * buildDisplayList.
     */
    private void applyDisplaySettings(int lightDark, int fontSize) {
        int i = 0;
        ArrayList<StoryDataDisplay> storyDisplays = getCurrListStoryDisplay();
        if (lightDark != -1) {
            lightDarkSetting = lightDark;
            for (i = 0; i < storyDisplays.size(); i++) {
                StoryDataDisplay storyDataDisplay = storyDisplays.get(i);
                storyDataDisplay.setCount(lightDark);

            }
        }

        if (fontSize != -1) {
            this.fontSize = fontSize;
            for (i = 0; i < storyDisplays.size(); i++) {
                StoryDataDisplay sd = storyDisplays.get(i);
                sd.setRank(fontSize);
            }
        }
    }

    /**
     * Reads from the adapter's list, not currListStoryDisplay.
     */
    private StoryDataDisplay getStoryDisplayAt(int position) {
        ArrayList<StoryDataDisplay> currStoryDisplays = this.readerViewAdapter.getStoryDisplays();
        int listSize = currStoryDisplays.size();
        StoryDataDisplay storyDataDisplay = new StoryDataDisplay();
        // An empty list yields a new blank StoryDataDisplay instead of an entry.
        if (currStoryDisplays != null && listSize > 0) {
            storyDataDisplay = currStoryDisplays.get(position);
        }
        Log.i(tag, "current storyDataDisplay :" + storyDataDisplay);
        return storyDataDisplay;
    }


    /**
     * Always returns a one-element list. The element is null when StoryFactory finds no match,
     * which is always the case for any view type other than STORY_VIEW.
     */
    public ArrayList<Story> getCurrStory() {
        StoryDataDisplay sdd = getcurrentStoryDisplayData();
        ArrayList<Story> list = new ArrayList<Story>();

        Log.v(tag, currentIssue.getId() + " -- " + sdd);
        Story story = StoryFactory.findStory(getCurrentIssue(), sdd);
        list.add(story);
        return list;
    }

    private void setcurrenStoryData(StoryDataDisplay currentStoryDisplay) {
        Log.i(tag, "set current story display data :" + currentStoryDisplay);
        this.currentStoryDisplay = currentStoryDisplay;
    }

    private StoryDataDisplay getcurrentStoryDisplayData() {
        return this.currentStoryDisplay;
    }

    /**
     * Runs each page selection. The background step only updates position and current display, and
     * the UI step reads them back through the view's methods.
     */
    @SuppressWarnings("unused")
    private class PageSelectTask extends AsyncTask<Integer, Integer, StoryDataDisplay> {

        @Override
        protected StoryDataDisplay doInBackground(Integer... page) {
            int newPosition = page[0];

            // Set before looking up the display, so getCurrentPosition already reports the new
            // page while the listeners run.
            setCurrentPosition(newPosition);

            StoryDataDisplay currentStoryDisplayData = getStoryDisplayAt(newPosition);
            setcurrenStoryData(currentStoryDisplayData);

            return currentStoryDisplayData;
        }

        @Override
        protected void onPostExecute(StoryDataDisplay sdd) {
            super.onPostExecute(sdd);

            StoryDataDisplay.ViewType type = sdd.getViewType();
            ArrayList<Story> stories = new ArrayList<Story>();
            ReaderTapListener readerViewListener = getIReaderViewListener();
            // Cover, thanks and other types leave stories as an empty list; ads get the current
            // story, and story pages also trigger recordStoryRead.
            switch (type) {
                case ADS:
                    stories = getCurrStory();
                    break;
                case STORY_VIEW:
                    stories = getCurrStory();
                    recordStoryRead(sdd);
                    break;
            }

            // The last argument gives the listener the display entry itself, with its view type.
            pageChangedListener.onPageChanged(0, stories, null, -1, type, sdd);
            // notify inventory to recordStoryRead
            if (recordStoryReadAction != null) {
                recordStoryReadAction.onStoriesRead(stories);
            }

        }

    }

    /**
     * Clears the controller's pending download queue first, so after a page change only the story
     * now on screen is queued.
     */
    private void recordStoryRead(StoryDataDisplay sdd) {


        dataManager.clearDownloadQueue();

        String storyTitle = sdd.getTitle();
        String storyImageUrl = sdd.getImageUrl();

        // download the story only if it is not stored yet
        boolean fileAvailable = dataManager.isFileAvailable(storyTitle, storyImageUrl);
        // Downloads are keyed by title and image URL; a story already stored is not requested
        // again.
        if (!fileAvailable) {
            Story story = StoryFactory.findStory(this.getCurrentIssue(), sdd);
            dataManager.downloadStory(story);
        }
    }

    public void goToStory(Story story) {
        String storyId = story.getId();
        int pos = 0;
        // A null or empty id opens page 0. Otherwise indexOfStory gives the match, or
        // currentPosition when there is none.
        if (hasStoryId(storyId)) {
            pos = indexOfStory(storyId);
        }

        Log.i(tag, "goTogoToPagePage with story textmode: " + pos);
        // Jumps without animation.
        this.setCurrentItem(pos, false);
        // Set here as well as by PageSelectTask, because selecting the page the pager already
        // shows does not fire onPageSelected.
        this.setCurrentPosition(pos);

        // Tells the ready listener after the jump, if one is set.
        this.notifyStoryShown();
    }

    private boolean hasStoryId(String id) {
        return id != null && !id.equals("");
    }

    private void setCurrentPosition(int position) {
        this.currentPosition = position;
    }


    public void setCurrentIssue(Issue issue) {
        this.currentIssue = issue;
    }

    private Issue getCurrentIssue() {
        return currentIssue;
    }

    public ReaderViewAdapter getReaderViewAdapter() {
        return readerViewAdapter;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private FragmentManager getFragmentManager() {
        return fragmentManager;
    }


    public void setReaderViewListener(ReaderTapListener listener) {
        // A null listener is ignored, so the previous tap listener stays in use.
        if (listener != null)
            this.readerViewListener = listener;
    }

    public void setAdapterListener(ReaderReadyListener listener) {
        this.adapterListener = listener;
    }


    private ReaderTapListener getIReaderViewListener() {
        return readerViewListener;
    }

    private void notifyStoryShown() {
        if (adapterListener != null) {
            adapterListener.onReady();
        }
    }



	/*<-----------------Issue Load -------------------------------->*/


    /**
     * Private Async Task class load issue list for object
     */
    @SuppressWarnings("unused")
    private class IssueLoadTask extends AsyncTask<ReaderState, Void, ReaderState> {

        /**
         * Held weakly so a pending load does not keep the view alive; each step checks for null
         * before using it.
         */
        WeakReference<AMReaderView> viewRef;

        ArrayList<StoryDataDisplay> storyDisplays;
        /**
         * Stays false unless the design config sets it.
         */
        private boolean verticalScroll;

        public IssueLoadTask(AMReaderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AMReaderView readerView = viewRef.get();
            if (readerView != null) {
                // Position resets before loading, so indexOfStory's fallback and later navigation
                // start from page 0.
                readerView.setCurrentPosition(0);
            }
        }

        @Override
        protected ReaderState doInBackground(ReaderState... readerStates) {
            ReaderState state = readerStates[0];
            Issue issue = readerStates[0].getIssue();
            try {
                AMReaderView readerView = viewRef.get();
                if (readerView != null) {

                    boolean isTablet = DeviceUtils.isTablet(readerView.context);

                    // Built with the view's current font size and light/dark value; null means no
                    // page filtering, unlike PreviewLoadTask.
                    storyDisplays = readerView.pageLoader.buildDisplayList(issue, isTablet,
                            readerView.fontSize,
                            readerView.lightDarkSetting,
                            readerView.context,
                            state.isBookmarked(),
                            null);

                    try {
                        // The config sits in the design folder of the issue's preferred design. A
                        // failure to read or parse it is logged and leaves verticalScroll false.
                        verticalScroll = readVerticalScroll(FileUtils.getDesignsDir(readerView.context, issue.getPreferredDesignId()) + "/config.xml");
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                Log.e("InitIssueDataForAdapter", " doInBackground e: " + e);
                // Any other failure still ends with a non-null list, possibly empty, so the
                // adapter can be built.
                if (storyDisplays == null) {
                    storyDisplays = new ArrayList<StoryDataDisplay>();
                }
            }
            return state;
        }

        @Override
        protected void onProgressUpdate(Void... unused) {
            super.onProgressUpdate(unused);
        }

        @Override
        protected void onPostExecute(ReaderState state) {
            super.onPostExecute(state);
            Issue issue = state.getIssue();
            AMReaderView readerView = viewRef.get();
            if (readerView != null) {

                readerView.setCurrentIssue(issue);
                readerView.setCurrListStoryDisplay(storyDisplays);
                // Runs before createAdapter, so the saved preferences overwrite the values used
                // while building the list.
                readerView.applySettings();
                readerView.createAdapter(issue, storyDisplays, verticalScroll);
            }

            try {
                readerView.setAdapter(readerView.readerViewAdapter);
                Log.i("InitIssueDataForAdapter", " current is:" + state.getSavedPosition());
                Log.i("InitIssueDataForAdapter", " pos :" + state.getCurrentPage() + "story :" + state.getStory());
                // A saved position of 0 means the state was not restored, so a target page or
                // story is chosen; any other value leaves the pager where it is.
                if (state.getSavedPosition() == 0) {
                    // not from save state.. then go to a page
                    if (state.getCurrentPage() != -1) {
                        readerView.setCurrentItem(state.getCurrentPage());
                    } else {
                        if (state.getStory() != null) {
                            readerView.setCurrentItem(state.getStory().getId());
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("InitIssueDataForAdapter", " onPostExecute e: " + e);
            }


        }
    }


	/*<-----------------Preview Load -------------------------------->*/

    /**
     * Private Async Task class load preview list for object
     */
    @SuppressWarnings("unused")
    private static class PreviewLoadTask extends AsyncTask<ReaderState, Void, ReaderState> {

        /**
         * Shared log tag for this task.
         */
        private static String TAG = "InitIssueDataForAdapterPreview";
        WeakReference<AMReaderView> viewRef;
        ArrayList<StoryDataDisplay> storyDisplays;


        /**
         * Static nested class, so the view is reached only through this weak reference.
         */
        public PreviewLoadTask(AMReaderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AMReaderView readerView = viewRef.get();
            if (readerView != null) {
                readerView.setCurrentPosition(0);
            }

        }

        @Override
        protected ReaderState doInBackground(ReaderState... readerStates) {


            ReaderState state = readerStates[0];
            Issue issue = readerStates[0].getIssue();
            try {

                AMReaderView readerView = viewRef.get();
                if (readerView != null) {
                    boolean isTablet = DeviceUtils.isTablet(readerView.context);

                    // Same build as the issue load, but limited to the pages that getPreviewPages
                    // returns.
                    storyDisplays = readerView.pageLoader.buildDisplayList(
                            issue,
                            isTablet,
                            readerView.fontSize,
                            readerView.lightDarkSetting,
                            readerView.context,
                            state.isBookmarked(),
                            getPreviewPages(issue));
                }
            } catch (Exception e) {
                Log.e(TAG, " onPostExecute e: " + e);
                if (storyDisplays == null) {
                    storyDisplays = new ArrayList<StoryDataDisplay>();
                }
            }


            return state;
        }

        private List<PDFPage> getPreviewPages(Issue issue) {
            // Returns null when the issue has no PDF pages, which the issue load also passes to
            // buildDisplayList.
            if( issue.getPdfPages() == null ||
                    issue.getPdfPages().size() <= 0){
                return null;
            }

            ArrayList<PDFPage> previewPages = null;

            if (issue.getPdfPages() != null && issue.getPdfPages().size() > 0) {
                // Filters a copy of the page list, keeping the issue's order. If no page is marked
                // as a preview, the result is an empty list, not null.
                ArrayList<PDFPage> pdfPages = new ArrayList<PDFPage>(issue.getPdfPages());
                previewPages = new ArrayList<PDFPage>();
                int count = pdfPages.size();

                for (int i = 0; i < count; i++) {
                    PDFPage pdfPage = pdfPages.get(i);
                    if (pdfPage.isPreview()) {
                        Log.d(TAG, " add preview page: " + pdfPage.getFolioNumber());
                        Log.d("getPreviewPages", " add preview page: " + pdfPage.getFolioNumber());
                        previewPages.add(pdfPage);
                    }
                }
            }

            return previewPages;
        }

        @Override
        protected void onProgressUpdate(Void... unused) {
            super.onProgressUpdate(unused);
        }

        @Override
        protected void onPostExecute(ReaderState state) {
            super.onPostExecute(state);
            Issue issue = state.getIssue();
            AMReaderView readerView = viewRef.get();
            if (readerView != null) {

                readerView.setCurrentIssue(issue);
                readerView.setCurrListStoryDisplay(storyDisplays);
                readerView.applySettings();
                // Previews never use vertical scrolling, and no design config is read.
                readerView.createAdapter(issue, storyDisplays, false);
            }

            try {
                Log.i("AdapterPreview", " current is:" + state.getSavedPosition());
                Log.i("AdapterPreview", " pos :" + state.getCurrentPage() + "story :" + state.getStory());
                readerView.setAdapter(readerView.readerViewAdapter);
                Log.i(TAG, " current is:" + state.getSavedPosition());
                Log.i(TAG, " pos :" + state.getCurrentPage() + "story :" + state.getStory());
                // Same positioning rules as the issue load: the page number first, then the story
                // id.
                if (state.getSavedPosition() == 0) {
                    if (state.getCurrentPage() != -1) {
                        readerView.setCurrentItem(state.getCurrentPage());
                    } else {
                        if (state.getStory() != null) {
                            readerView.setCurrentItem(state.getStory().getId());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, " onPostExecute e: " + e);
            }


        }
    }
}
