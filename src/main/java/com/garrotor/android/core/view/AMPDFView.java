/*
 * Shows a downloaded issue as one PDF document that is built up from separate page files.
 * loadIssue either opens a merged file already saved in the issue directory or starts copying the
 * page PDFs into a main document in batches. Merging and page jumps are Runnables on a
 * single-thread executor, so they run one at a time in the order they were queued, and they post
 * any view changes back to the UI thread. The UI thread and the executor thread share pages,
 * mainDoc, mergeTargetPage, merged, trimPending and pendingNavigation. When the reader reaches the
 * last merged page and more page files are on disk, the page change listener merges the next
 * batch. When the whole list is merged, the document is saved and any stored ReaderState
 * navigation runs again.
 */
package com.garrotor.android.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.adapter.PageAdapter;
import com.garrotor.android.core.download.DownloadQueueManager;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.ReaderState;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import soldebex.Common.PDFNetException;
import soldebex.PDF.ColorPt;
import soldebex.PDF.ColorSpace;
import soldebex.PDF.Element;
import soldebex.PDF.ElementBuilder;
import soldebex.PDF.ElementWriter;
import soldebex.PDF.Font;
import soldebex.PDF.Image;
import soldebex.PDF.PDFDoc;
import soldebex.PDF.PDFDraw;
import soldebex.PDF.PDFViewCtrl;
import soldebex.PDF.Page;
import soldebex.PDF.PageIterator;

/**
 * A PDF view control that owns the main document, the single merge/navigation worker and a
 * folio-to-stories index.
 */
public class AMPDFView extends PDFViewCtrl {
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Passed with minSlideSpeed to setBuiltInPageSlidingSpeed in init, as the upper and lower
     * sliding speeds.
     */
    private final int maxSlideSpeed = 3500;
    private final int minSlideSpeed = 450;
    /**
     * Shared IssueController from getInstance. It reports how many page files are available for an
     * issue and whether the full or preview set is downloaded.
     */
    private IssueController pageStore;
    /**
     * The document pages are merged into and that the view displays. openPageDoc or setMainDoc
     * replaces it, and loadIssue closes the old one before loading another issue.
     */
    private PDFDoc mainDoc;
    /**
     * Index i holds the entry shown as page i + 1. In preview mode it is a filtered list plus a
     * generated last-page placeholder. MergePagesTask removes an entry whose checksum fails.
     */
    private ArrayList<PDFPage> pages;
    private AMPDFGallery gallery;
    private IssueViewer.RecordReadListener recordPageReadListener;
    private LinkToolManager toolManager;
    private FrameLayout loadingDialog;
    private ExecutorService executor;
    /**
     * A Configuration orientation value. It picks the presentation mode and decides whether the
     * page after the current one is treated as the other half of a spread.
     */
    private int orientation;
    /**
     * When true, only preview pages plus a generated final page are shown, and TrimDocTask removes
     * only the first page.
     */
    private boolean preview = false;
    /**
     * Gates a non-forced TrimDocTask. loadIssue clears it before switching documents, and a
     * non-forced trim clears it after running.
     */
    private boolean trimPending = false;
    /**
     * The ReaderState given to loadIssue, kept so navigation can run again once a merge has
     * finished.
     */
    private ReaderState pendingNavigation;
    /**
     * The exclusive end index of the latest merge batch, which is also the 1-based number of the
     * last page it covers. It drops when a page is removed for a bad checksum and resets to 0 when
     * no main document could be opened.
     */
    public int mergeTargetPage = 0;
    /**
     * Maps each folio to the stories listing it. indexStories adds to it and never clears it, so a
     * story appears once for every folio it names.
     */
    private HashMap<String, ArrayList<Story>> storiesByFolio = new HashMap<>();
    private IssueViewer.PageChangedListener pageChangedListener;
    private Issue issue;
    /**
     * Two candidate document passwords: index 0 is hashed from the default issue and index 1 from
     * the issue id. Every open tries index 1 first and falls back to index 0.
     */
    String[] passwords;
    /**
     * True when the main document is expected to hold every page of the list.
     */
    public boolean merged;

    // for tracking memory
    private final Handler handler = new Handler();
    //  in milliseconds
    private final int memoryCheckInterval = 3000;
    // percentage that's the threshold for what's considered low memory
    private final int lowMemoryPercent = 40;


    /**
     * Each run logs heap figures in MB and calls purgeMemory once used heap reaches 40% of the
     * maximum, then schedules itself again in 3000 ms.
     */
    private Runnable memoryTracker = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("PDFView", "max: " + Runtime.getRuntime().maxMemory() / 1024 / 1024 + "\ntotal: " + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "\nfree: " + Runtime.getRuntime().freeMemory() / 1024 / 1024);
                long max = Runtime.getRuntime().maxMemory();
                // Used heap is total minus free. The product is a long, so multiplying before
                // dividing cannot overflow. Example: a 512 MB max gives a threshold of about 204.8
                // MB.
                if(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() >= max * lowMemoryPercent/100){
                    Log.e("PDFView onLowMemory", "memoryTracker =========================");
                    purgeMemory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repost sits outside the try, so a failed check does not stop the polling loop.
            handler.postDelayed(this, memoryCheckInterval);
        }

    };

    /**
     * Both constructors end in init, so the view is configured the same way whichever one
     * inflation uses.
     */
    public AMPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AMPDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Applies the fixed viewer settings, then creates the single worker thread and fetches the
     * page store. Calls made before init finishes would see a null executor and be dropped by
     * executeTask.
     */
    private void init() {
        toolManager = new LinkToolManager(this);
        setToolManager(toolManager);

        long k = 1024;
        // Cache size in MB is one third of the maximum heap. Example: a 192 MB heap gives 1024 *
        // 1024 bytes per MB and a cache of 64.
        setRenderedContentCacheSize(Runtime.getRuntime().maxMemory() / (k * k) / 3);

        setCaching(true);
        setupThumbnails(false, true, true, 0, 50, 0.1);

        setHighlightFields(true);
        setZoomLimits(2, 1, 4);
        setPageSpacing(0, 0, 0, 0);
        setDrawAnnotations(false);
        setBuiltInPageSlidingSpeed(maxSlideSpeed, minSlideSpeed);

        setProgressiveRendering(false, 500, 100);
        // pageChangeListener is a field initializer, which runs after super() and before init. So
        // it is already non-null when registered here.
        setPageChangeListener(pageChangeListener);

        // Initialize our Executor with a FIFO queue, Runs on a single Thread
        executor = Executors.newFixedThreadPool(1);
        // One worker thread means a GotoPageTask queued after a MergePagesTask waits until that
        // merge has inserted its pages.
        pageStore = IssueController.getInstance(getContext());
    }

    /**
     * shutdown lets already queued tasks start, but MergePagesTask checks isShutdown and skips its
     * work. After this, executeTask drops new tasks.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Can be called from the worker thread because the work is posted to the UI thread. If the
     * view has no document yet, mainDoc is attached instead of laying out again.
     */
    @Override
    public void updatePageLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                if (this != null) {
                    // re-attach the main doc when the view has no document yet
                    if (getDoc() == null) {
                        try {
                            setDoc(mainDoc);
                        } catch (PDFNetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Qualifying with AMPDFView.super reaches the base implementation. A plain
                        // call would hit this override and post another Runnable without ending.
                        AMPDFView.super.updatePageLayout();
                    }
                }
            }
        });
    }

    /**
     * Acts only for state value 1. It records which pages were read, starts the next merge batch
     * when the reader reaches mergeTargetPage, syncs the gallery and notifies the page-changed
     * listener. Any exception is logged, so a bad index cannot crash the view.
     */
    PageChangeListener pageChangeListener = new PageChangeListener() {
        @Override
        public void onPageChange(int oldPage, int newPage, int state) {
            if (state == 1) {
                try {
                    // newPage is 1-based, so pages.get(newPage - 1) is the page shown. The upper
                    // bound skips the final page: with 10 entries, page 10 records nothing.
                    if (newPage > 0 && newPage < pages.size() && pages.get(newPage - 1) != null) {
                        //we don't need to process when current page is last page.
                        if (recordPageReadListener != null) {
                            ArrayList<PDFPage> readPages = new ArrayList<>();
                            readPages.clear();
                            readPages.add(pages.get(newPage - 1));
                            // In landscape, entry newPage is the page after the current one and is
                            // reported with it.
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                readPages.add(pages.get(newPage));
                                recordPageReadListener.onPagesRead(readPages, newPage, issue.getAdItems());
                            }
                            recordPageReadListener.onPagesRead(readPages, newPage, issue.getAdItems());
                        }
                    }

                    // Example: 4 pages merged and 9 files available. Reaching page 4 calls
                    // mergePages(4, 9), which queues list indices 4 to 8 as document pages 5 to 9.
                    if ((pageStore.getPreviewFileCount(issue.getId()) > mergeTargetPage) && mergeTargetPage == newPage) {
                        mergePages(mergeTargetPage, pageStore.getPreviewFileCount(issue.getId()));
                    }

                    if (gallery != null)
                        // sync slider view
                        gallery.goToSpread(newPage);
                    if (pageChangedListener != null) {
                        pageChangedListener.onPageChanged(1, getCurrentStories(), issue, newPage, StoryDataDisplay.ViewType.STORY_VIEW, null);
                    }
                } catch (Exception ex) {
                    Log.e(logTag, " error: " + ex);
                }
            }
        }

    };

    /**
     * Drops the task silently when there is no executor or it has been shut down.
     */
    private void executeTask(Runnable runnable) {
        if (executor != null && !executor.isShutdown())
            executor.execute(runnable);
    }

    public void setOnSingleTapConfirmed(LinkToolManager.LinkActionListener listener) {
        toolManager.setActionListener(listener);
    }

    /**
     * Listener handed to the gallery when it loads the document.
     */
    PageAdapter.PageAdapterListener galleryDataSource;

    /**
     * Keeps the listener so a later loadIssue can hand it to the gallery. The gallery loads at
     * once only if an issue's pages are already set.
     */
    public void attachGallery(AMPDFGallery gallery, PageAdapter.PageAdapterListener listener) {
        this.gallery = gallery;
        this.galleryDataSource = listener;
        if (this.gallery != null && pages != null && pages.size() > 0) {
            this.gallery.loadDocument(this, pages, passwords, issue.getId(), preview, listener);
        }
    }

    public ArrayList<PDFPage> getData() {
        return pages;
    }

    public String[] getPasswords() {
        return passwords;
    }

    /**
     * Shows the dialog at once. loadIssue hides it when a merged file opens, and MergePagesTask
     * hides it when the last batch finishes.
     */
    public void setLoadingDialog(FrameLayout dialog) {
        this.loadingDialog = dialog;
        if (loadingDialog != null) {
            Log.i(logTag, "show dialog" + loadingDialog);
            this.loadingDialog.setVisibility(VISIBLE);
        } else {
            Log.i(logTag, "dialog is null");
        }
    }

    public void setIsPreview(boolean flag) {
        preview = flag;
    }

    /**
     * Updates the presentation mode before jumping, because the jump's landscape correction reads
     * the configuration when it runs.
     */
    public void onOrientationChanged(int orientation) {
        Log.i(logTag, "onOrientationChanged");
        this.orientation = orientation;
        // We need to reset the pageMode according to the orientation
        setMode(orientation);
        // Going back to the current page lets GotoPageTask move an even page number to an odd one
        // in landscape.
        if (this.getVisibility() == View.VISIBLE) {
            // when config changed, reset the current page for center page
            gotoPage(getCurrentPage());
        }
    }

    /**
     * Sets up the page list, passwords and story index, then either opens the saved merged file or
     * starts merging from page 0. Navigation happens at once when the file opens; otherwise it is
     * stored for the end of the merge.
     */
    public void loadIssue(Issue issue, boolean flag, ReaderState readerState) throws IOException {
        Log.i(logTag, "loadIssue1 " + issue);
        Log.i(logTag, "loadIssue2 " + issue.getPdfPages());
        Log.i(logTag, "loadIssue3 " + issue.getPdfPages().isEmpty());
        // The caller must handle a NullPointerException when the issue has no page list or an
        // empty one.
        if (issue == null || issue.getPdfPages() == null || issue.getPdfPages().size() <= 0) {
            Log.i(logTag, "throw new NullPointerException() ");
            throw new NullPointerException();
        }

        Log.i(logTag, "loadIssue");
        setRTL(isRtl());

        Log.i(logTag, "section size : " + issue.getSections().size() + "stories size :" + (issue.getSections().isEmpty() ? 0 : issue.getSections().get(0).getStories().size()));

        for (Section section : issue.getSections()) {
            for (Story story : section.getStories()) {
                Log.i(logTag, "story :" + story.getNotes());
            }
        }
        preview = flag;
        this.issue = issue;
        pendingNavigation = readerState;
        // The old document is closed before any replacement. trimPending is reset so a queued
        // non-forced trim does nothing.
        if (mainDoc != null) {
            try {
                Log.i(logTag, "close doc");

                trimPending = false;
                closeDoc();
                mainDoc.close();
            } catch (PDFNetException e) {
                e.printStackTrace();
            }
        }
        this.orientation = getContext().getResources().getConfiguration().orientation;
        // We need to reset the pageMode according to the orientation
        setMode(orientation);

        try {
            // Entries not yet assigned when hashString throws stay null.
            this.passwords = new String[2];
            this.passwords[0] = DeviceUtils.hashString("YOUR_PDF_PASSWORD_SALT_" + issue.getDefaultIssue());
            this.passwords[1] = DeviceUtils.hashString("YOUR_PDF_PASSWORD_SALT_" + issue.getId());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String fileName;
        boolean fileReady;
        int fileCount = pageStore.getPreviewFileCount(issue.getId());

        // Preview keeps only the entries flagged as preview, then adds one placeholder as the
        // final page.
        if (preview) {
            //filter the page from metadata
            pages = new ArrayList<>();
            for (PDFPage pdfPage : issue.getPdfPages()) {
                if (pdfPage.isPreview()) {
                    pages.add(pdfPage);
                }
            }

            // add 1 placeholder for last page of preview issue
            PDFPage adPage = new PDFPage();
            // The placeholder's path is the same JPEG that insertPreviewPage exports, so the
            // gallery can show the generated page.
            adPage.setPath(FileUtils.getIssueDir(getContext(), issue.getId()) + "/last_preview_page.jpg");
            adPage.setFolioNumber(getContext().getString(AppResources.StringRes.previewText));
            pages.add(adPage);

            // Matches the name saveMergedDoc writes in preview mode.
            fileName = "pdf_preview_pages.pdf";
            fileReady = pageStore.isPreviewDownloaded(issue.getId());
        } else {
            pages = issue.getPdfPages();
            fileName = "pdf_full_pages.pdf";
            fileReady = pageStore.isDownloaded(issue.getId());
        }

        indexStories(issue);

        if (gallery != null && pages != null && pages.size() > 0) {
            gallery.loadDocument(this, pages, passwords, issue.getId(), preview, galleryDataSource);
        }

        // All pages when the file is ready; otherwise the smaller of file count and list size.
        // Example: 20 pages not ready, 7 files gives 7, and 25 files gives 20.
        int total = fileReady ? pages.size() : (fileCount > pages.size() ? pages.size() : fileCount);
        // A ready file, or a file count covering the whole list, goes on to try the saved merged
        // file.
        if (!fileReady && fileCount < pages.size()) {//does not merge all yet , merge first
            Log.d(logTag, "mergePages file.exists(): " + fileReady + "=====" + fileCount);
            mergePages(0, total);
        } else {//merge done , try to load documents
            File doc = new File(FileUtils.getIssueDir(getContext(), issue.getId()) + "/" + fileName);
            // createNewFile makes an empty file when none exists, so exists() is true afterwards.
            // If opening it throws PDFNetException, the catch falls back to merging from 0.
            boolean result = doc.createNewFile();
            Log.d(logTag, "Create file result" + result);
            Log.i(logTag, "path doc :" + doc.getAbsolutePath());
            if (doc.exists()) {
                try {
                    Log.d(logTag, "Begin to setMainDoc");
                    // updatePageLayout then attaches mainDoc on the UI thread, because closeDoc
                    // left the view without a document.
                    setMainDoc(doc.getAbsolutePath(), true);
                    setMode(this.orientation);
                    updatePageLayout();

                    // hide dialog once PDF view shows
                    if (loadingDialog != null) {
                        Log.i(logTag, "dialog hide, file exist");
                        loadingDialog.setVisibility(GONE);
                    }
                    // Every page is already present, so navigation does not need to wait for
                    // pendingNavigation.
                    if (readerState != null) {
                        navigateTo(readerState);
                    }
                } catch (PDFNetException e) {
                    e.printStackTrace();
                    Log.d(logTag, "mergePages" + e.getMessage());
                    mergePages(0, total);
                }
            } else {
                Log.d(logTag, "mergePagesfile.exists(): " + doc.exists());
                mergePages(0, total);
            }
        }
    }

    /**
     * A page number wins. When it is -1, the story's folio is used, or if that is empty, the first
     * folio found by story id. An empty lookup result means no jump.
     */
    private void navigateTo(ReaderState state) {
        int targetPage = state.getCurrentPage();
        if (targetPage != -1) {
            gotoPage(targetPage);
        } else {
            Story targetStory = state.getStory();
            if (targetStory != null) {
                String folio = targetStory.getFolioNumber();
                Log.i(logTag, "filioNuber =" + folio);
                if (folio == null || folio.isEmpty()) {
                    folio = getFolioByStoryId(targetStory.getId());
                    if (!folio.isEmpty()) {
                        gotoFolio(folio);
                    }
                } else {
                    gotoFolio(folio);
                }
            }
        }
    }

    /**
     * On the first call (no main document and start 0), entry 0's file becomes the main document
     * and the start moves to 1, since that page is already in place. Example: mergePages(0, 5)
     * opens entry 0 and queues entries 1 to 4 as pages 2 to 5.
     */
    public void mergePages(int startPage, int endPage) {
        if (loadingDialog != null) {
            Log.i(logTag, "dialog show, mergePages");
            loadingDialog.setVisibility(VISIBLE);
        }

        Log.w(logTag, "merge page from " + startPage + " to " + endPage);
        mergeTargetPage = endPage;

        if (mainDoc == null && startPage == 0) {
            try {
                // only open doc at the first time
                Log.w(logTag, "set mainDoc. PDFs : " + pages.get(startPage).getFile() + "pdfs size :" + pages.size());
                // The document counts as fully merged only when this batch reaches the end of the
                // list.
                openPageDoc(pages.get(startPage), endPage >= pages.size());
                setMode(orientation);
                startPage++;
            } catch (Exception e) {
                Log.w(logTag, "mergePages pdfPages: Error: " + e.getMessage());
            }
        }

        if (mainDoc != null) {
            Log.w(logTag, "mainDoc ok");
            Log.w(logTag, "executeTask PDFPageMerge");
            executeTask(new MergePagesTask(mainDoc, startPage, endPage, orientation));
        } else {
            Log.w(logTag, "set mainDoc failed");
            // With no document to merge into, no batch is recorded as pending.
            mergeTargetPage = 0;
        }
    }

    /**
     * Queued on the worker like merges, so a jump runs after any merge queued before it.
     */
    public void gotoFolio(String folio) {
        executeTask(new GotoPageTask(folio));
    }

    public void gotoPage(int pageNum) {
        executeTask(new GotoPageTask(pageNum));
    }

    /**
     * Opens the file at path and unlocks it with the issue-id password, falling back to the
     * default-issue password. The result of the fallback is not checked.
     */
    public void setMainDoc(String path, boolean isMerged) throws PDFNetException {
        mainDoc = new PDFDoc(path);
        boolean isOK = mainDoc.initStdSecurityHandler(passwords[1]);
        if (!isOK) {
            mainDoc.initStdSecurityHandler(passwords[0]);
        }
        Log.w(logTag, "setMainDoc, page: " + mainDoc.getPageCount());
        merged = isMerged;
    }

    /**
     * Opens the file of the given page as the main document.
     */
    public void openPageDoc(PDFPage page, boolean isMerged) throws PDFNetException {

        Log.w(logTag, "page.getDestinationUrl() : " + page.getPath() + " - page.getCheckSum() :" + page.getChecksum());
        boolean isCheckSumOk = FileUtils.verifyChecksum(page.getPath(), page.getChecksum(), false);
        Log.w(logTag, "verifyChecksum : " + isCheckSumOk);
        Log.w(logTag, "CheckSum OK : " + isCheckSumOk);

        mainDoc = new PDFDoc(page.getPath());

        boolean isOK = mainDoc.initStdSecurityHandler(passwords[1]);
        if (!isOK) {
            mainDoc.initStdSecurityHandler(passwords[0]);
        }

        // notify the latest page drawn if itself is gallery to let the last page displayed asap
        if (gallery != null) {
            gallery.showPage(page);
        }
        // merged status (so we know which pages to trim at the end)
        merged = isMerged;
    }

    public PDFDoc getMainDoc() {
        return mainDoc;
    }

    public void setOnIssueViewerPageChangedListener(IssueViewer.PageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnRecordPageReadAction(IssueViewer.RecordReadListener listener) {
        this.recordPageReadListener = listener;
    }

    /**
     * Returns the 1-based number of the first entry whose folio matches, ignoring case, or 0 when
     * none matches or folio is null or empty. The current page wins if it matches, so a repeated
     * folio does not move the view. Example: folios C, 1, 2 and folio "1" gives 2.
     */
    private int findPageByFolio(String folio) {
        int found = 0;
        if (folio != null && !folio.isEmpty()) {
            try {
                // getCurrentPage() - 1 can be -1 before any page is shown. The catch lets the scan
                // below run instead.
                if (folio.equalsIgnoreCase(pages.get(getCurrentPage() - 1).getFolioNumber())) {
                    return getCurrentPage();
                }
            } catch (Exception ex) {
                //just ignore
            }
            if (pages != null && pages.size() > 0) {
                for (int i = 0, count = pages.size(); i < count; i++) {
                    String s = pages.get(i).getFolioNumber();
                    if (folio.equalsIgnoreCase(s)) {
                        found = i + 1;
                        break;
                    }
                }
            }
        }
        return found;
    }

    private int lookupPage(String folioNumber) {
        return findPageByFolio(folioNumber);
    }

    /**
     * Fills the whole page with one colour.
     *
     * @param page {@link Page}
     * @param r    red, 0.0 to 1.0
     * @param g    green, 0.0 to 1.0
     * @param b    blue, 0.0 to 1.0
     */
    private void paintPageBackground(Page page, double r, double g, double b) throws PDFNetException {
        ElementBuilder builder = new ElementBuilder();
        ElementWriter writer = new ElementWriter();
        writer.begin(page);

        builder.pathBegin();
        Element element = builder.createRect(0, 0, page.getPageWidth(), page.getPageHeight());
        element.setPathFill(true);
        element.setPathStroke(true);
        element.setPathClip(false);
        element.getGState().setFillColorSpace(ColorSpace.createDeviceRGB());
        element.getGState().setStrokeColorSpace(ColorSpace.createDeviceRGB());
        element.getGState().setStrokeColor(new ColorPt(r, g, b));
        element.getGState().setFillColor(new ColorPt(r, g, b));
        writer.writePlacedElement(element);

        writer.end();
    }

    /**
     * A folioNumber of null means page-number mode. run happens on the worker, but the page is
     * computed and set inside a posted Runnable on the UI thread.
     */
    class GotoPageTask implements Runnable {

        private int pageNumber;
        private String folioNumber;

        public GotoPageTask(String folioNumber) {
            this.folioNumber = folioNumber;
        }

        public GotoPageTask(int pageNum) {
            pageNumber = pageNum;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    int pageNum = computeTargetPage();
                    Log.w(logTag, "gotopage " + pageNum);
                    if (pageNum == 0) {
                        pageNum++;
                    } else {
                        // A second landscape step with a tighter bound. Example: 10 pages, request
                        // 8: computeTargetPage gives 9, which is odd, so it stays 9. Request 10
                        // stays 10 in both steps.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && pageNum % 2 == 0) {
                            // correct to odd number in landscape if it's an even number
                            if (pageNum < (pages.size() - 1)) pageNum++;
                        }
                    }
                    setCurrentPage(pageNum);
                }

            });
        }

        /**
         * In preview mode an unknown folio keeps the current page. In full mode a found entry is
         * turned into its stored page index plus one. Example: a match at list position 4 with
         * getPageIndex 5 gives 6.
         */
        private int computeTargetPage() {
            int pageNum;
            if (folioNumber == null) {
                pageNum = pageNumber;
            } else {
                // look up page number in folio lookup table
                pageNum = lookupPage(folioNumber);
                // Full mode sends a missing folio through as 0, which the correction below turns
                // into page 1.
                if (preview) {
                    if (pageNum == 0) {
                        // if folio number not found, stay on the current page
                        pageNum = getCurrentPage();
                    }
                } else if (pageNum > 0) {
                    // The 1-based lookup result gives the page entry; its 0-based page index
                    // is turned back into a page number.
                    PDFPage targetPage = pages.get(pageNum - 1);
                    pageNum = targetPage.getPageIndex() + 1;
                }
            }

            // correct the page number (from 0 index to 1 index)
            if (pageNum == 0) {
                // A result of 0 becomes page 1, so the view never receives page 0 from this path.
                pageNum++;
            } else {
                // In landscape an even page moves to the next odd page while it is below the list
                // size.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && pageNum % 2 == 0) {
                    // correct to odd number in landscape if it's an even number
                    if (pageNum < pages.size()) pageNum++;
                }
            }
            return pageNum;
        }
    }

    /**
     * Returns the stories for the visible page, or both pages of a landscape spread without
     * duplicates. It returns empty in preview mode once the current page is at or past the
     * document's page count, which is the generated last page.
     */
    public ArrayList<Story> getCurrentStories() {
        ArrayList<Story> ret = new ArrayList<>();

        if (!(preview && getCurrentPage() >= getPageCount())) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ArrayList<Story> list;
                int currentPage = getCurrentPage();
                // right page (when viewing two pages)
                // don't show folios for first or last page, or last page of a spread
                if (currentPage != 1 && currentPage != getPageCount()) {
                    // Uses the document's page count, not the list size, to exclude the first and
                    // last pages.
                    list = getStoriesForPage(pages.get(currentPage - 1));
                    if (list != null) {
                        ret.addAll(list);
                    }
                }
                // The partner page is the current page if even, else the one before it. Example:
                // page 5 gives 4, adding page 4's stories after page 5's. For page 4 the partner
                // is the same page, and contains() skips its stories a second time.
                int index = currentPage % 2 == 0 ? currentPage : currentPage - 1;
                // left page (when viewing two pages)
                // don't show folios for first or last page, or first page of a spread
                if (index > 1 && index != getPageCount()) {
                    list = getStoriesForPage(pages.get(index - 1));
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (!ret.contains(list.get(i))) {
                                ret.add(list.get(i));
                            }
                        }
                    }
                }
            } else {
                try {
                    // Any exception from an odd page number leaves the list empty.
                    if (getCurrentPage() >= 1) {
                        ArrayList<Story> list = getStoriesForPage(pages.get(getCurrentPage() - 1));
                        if (list != null) {
                            ret.addAll(list);
                        }
                    }
                } catch (Exception ex) {
                    // prevent crashes with weird page numbers
                }

            }
        }

        return ret;
    }

    /**
     * Returns null for a null page or a folio with no indexed stories; callers check for null.
     */
    private ArrayList<Story> getStoriesForPage(PDFPage page) {
        if (page != null) {
            return storiesByFolio.get(page.getFolioNumber());
        }
        return null;
    }

    /**
     * Indexes all the stories by folio number.
     */
    private void indexStories(Issue issue) {
        // Writes straight into the shared map, so indexing a second issue adds to the entries
        // already there.
        Map<String, ArrayList<Story>> allStoryList = storiesByFolio;

        for (Section section : issue.getSections()) {
            for (Story story : section.getStories()) {
                // Splits on bare commas without trimming, so "1, 2" produces the keys "1" and "
                // 2". A folio repeated in one story adds that story twice.
                for (String folioNumber : story.getFolioNumbers().split(",")) {
                    ArrayList<Story> folioStories;
                    if (allStoryList.containsKey(folioNumber)) {
                        folioStories = allStoryList.get(folioNumber);
                        folioStories.add(story);
                    } else {
                        folioStories = new ArrayList<>();
                        folioStories.add(story);
                        allStoryList.put(folioNumber, folioStories);
                    }
                }
            }
        }
    }

    /**
     * Uses the story's getFolioNumber and returns the part before the first comma. Example:
     * "12,13" gives "12". Returns "" when no story has the id.
     */
    public String getFolioByStoryId(String storyId) {
        // find the first folio number of the story by story id
        String folioNumber = "";
        for (Section section : issue.getSections()) {
            for (Story currentStory : section.getStories()) {
                if (currentStory.getId().equals(storyId)) {
                    String[] folios = currentStory.getFolioNumber().split(",");
                    return folios[0];
                }
            }
        }
        return folioNumber;
    }

    /**
     * Portrait reads entry current-1, the current page. Landscape reads entry current-2, the page
     * before it. Example: landscape page 5 gives entry 3, folio of page 4. Landscape page 1 gives
     * index -1 and throws.
     */
    public String getCurrentFolioNumber() {
        int pageNum = getCurrentPage();

        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            pageNum = pageNum - 2;
        } else {
            pageNum = pageNum - 1;
        }
        return pages.get(pageNum).getFolioNumber();
    }

    private void setMode(int orientation) {
        // Stack frame 2 is the caller, so the log names the method that changed the mode.
        Log.d(logTag, Thread.currentThread().getStackTrace()[2].getMethodName() + " " + orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses mode 5 and portrait mode 1. Any other orientation value leaves the
            // mode unchanged.
            setPagePresentationMode(5);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPagePresentationMode(1);
        }
    }

    /**
     * Always false, so loadIssue always turns right-to-left layout off.
     */
    private boolean isRtl() {
        return false;
    }

    private void setRTL(boolean flag) {
        Log.d(logTag, Thread.currentThread().getStackTrace()[2].getMethodName() + " " + flag);
        // PDF View supports Right to Left languages
        setRightToLeftLanguage(flag);
    }

    /**
     * Removes the document's first page and, outside preview, its last page too, then can lay out
     * the view again.
     */
    class TrimDocTask implements Runnable {
        private PDFDoc doc;
        private boolean refreshLayout;
        private boolean force;

        public TrimDocTask(PDFDoc doc, boolean force, boolean refreshLayout) {
            this.doc = doc;
            this.force = force;
            this.refreshLayout = refreshLayout;
        }

        @Override
        public void run() {
            // && binds tighter than ||, so this reads force || (trimPending && doc != null). A
            // forced trim ignores trimPending and the null check.
            if (force || trimPending && doc != null) {
                try {
                    PageIterator iter = doc.getPageIterator(1);
                    doc.pageRemove(iter);
                    // Example: a 22-page full document becomes 20 pages. In preview only the first
                    // page goes, because the generated page is last.
                    if (!preview) {
                        iter = doc.getPageIterator(doc.getPageCount());
                        doc.pageRemove(iter);
                    }
                    // Only a non-forced trim consumes the pending flag.
                    if (!force) {
                        trimPending = false;
                    }
                } catch (PDFNetException e) {
                    e.printStackTrace();
                }
                if (refreshLayout) updatePageLayout();
            }
        }
    }

    /**
     * Copies list entries from startPage up to endPage into doc, each at position i + 1, with
     * downloads paused. It then posts a layout refresh and, once the target covers the whole list,
     * saves the document and runs navigation again. The fourth constructor argument is stored in
     * total.
     */
    class MergePagesTask implements Runnable {

        private PDFDoc doc;
        private int startPage;
        private int endPage;
        private int total;

        public MergePagesTask(PDFDoc doc, int start, int end, int total) {
            this.doc = doc;
            this.startPage = start;
            this.endPage = end;
            this.total = total;
        }

        @Override
        public void run() {
            Log.i(logTag, "PDFPageMerge runexecutorService.isShutdown() :" + executor.isShutdown() + "doc :" + doc + "pdfPages :" + pages);
            if (!executor.isShutdown() && doc != null && pages != null) {
                //stop the downloading when merging.
                DownloadQueueManager.pauseRunningTask();
                // pageSize is taken before any entry is removed, and the completion check below
                // compares against it.
                int pageSize = pages.size();
                // Caps the end at the list size. Example: end 25 with 20 entries becomes 20.
                endPage = endPage > pageSize ? pageSize : endPage;
                // Counts the pages in this batch not yet merged. A checksum failure subtracts the
                // remainder from mergeTargetPage.
                int taskCount = endPage - startPage;
                for (int i = startPage; i < endPage; i++) {
                    final PDFPage item = pages.get(i);
                    // In preview mode the last entry is the placeholder. It is built by
                    // insertPreviewPage, not read from a file.
                    if (preview && i == pageSize - 1) {// last page of preview merging does following :
                        // 1. create blank page and set it to doc as last page ;
                        // 2. generate image file of this page;
                        // 3. refresh gallery with image of last page;
                        insertPreviewPage(item);
                        taskCount--;
                    } else {
                        try {
                            PDFDoc curDoc = new PDFDoc(item.getPath());
                            boolean isOK = curDoc.initStdSecurityHandler(passwords[1]);
                            if (!isOK) {
                                isOK = curDoc.initStdSecurityHandler(passwords[0]);
                            }
                            // Inserting at i + 1 puts entry i at page i + 1, as long as pages 1 to
                            // i are already in the document.
                            doc.insertPages(i + 1 + 0, curDoc, 1, curDoc.getPageCount(), 0, null);
                            curDoc.close();
                            // notify gallery ready to show new merged page
                            if (gallery != null) {
                                gallery.showPage(item);

                            }
                            taskCount--;
                            Log.w(logTag, "merged page " + item.getFolioNumber());
                        } catch (PDFNetException e) {
                            // A wrong checksum removes the entry and ends the batch. Example:
                            // batch 5 to 10 failing at i = 7 with taskCount 3 lowers the target
                            // from 10 to 7.
                            if (!FileUtils.verifyChecksum(item.getPath(), item.getChecksum(), false)) {
                                // checksum problem
                                Log.w(logTag, "failed to merge page " + item.getFolioNumber() + ", checksum problem");

                                // decrease total doc count
                                mergeTargetPage -= taskCount;
                                // remove the invalid page from our array
                                pages.remove(i);
                                // keep all valid page for next merge
                                break;
                            } else {
                                Log.w(logTag, "failed to merge page " + item.getFolioNumber() + ", insert blank page instead");
                                // A file with a good checksum that still fails to open becomes a
                                // black page of the same size as page 1. This keeps later pages at
                                // their expected positions.
                                try {
                                    PDFDoc blankDoc = new PDFDoc();
                                    Page blankPage = doc.pageCreate(doc.getPage(1).getVisibleContentBox());
                                    paintPageBackground(blankPage, 0.0, 0.0, 0.0);
                                    blankDoc.pagePushFront(blankPage);
                                    doc.insertPages(i + 1 + 0, blankDoc, 1, blankDoc.getPageCount(), 0, null);
                                    blankDoc.close();
                                } catch (PDFNetException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Posted to the UI thread, so the newly inserted pages appear while later batches
                // are still pending.
                updatePageLayout();

                // The last batch was reached. Downloads resume after this block whether or not
                // saving succeeds.
                if (mergeTargetPage >= pageSize) {//merge done
                    try {
                        //rebuild and save the merged doc to disk.
                        merged = true;
                        saveMergedDoc(doc, pageSize, issue.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block means the dialog is hidden and navigation runs even
                        // when saving throws.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // hide dialog once PDF view shows
                                if (loadingDialog != null) {
                                    Log.i(logTag, "dialog hide, merge finish");
                                    loadingDialog.setVisibility(GONE);
                                }
                                // go to the tag when merge done
                                if (pendingNavigation != null) {
                                    navigateTo(pendingNavigation);
                                }
                            }
                        });
                    }
                }
                //resume the download task.
                DownloadQueueManager.resumeRunningTask();
            }
        }

        /**
         * Copies every page into a new document and saves it only if it has at least pageSize
         * pages. Extra pages are trimmed first, and any existing file is deleted before the new
         * one is written.
         */
        private void saveMergedDoc(PDFDoc doc, int pageSize, String issueId) throws Exception {
            PDFDoc newDoc = new PDFDoc();
            // copy all pages into a new doc, trim it when it holds more pages than expected
            newDoc.insertPages(1, doc, 1, doc.getPageCount(), 0, null);
            if (newDoc.getPageCount() >= pageSize) {
                // Example: a 21-page copy in preview mode loses its first page and is saved with
                // 20.
                if (newDoc.getPageCount() > pageSize) {// trim the PDFDoc.
                    new TrimDocTask(newDoc, true, false).run();
                }
                // The same file names that loadIssue looks for, chosen by preview mode.
                File result = new File(FileUtils.getIssueDir(getContext(), issue.getId()) + "/" + (preview ? "pdf_preview_pages.pdf" : "pdf_full_pages.pdf"));
                if (result.exists()) {//delete old file
                    result.delete();
                }
                newDoc.save(result.getAbsolutePath(), 0, null);
                newDoc.close();
            }

        }

        /**
         * Builds a page the size of page 1's visible box. It has a white background, the cover
         * thumbnail at half the page width, and four centred text lines below it. The page is
         * exported to the placeholder's JPEG for the gallery and appended last. A PDFNetException
         * here is printed and the page is not added.
         */
        private void insertPreviewPage(PDFPage lastPage) {
            try {
                ElementBuilder builder = new ElementBuilder();
                ElementWriter writer = new ElementWriter();
                Page page = doc.pageCreate(doc.getPage(1).getVisibleContentBox());
                double pageW = page.getPageWidth(), pageH = page.getPageHeight();
                paintPageBackground(page, 1, 1, 1);
                writer.begin(page);

                // bottom of the cover image, the text lines are placed below it
                double y = 0.0;
                try {
                    String coverFileName = FileUtils.getIssueDir(getContext(), issue.getId()) + "/" + FileUtils.fileNameFromUrl(issue.getCoverImageThumbnailUrl());
                    Log.w(logTag, "create preview page, cover url: " + coverFileName);
                    Image cover = Image.create(doc.getSDFDoc(), coverFileName);
                    // Height keeps the image's aspect ratio. y is the image's bottom edge, 50
                    // units below the top of the page, with the origin at the bottom left.
                    // Example: a 600x800 page with a 1000x1500 image gives 300x450 at x 150, y
                    // 300.
                    double coverWidth = page.getPageWidth() / 2.0;
                    double coverHeight = cover.getImageHeight() * coverWidth / cover.getImageWidth();
                    y = y + (pageH - coverHeight - 50.0);
                    writer.writePlacedElement(builder.createImage(cover, (page.getPageWidth() - coverWidth) / 2.0, y, coverWidth, coverHeight));
                } catch (PDFNetException e) {
                    e.printStackTrace();
                }

                // The run starts at size 10, so each text matrix scale below is divided by 10 to
                // get the size wanted.
                Element textBegin = builder.createTextBegin(Font.create(doc, 0), 10);
                textBegin.getGState().setFillColorSpace(ColorSpace.createDeviceRGB());
                textBegin.getGState().setFillColor(new ColorPt(0, 0, 0));
                writer.writeElement(textBegin);
                Element element = builder.createTextRun(getContext().getResources().getString(AppResources.StringRes.preview_header_title));
                // The effective height is the factor times the page height. Example: with pageH
                // 800, size is about 1.89, or about 18.9 units on the page.
                double size = 0.02368421052631579 * pageH / 10.0;
                // Each line steps down about 0.0395 * pageH, roughly 31.6 units on an 800-unit
                // page. The issue name steps 1.5 times that.
                y = y - 0.039473684210526314 * pageH;
                // x centres the run: its length times size is taken from the page width and
                // halved. The baseline sits 10 * size, one full line height, below y.
                element.setTextMatrix(size, 0, 0, size, (pageW - element.getTextLength() * size) / 2.0, y - 10 * size);
                writer.writeElement(element);

                element = builder.createTextRun(ApiConfig.magazineName);
                size = 0.031578947368421054 * pageH / 10.0;
                y = y - 0.039473684210526314 * pageH;
                element.setTextMatrix(size, 0, 0, size, (pageW - element.getTextLength() * size) / 2.0, y - 10 * size);
                writer.writeElement(element);

                element = builder.createTextRun(issue.getIssueName());
                size = 0.02631578947368421 * pageH / 10.0;
                y = y - 0.039473684210526314 * pageH * 1.5;
                element.setTextMatrix(size, 0, 0, size, (pageW - element.getTextLength() * size) / 2.0, y - 10 * size);
                writer.writeElement(element);

                element = builder.createTextRun(getContext().getResources().getString(AppResources.StringRes.preview_edition_text));
                element.getGState().setFillColorSpace(ColorSpace.createDeviceRGB());
                // This line alone is filled with a different RGB colour from the black set at the
                // start of the text.
                element.getGState().setFillColor(new ColorPt(0.12941, 0.58824, 0.95294));
                size = 0.02368421052631579 * pageH / 10.0;
                y = y - 0.039473684210526314 * pageH;
                element.setTextMatrix(size, 0, 0, size, (pageW - element.getTextLength() * size) / 2.0, y - 10 * size);
                writer.writeElement(element);

                element = builder.createTextEnd();
                writer.writeElement(element);
                writer.end();

                try {
                    PDFDraw writerDraw = new PDFDraw();
                    // The old image is deleted first, so the gallery shows the newly drawn page.
                    File file = new File(FileUtils.getIssueDir(getContext(), issue.getId()) + "/last_preview_page.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    writerDraw.export(page, file.getAbsolutePath());
                    if (gallery != null) {
                        gallery.showPage(lastPage);
                    }
                } catch (PDFNetException e) {
                    e.printStackTrace();
                }

                // Appended only after export. It is the last page because preview mode calls this
                // for the final list index.
                doc.pagePushBack(page);
            } catch (PDFNetException e) {
                e.printStackTrace();
            }
        }
    }
}
