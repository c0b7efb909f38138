/*
 * Hosts a PDF page view and a text reader view in one frame, inflating either or both from view
 * stubs on demand, and loads an issue in the background before handing it to them. loadIssue
 * writes the requested mode and start data into a shared ReaderState, then either reuses the
 * cached issue or runs IssueLoadTask, whose result reaches displayIssue on the UI thread.
 * currentMode decides which view answers queries for the current page, stories and saved position,
 * and switchModeForStory cross-fades between the views when both were loaded. Download progress
 * from the issue controller drives merging of newly counted PDF pages into the open document.
 */
package com.garrotor.android.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.adapter.PageAdapter;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.AdItem;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.ReaderState;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.preferences.AppPreferences;
import com.garrotor.android.core.readerView.AMReaderView;
import com.garrotor.android.core.readerView.a.ReaderReadyListener;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.util.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import soldebex.Common.PDFNetException;
import soldebex.PDF.PDFNet;

public class IssueViewer extends FrameLayout implements IssueController.ProgressListener, ReaderReadyListener {
    private String tag;
    /**
     * Requested mode: 1 loads only the PDF view, 0 only the reader view, and 2 both with
     * switching; loadIssue turns any other value into 2.
     */
    private int viewMode;
    /**
     * Shared with both views. loadIssue stores the issue id as the search query and the keep flag
     * as the bookmarked flag, and its saved position doubles as the mode to show, so callers that
     * set an offset there see it replaced or read back as a mode.
     */
    private ReaderState viewParams;
    private Issue issue;
    private FrameLayout loadingLayout;
    private AMPDFView pdfView;
    private AMReaderView readerView;

    private FragmentManager fragmentManager;
    private ReaderTapListener readerViewListener;
    private IssueListener issueListener;

    private IssueController issueManager;
    private AppPreferences readingState;

    private boolean isTablet;
    /**
     * Mode on screen: 1 is the PDF view. Getters and saveReadingState branch only on 1, so any
     * other value is treated as the reader view.
     */
    private int currentMode;
    /**
     * Keep flag from the last loadIssue: displayIssue uses it to pick preview or full reader
     * setup, and saveReadingState stores it as the preview flag.
     */
    private boolean keepPosition;

    public IssueViewer(Context context) {
        super(context);
        tag = this.getClass().getSimpleName();
        viewMode = 2;
        viewParams = new ReaderState();
        initViews();
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    public void setIssueListener(IssueListener listener) {
        this.issueListener = listener;
    }

    private void notifyIssueLoaded(Issue issue) {
        if(this.issueListener != null) {
            this.issueListener.onIssueReady(issue);
        }
    }

    public IssueViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = this.getClass().getSimpleName();
        viewMode = 2;
        viewParams = new ReaderState();
        initViews();
    }

    public IssueViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = this.getClass().getSimpleName();
        viewMode = 2;
        viewParams = new ReaderState();
        initViews();
    }

    private void initViews() {
        // With this frame as the root, the layout is attached and the frame itself is returned, so
        // lookups on view search the whole viewer.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.issue_viewer, this);

        try {
            // The PDF library is initialized before any stubbed PDF view is inflated; a failure is
            // only printed, so construction goes on.
            PDFNet.initialize(getContext(), AppResources.PdfNetRes.pdfnet, "YOUR_PDFNET_LICENSE_KEY");

        } catch (PDFNetException e) {
            e.printStackTrace();
        }

        loadingLayout = (FrameLayout) view.findViewById(AppResources.IdRes.loading_layout);

        issueManager = IssueController.getInstance(getContext());
        // Registers for download progress; destroyViewer is the only place that unregisters.
        issueManager.addProgressListener(this);

        readingState = new AppPreferences(getContext());

        isTablet = DeviceUtils.isTablet(getContext());

        initExtras();
    }

    private void initExtras()
    {
    }

    public void loadIssue(String issueId, int mode, boolean keep) {
        Log.i(tag, "load issue - viewMode :" + mode);

        // display the loading icon
        showLoading();

        // Any mode other than 0 or 1 falls into the last branch, which resets viewMode to 2
        // whatever was passed.
        viewMode = mode;
        keepPosition = keep;
        // The issue id goes into the search query field and the keep flag into the bookmarked
        // flag; displayIssue later passes that flag to the PDF view.
        viewParams.setSearchQuery(issueId);
        viewParams.setBookmarked(keep);

        if (mode == 1) {
            currentMode = 1;
            viewParams.setSavedPosition(1);

            // A ViewStub can be inflated only once, so the inflated view is kept and later calls
            // reuse it.
            if (pdfView == null) {
                pdfView = (AMPDFView) ((ViewStub) findViewById(AppResources.IdRes.stub_pdfview)).inflate();
            }
        } else if (mode == 0) {
            currentMode = 0;
            viewParams.setSavedPosition(0);

            if (readerView == null) {
                readerView = (AMReaderView) ((ViewStub) findViewById(AppResources.IdRes.stub_readerview)).inflate();
            }
        } else {
            viewMode = 2;

            // display last opened view mode
            currentMode = viewParams.getSavedPosition();

            // No stored mode (-1) falls back to the PDF view.
            if(currentMode == -1) {
                viewParams.setSavedPosition(1);
                currentMode = 1;
            }

            // load both views so we can switch between them later
            if (pdfView == null) {
                pdfView = (AMPDFView) ((ViewStub) findViewById(AppResources.IdRes.stub_pdfview)).inflate();
            }
            if (readerView == null) {
                readerView = (AMReaderView) ((ViewStub) findViewById(AppResources.IdRes.stub_readerview)).inflate();
            }
            // Only the view not being shown is hidden here; the other keeps its current
            // visibility.
            if (currentMode == 0) {
                pdfView.setVisibility(View.GONE);
            } else {
                readerView.setVisibility(View.GONE);
            }
        }

        // A matching id reuses the cached issue and displays it at once; a different id, or no
        // issue yet, loads on a background task that ends in displayIssue. getId must not return
        // null here.
        if (issue != null) {
            if (!issue.getId().equals(issueId)) {
                Log.i(tag, "new issue diffirent current issue");
                new IssueLoadTask(keep).execute(issueId);
            } else {
                displayIssue();
            }
        } else {
            new IssueLoadTask(keep).execute(issueId);
        }
    }

    /**
     * Sets the story and offset before loadIssue, which overwrites the offset with 0 or 1 for
     * those modes and otherwise reads it back as the mode to show.
     */
    public void loadIssueAtStory(String issueId, int mode, boolean keep, Story story, int offset)
    {
        viewParams.setStory(story);
        viewParams.setSavedPosition(offset);
        loadIssue(issueId, mode, keep);
    }

    public void loadIssueAtPage(String issueId, int mode, boolean keep, int page, int offset)
    {
        viewParams.setCurrentPage(page);
        viewParams.setSavedPosition(offset);
        loadIssue(issueId, mode, keep);
    }

    /**
     * Both inflated views get the issue. When the saved position is not 1 the reader is shown and
     * the loading overlay hidden at once; when it is 1 the overlay stays visible here and is
     * hidden only by a later onReady.
     */
    private void displayIssue() {
        if (pdfView != null) {
            pdfView.setLoadingDialog(loadingLayout);

            try {
                pdfView.loadIssue(issue, viewParams.isBookmarked(), viewParams);
            } catch (IOException e) {
                Log.d("AMPDFView", "load view error: " + e.getMessage());
                e.printStackTrace();
                // A failed PDF load still hides the overlay so the viewer does not stay stuck on
                // the loading screen.
                onReady();
            }
        }

        if (readerView != null) {
            ReaderTapListener listener = getIReaderViewListener();

            if (keepPosition) {
                // Preview setup is used when the caller asked to keep the position; both calls
                // pass this viewer as the ready listener.
                readerView.setUpPreview(fragmentManager, listener, this, viewParams);
            } else {
                readerView.setUpReader(fragmentManager, listener, this, viewParams);
            }
        }

        if (viewParams.getSavedPosition() != 1) {
            if (pdfView != null) {
                pdfView.setVisibility(GONE);
            }
            if (readerView != null) {
                readerView.setVisibility(VISIBLE);
            }

            onReady();
        }
    }

    /**
     * Acts only in reader mode. Setting 0 maps to 1 and 1 to 0, and any other value passes through
     * unchanged, e.g. stored 1 gives setLightDarkMode(0).
     */
    public void onDayNightChange() {
        int darkTheme = 1;
        if(currentMode == 0) {
            int theme = readingState.getLightDarkSetting();
            switch (theme) {
                case 0:
                    darkTheme = 1;
                    break;
                case 1:
                    darkTheme = 0;
                    break;
                default:
                    darkTheme = theme;
                    break;
            }

            readerView.setLightDarkMode(darkTheme);
        }
    }

    public void onFontSizeSetting(int post) {
        // Requires the reader view, inflated only by loadIssue with a mode other than 1.
        readerView.setFontSize(post);
    }

    /**
     * Pauses the PDF view, if any.
     */
    public void pauseReading() {
        if (pdfView != null) {
            pdfView.pause();
        }
    }

    /**
     * Resumes the PDF view, if any.
     */
    public void resumeReading() {
        if (pdfView != null) {
            pdfView.resume();
        }
    }

    /**
     * Destroys the PDF view and stops listening to issue progress.
     */
    public void destroyViewer() {
        if (pdfView != null) {
            pdfView.destroy();
        }

        if (issueManager != null) {
            issueManager.removeProgressListener(this);
        }
    }

    public AMPDFView getPdfView() {
        return pdfView;
    }


    public void saveReadingState() {
        // The view for currentMode must be inflated. The issue id is stored only when an issue is
        // loaded, while position, mode and preview flag are always written.
        int position = 0;

        if (issue != null) {
            Log.d(tag, "last read article : " + issue.getId());
            readingState.setLastIssueId(issue.getId());
        }

        if (currentMode == 1) {
            position = pdfView.getCurrentPage();
        } else {
            position = readerView.getCurrentPosition();
        }

        readingState.setLastPosition(position);
        readingState.setIssueViewMode(currentMode);
        readingState.setPreview(keepPosition);
        Log.i(tag, "save article : position =" + position + " - get again =" + readingState.getLastPosition());

    }

    public void setReaderBackgroundColor(int color)
    {
        if(readerView != null)
        {
            readerView.setBackgroundColor(color);
        }
    }

    public void setPdfBackgroundColor(int red, int green, int blue)
    {
        if(pdfView != null)
        {
            pdfView.setClientBackgroundColor(red, green, blue, false);
        }
    }

    public void setPageChangeListener(PageChangedListener listener) {
        // Listeners reach only views already inflated, so this must follow loadIssue to cover both
        // views.
        if (pdfView != null) {
            pdfView.setOnIssueViewerPageChangedListener(listener);
        }

        if (readerView != null) {
            readerView.setOnIssueViewerPageChangedListener(listener);
        }
    }

    public void setOnRecordContentReadAction(RecordReadListener listener) {
        if (pdfView != null) {
            pdfView.setOnRecordPageReadAction(listener);
        }

        if (readerView != null) {
            readerView.setOnRecordStoryReadAction(listener);
        }
    }

    private ReaderState getLastParamViewData() {
        return readingState.getReadingState();
    }

    public void attachGallery(AMPDFGallery gallery, PageAdapter.PageAdapterListener listener)
    {
        if(pdfView != null) {
            pdfView.attachGallery(gallery, listener);
        }
    }

    public ArrayList<PDFPage> getPdfData() {
        return pdfView != null ? pdfView.getData() : null;
    }

    public String[] getPdfPassword() {
        return pdfView != null ? pdfView.getPasswords() : null;
    }

    public int getCurrentMode() { return currentMode; }

    public int getCurrentPageIndex() {
        // Uses the PDF page in mode 1, otherwise the reader position; the matching view must
        // exist.
        return currentMode == 1 ? pdfView.getCurrentPage() :
                readerView.getCurrentPosition();
    }

    public void goToStory(Story story) {
        Log.i(tag, "goToPage with story :" + story + " - mode :" + currentMode);

        // A null story does nothing. In PDF mode the story id is turned into a folio; a null or
        // empty result is looked up once more, and gotoFolio gets whatever the last lookup
        // returns.
        if (story != null) {
            if (currentMode == 1) {

                String folio = pdfView.getFolioByStoryId(story.getId());


                if (folio == null) {
                    folio = pdfView.getFolioByStoryId(story.getId());
                } else if (folio != null && folio.isEmpty()) {
                    folio = pdfView.getFolioByStoryId(story.getId());
                }

                Log.i(tag, "goToPage with story folioNumber: " + folio);

                pdfView.gotoFolio(folio);

            } else {
                Log.i(tag, "goToPage with story story: ");
                readerView.goToStory(story);
            }
        }
    }

    /**
     * Only switches when both views were loaded (viewMode 2); otherwise, or for a null story, the
     * mode is returned unchanged. currentMode is set before goToStory so that the story is routed
     * to the view being shown, and the PDF view is paused while hidden and resumed when shown.
     */
    public int switchModeForStory(Story story) {
        if (story == null) return currentMode;

        if (viewMode == 2) {
            // change between pdf and text view
            if (currentMode == 1) {
                pdfView.pause();
                currentMode = 0;
                goToStory(story);

                animateModeSwitch(true, 350);
            } else {
                pdfView.resume();
                currentMode = 1;
                animateModeSwitch(false, 350);
                goToStory(story);
            }
        }

        return currentMode;
    }

    private void animateModeSwitch(boolean showReader, int duration) {
        // A duration of 0 uses the platform short animation time.
        if(duration == 0) duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (showReader) {
            // fade out pdf, fade in reader
            readerView.setAlpha(0.0f);
            readerView.setVisibility(View.VISIBLE);
            readerView.animate()
                    .alpha(1.0f)
                    .setDuration(duration)
                    .setListener(null);

            pdfView.animate()
                    .alpha(0.0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pdfView.setVisibility(View.GONE);
                        }
                    });

        } else {
            // fade out reader, fade in pdf
            pdfView.setAlpha(0.0f);
            pdfView.setVisibility(View.VISIBLE);
            pdfView.animate()
                    .alpha(1.0f)
                    .setDuration(duration)
                    .setListener(null);

            readerView.animate()
                    .alpha(0.0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            readerView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public void applyFontSize(int fontSize) {
        readerView.setFontSize(fontSize);
    }

    public ArrayList<Story> getCurrentStories() {
        Log.i(tag, "current mode :" + currentMode);
        // Stories come from the PDF view in mode 1 and from the reader view otherwise.
        return currentMode == 1 ? pdfView.getCurrentStories() : readerView.getCurrStory();
    }

    @Override
    public void onFileDownloaded(String nId, String fileName) {

    }

    @Override
    public void onFileCounted(String nId, int nNuber) {
        // Merges once per document: only for the open issue, only while not yet merged, and only
        // when all pages are counted or 30 or more past the merge target. E.g. target 10 and 40
        // counted gives mergePages(10, 40); with 39 counted it waits unless the issue has at most
        // 39 pages.
        if (issue != null && pdfView != null && nId.equals(issue.getId()) && !pdfView.merged && (nNuber >= issue.getPdfPages().size() || (nNuber - pdfView.mergeTargetPage >= 30))) {
            pdfView.mergePages(pdfView.mergeTargetPage, nNuber);
        }
    }

    public void setReaderViewListener(ReaderTapListener listener) {
        this.readerViewListener = listener;
    }

    /**
     * Fetches the issue off the UI thread and displays it on the UI thread; the viewer's issue
     * field and viewParams are set from the worker thread.
     */
    class IssueLoadTask extends AsyncTask<String, Void, Issue> {
        boolean keepPosition;

        public IssueLoadTask(boolean keep) {
            this.keepPosition = keep;
        }

        @Override
        protected Issue doInBackground(String... params) {
            // Runs on the worker thread, so fetchIssue must not touch views.
            return loadIssue(params);
        }

        @Override
        protected void onPostExecute(Issue iss) {
            // Runs on the UI thread: the issue listener hears of the issue first, then
            // displayIssue hands it to the views.
            deliverIssue(iss);
        }

        protected Issue loadIssue(String... params) {
            setCurrentIssue(fetchIssue(params[0]));
            viewParams.setIssue(issue);
            return issue;
        }

        protected void deliverIssue(Issue issue) {
            super.onPostExecute(issue);
            IssueViewer.this.notifyIssueLoaded(issue);
            displayIssue();
        }
    }

    /**
     * Reads the issue synchronously from the shared controller and caches it as the current issue;
     * it may be null if the controller has none.
     */
    private Issue fetchIssue(String issueId) {
        IssueController controller = IssueController.getInstance(getContext());
        Issue issue = controller.getIssue(issueId);
        setCurrentIssue(issue);
        return issue;
    }

    private void setCurrentIssue(Issue currentIssue) {
        this.issue = currentIssue;
    }

    public Issue getIssueDetail() {
        return this.issue;
    }

    private ReaderTapListener getIReaderViewListener() {
        return this.readerViewListener;
    }

    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onReady() {
        loadingLayout.setVisibility(GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation comes from the view's resources, and only the PDF view is told about it.
        int orientation = getResources().getConfiguration().orientation;

        if(pdfView != null) {
            pdfView.onOrientationChanged(orientation);
        }
    }

    /**
     * Passed through to both views by setPageChangeListener.
     */
    public interface PageChangedListener {
        void onPageChanged(
                int section, ArrayList<Story> currentStories, Issue issue, int spanPages,
                StoryDataDisplay.ViewType mode, StoryDataDisplay display);
    }

    /**
     * Passed to the PDF view for page reads and to the reader view for story reads.
     */
    public interface RecordReadListener {
        void onPagesRead(ArrayList<PDFPage> pages, int lastPage, List<AdItem> adPages);

        void onStoriesRead(ArrayList<Story> stories);
    }

    public interface IssueListener {
        void onIssueReady(Issue issue);
    }
}
