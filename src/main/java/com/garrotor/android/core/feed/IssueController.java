/*
 * Keeps one in-memory picture of the issues: id lists for downloaded, preview-downloaded,
 * purchased, preparing and downloading issues, plus per-issue counters. It mirrors these to the
 * store and reports changes to four kinds of listeners. A download runs as a chain: downloadIssue
 * marks the issue preparing and fetches its detail, then onResponse saves the detail and asks for
 * ads, and the ads response queues the issue. onIssueDownloaded then moves it to downloading and
 * starts two batches, whose onSectionsCounted and onFileDownloadStatus callbacks feed
 * checkCompleted. Every step checks that the id is still preparing or downloading, so stopping or
 * cancelling makes later callbacks for that issue do nothing. Listener lists are copied before
 * each loop, so a listener may remove itself during a callback.
 */
package com.garrotor.android.core.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.download.DownloadListener;
import com.garrotor.android.core.download.DownloadManager;
import com.garrotor.android.core.download.DownloadQueueManager;
import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.AdList;
import com.garrotor.android.core.model.Entitlement;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.IssueDetail;
import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.preferences.PreferenceStore;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.util.IssueListTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide hub for the issue list and the download state of every issue: it loads issues,
 * entitlements and tables of contents, runs downloads through DownloadManager and reports them to
 * its listeners. Listeners are called on the main thread.
 */
public class IssueController implements DownloadListener, ResponseListener {

    /**
     * A full download runs two counted batches: pages with ads, and stories.
     */
    private static final int DOWNLOAD_BATCHES = 2;
    /**
     * The issue list is fetched again from the server once this much time has passed.
     */
    private static final long SYNC_INTERVAL = 60 * 60 * 1000;

    /**
     * Log tag, the simple class name.
     */
    private String tag = this.getClass().getSimpleName();
    /**
     * Created by the first getInstance call and then kept for the process.
     */
    public static IssueController instance;
    private Context context;
    private ServiceRequest apiClient;
    private DatabaseHelper cacheStore;
    private PreferenceStore preferences;
    private DownloadManager downloadManager;

    /**
     * Replaced as a whole by setIssues, which ignores null, so it is never null.
     */
    private ArrayList<Issue> issues = new ArrayList<>();
    /**
     * Getters hand out these list objects themselves, so callers see later changes, and any change
     * a caller makes alters the controller's state.
     */
    private ArrayList<String> downloadedIssues = new ArrayList<>();
    private ArrayList<String> downloadedPreviewIssues = new ArrayList<>();
    private ArrayList<String> purchasedIssues = new ArrayList<>();
    /**
     * An id is in at most one of preparingIssues and downloadingIssues: downloadIssue removes it
     * from downloading before adding it to preparing, and onIssueDownloaded moves it the other
     * way.
     */
    private ArrayList<String> preparingIssues = new ArrayList<>();
    private ArrayList<String> downloadingIssues = new ArrayList<>();
    /**
     * Ids among the preparing and downloading ones whose download fetches only the preview.
     */
    private ArrayList<String> previewIssues = new ArrayList<>();

    // Per downloading issue: PDF pages received, files finished (received or failed), expected
    // files and counted batches.
    private HashMap<String, Integer> pageCounts = new HashMap<>();
    /**
     * All four counters are set to 0 by downloadIssue before any callback for the id can count.
     * checkCompleted and the counting callbacks unbox them without null checks.
     */
    private HashMap<String, Integer> finishedCounts = new HashMap<>();
    private HashMap<String, Integer> fileTotals = new HashMap<>();
    private HashMap<String, Integer> batchCounts = new HashMap<>();

    private ArrayList<IssueListListener> issueListeners = new ArrayList<>();
    private ArrayList<IssueTocListener> tocListeners = new ArrayList<>();
    private ArrayList<IssueDownloadListener> downloadListeners = new ArrayList<>();
    private ArrayList<ProgressListener> progressListeners = new ArrayList<>();

    /**
     * Reads the stored issues and states synchronously, on the calling thread; the service client
     * and DownloadManager report back to this object.
     */
    public IssueController(Context context) {
        this.context = context.getApplicationContext();
        this.apiClient = new ServiceRequest(this.context, this);
        this.cacheStore = DatabaseHelper.getInstance(this.context);
        this.preferences = new PreferenceStore(this.context);
        this.downloadManager = new DownloadManager(this.context, this);
        readStoredIssues();
    }

    public static IssueController getInstance(Context context) {
        if (instance == null) {
            instance = new IssueController(context);
        }

        return instance;
    }

    /*
     * Issue list
     */
    public void loadIssueList() {
        // The result arrives in onResponse, which saves the list and then fetches entitlements;
        // issue list listeners are told only after the entitlements answer.
        apiClient.fetchIssueList();
    }

    /**
     * Fetches the issue list and entitlements again, for example after purchases were restored.
     */
    public void fetchIssueData() {
        // Same request as loadIssueList.
        loadIssueList();
    }

    public void loadIssueListFromDb(IssueListListener listener) {
        IssueListTask task = new IssueListTask("GET_ISSUE_LIST_DB"
                , cacheStore, this, null, listener, null, false);
        // Runs on the shared thread pool rather than the serial executor, so it does not wait
        // behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<Issue> getIssues() {
        return issues;
    }

    public void setIssues(ArrayList<Issue> issues) {
        // Null is ignored and the previous list stays.
        if (issues != null) {
            this.issues = issues;
        }
    }

    public Issue getIssue(String issueId) {
        // Read from the store, not from the in-memory list.
        return cacheStore.getIssue(issueId);
    }

    /**
     * The issue last opened in the reader, "" when none was.
     */
    public String getSelectedIssueId() {
        return preferences.getLastIssueId();
    }

    public void setLastSyncTime(long time) {
        preferences.setLastDownloadTime(time);
    }

    public boolean isSyncDue() {
        // Strictly greater: with SYNC_INTERVAL at 3,600,000 ms, a sync 30 minutes ago (1,800,000
        // ms) is not due, while one 61 minutes ago is.
        return System.currentTimeMillis() - preferences.getLastDownloadTime() > SYNC_INTERVAL;
    }

    public void loadIssueToc(String issueId, String productId) {
        // The answer comes through onResponse as ActionGetIssueToc; on failure, the stored issue
        // is passed to the TOC listeners instead.
        apiClient.fetchIssueToc(issueId);
    }

    /*
     * Issue state
     */
    public ArrayList<String> getDownloadedIssueIds() {
        return downloadedIssues;
    }

    public ArrayList<String> getDownloadedIssues() {
        // Same list as getDownloadedIssueIds.
        return getDownloadedIssueIds();
    }

    public ArrayList<String> getPurchasedIssueIds() {
        return purchasedIssues;
    }

    public ArrayList<String> getDownloadingIssues() {
        return downloadingIssues;
    }

    /**
     * Ids whose download was asked for but whose files have not started yet.
     */
    public ArrayList<String> getPreparingIssues() {
        return preparingIssues;
    }

    public void setDownloadedIssues(ArrayList<String> issueIds) {
        if (issueIds != null) {
            // Replaces the list object, so lists handed out earlier no longer follow the state.
            downloadedIssues = issueIds;
        }
    }

    public void setDownloadedPreviewIssues(ArrayList<String> issueIds) {
        if (issueIds != null) {
            downloadedPreviewIssues = issueIds;
        }
    }

    public void setPurchasedIssues(ArrayList<String> issueIds) {
        if (issueIds != null) {
            purchasedIssues = issueIds;
        }
    }

    public boolean isDownloaded(String issueId) {
        return downloadedIssues.contains(issueId);
    }

    public boolean isPreviewDownloaded(String issueId) {
        return downloadedPreviewIssues.contains(issueId);
    }

    public boolean isPurchased(String issueId) {
        return purchasedIssues.contains(issueId);
    }

    /**
     * Download state first (full download, then preview), then entitlement: DOWNLOAD when the
     * issue is entitled, otherwise PURCHASE, or BUY_NOW when there is no product to buy. Preview
     * states carry DOWNLOAD_ or PURCHASE_ by the same entitlement.
     */
    public DownloadState getIssueState(String issueId, String productId) {
        // Example: an entitled issue whose preview is downloading gives
        // STATE_DOWNLOAD_DOWNLOADING_PREVIEW. A finished full download wins over every other
        // state, and a running download hides an earlier finished preview.
        boolean entitled = isEntitled(issueId);
        boolean preview = previewIssues.contains(issueId);

        if (downloadedIssues.contains(issueId)) {
            return DownloadState.STATE_DOWNLOADED;
        }
        if (preparingIssues.contains(issueId)) {
            if (!preview) {
                return DownloadState.STATE_PREPARING;
            }
            return entitled ? DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW : DownloadState.STATE_PURCHASE_PREPARING_PREVIEW;
        }
        if (downloadingIssues.contains(issueId)) {
            if (!preview) {
                return DownloadState.STATE_DOWNLOADING;
            }
            return entitled ? DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW : DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW;
        }
        if (downloadedPreviewIssues.contains(issueId)) {
            return entitled ? DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW : DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW;
        }
        if (entitled) {
            return DownloadState.STATE_DOWNLOAD;
        }
        // A null or empty product id gives BUY_NOW.
        return TextUtils.isEmpty(productId) ? DownloadState.STATE_BUY_NOW : DownloadState.STATE_PURCHASE;
    }

    /**
     * Entitled when the entitlements list it, or when the issue's billing says purchased.
     */
    private boolean isEntitled(String issueId) {
        if (purchasedIssues.contains(issueId)) {
            return true;
        }
        // The first issue with a matching id decides the result; issues with a null id are
        // skipped, and no match means not entitled.
        for (Issue issue : issues) {
            if (issue != null && issue.getId() != null && issue.getId().equals(issueId)) {
                return issue.isBillingEnabled();
            }
        }
        return false;
    }

    /**
     * PDF pages received so far by the running download of the issue.
     */
    public Integer getPreviewFileCount(String issueId) {
        Integer count = pageCounts.get(issueId);
        // 0 before any download of the issue. Counters are not cleared when a download ends, so
        // the last count stays until downloadIssue resets it.
        return count != null ? count : 0;
    }

    /**
     * True once the story's files are there: the story.html that StoryDownloader writes first. The
     * folder alone says nothing, as emptied folders stay.
     */
    public boolean isFileAvailable(String issueId, String storyId) {
        String storyDir = FileUtils.getExistingFileDir(context, issueId, storyId);
        // An empty directory path counts as not available, without any file check.
        return !storyDir.isEmpty() && new File(storyDir, "story.html").isFile();
    }

    /*
     * Bookmarks
     */

    /**
     * Whether the story is bookmarked.
     */
    public boolean isBookmarked(String issueId, String storyId) {
        return cacheStore.isBookmarked(issueId, storyId);
    }

    /**
     * Removes the bookmark; true when one was removed.
     */
    public boolean removeBookmark(String issueId, String storyId) {
        return cacheStore.removeBookmark(issueId, storyId);
    }

    /**
     * Adds a bookmark; true when it was added.
     */
    public boolean addBookmark(String issueId, String storyId) {
        return cacheStore.addBookmark(issueId, storyId);
    }

    public ArrayList<Story> getStories(String issueId) {
        // Only the issue's bookmarked stories, as read from the store.
        return cacheStore.getBookmarkedStories(issueId);
    }

    /*
     * Downloads
     */

    /**
     * Fetches the issue detail and ads, then the design pack and covers, then pages, ads and
     * stories. A download of the same kind already under way is left alone.
     */
    public void downloadIssue(String issueId, boolean preview) {
        // Example: when a preview download is running and a full one is asked for, running is true
        // but the kinds differ. The preview's pools are ended and the issue restarts as a full
        // download with reset counters. A repeat request of the same kind returns with no listener
        // calls.
        boolean running = preparingIssues.contains(issueId) || downloadingIssues.contains(issueId);
        if (running && previewIssues.contains(issueId) == preview) {
            return;
        }
        if (running) {
            finishTasks(issueId);
        }
        // Even a downloading issue goes back to preparing, because the detail and ads are fetched
        // again.
        downloadingIssues.remove(issueId);
        if (!preparingIssues.contains(issueId)) {
            preparingIssues.add(issueId);
        }
        previewIssues.remove(issueId);
        if (preview) {
            previewIssues.add(issueId);
        }
        // Callbacks from the old download are ignored until onIssueDownloaded puts the id back in
        // downloadingIssues, since the counting callbacks check that list.
        pageCounts.put(issueId, 0);
        finishedCounts.put(issueId, 0);
        fileTotals.put(issueId, 0);
        batchCounts.put(issueId, 0);

        for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
            listener.onDownloadPreparing(issueId);
        }
        // The issue id comes back as the response message and leads to the ActionGetIssue case.
        apiClient.fetchIssue(issueId);
    }

    public void downloadStory(Story story) {
        // Single-story downloads are not tracked in the issue state lists.
        downloadManager.downloadStory(story);
    }

    /**
     * Drops the queued single-story downloads; issue downloads go on.
     */
    public void clearDownloadQueue() {
        downloadManager.cancelDownloads();
    }

    /**
     * Stops every download and saves the ids of those under way, so that redownloadIssues starts
     * them again.
     */
    public void stopAllDownloadTasks() {
        // Saved before the lists are cleared, because the lists are the only source of the running
        // ids; each id is saved once, under full or preview.
        ArrayList<String> stopped = new ArrayList<>(preparingIssues);
        stopped.addAll(downloadingIssues);
        ArrayList<String> full = new ArrayList<>();
        ArrayList<String> preview = new ArrayList<>();
        for (String issueId : stopped) {
            if (previewIssues.contains(issueId)) {
                preview.add(issueId);
            } else {
                full.add(issueId);
            }
        }
        preferences.saveDownloadingIssues(full);
        preferences.saveDownloadingPreviewIssues(preview);
        Log.i(tag, "stopAllDownloadTasks saved " + full + " | preview " + preview);

        // Listeners are told only after the lists are cleared, so a getIssueState call made inside
        // the callback no longer reports a running download.
        DownloadQueueManager.shutdownAll();
        preparingIssues.clear();
        downloadingIssues.clear();
        previewIssues.clear();

        for (String issueId : stopped) {
            for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
                listener.onDownloadStopped(issueId);
            }
        }
    }

    /**
     * Starts again the downloads that stopAllDownloadTasks saved; the saved ids are read once.
     */
    public void redownloadIssues() {
        ArrayList<String> issueIds = preferences.getDownloadingIssues();
        if (issueIds != null) {
            for (String issueId : issueIds) {
                // Full downloads are restarted first, then previews.
                downloadIssue(issueId, false);
            }
        }
        issueIds = preferences.getDownloadingPreviewIssues();
        if (issueIds != null) {
            for (String issueId : issueIds) {
                downloadIssue(issueId, true);
            }
        }
    }

    /**
     * Stops any download of the issue and forgets its state in memory.
     */
    public void clearIssueState(String issueId) {
        if (preparingIssues.contains(issueId) || downloadingIssues.contains(issueId)) {
            // Only the in-memory lists are changed; stored flags and files stay.
            finishTasks(issueId);
        }
        preparingIssues.remove(issueId);
        downloadingIssues.remove(issueId);
        previewIssues.remove(issueId);
        downloadedIssues.remove(issueId);
        downloadedPreviewIssues.remove(issueId);
    }

    /**
     * Clears the stored downloaded and preview-downloaded flags of the issue.
     */
    public void removeIssueState(String issueId) {
        // The in-memory lists are left as they are; clearIssueState handles those.
        cacheStore.setIssueDownloaded(issueId, false);
    }

    /**
     * Deletes the issue's files and stored content off the main thread, then tells the download
     * listeners through onDownloadPrepared.
     */
    public void deleteIssue(final String issueId) {
        // The state is cleared first, on the calling thread, so the issue's download pools end
        // before its files are removed.
        clearIssueState(issueId);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Files first, then stored rows; onPostExecute then runs on the main thread.
                FileUtils.deleteIssue(context, issueId);
                cacheStore.deleteIssue(issueId);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
                    listener.onDownloadPrepared(issueId);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * Listener assignments
     */
    public void addIssueListener(IssueListListener listener) {
        // Listeners already registered (by equals) are not added twice, so each gets one call per
        // event.
        if (!issueListeners.contains(listener)) {
            issueListeners.add(listener);
        }
    }

    public void removeIssueListener(IssueListListener listener) {
        issueListeners.remove(listener);
    }

    public void addIssueTocListener(IssueTocListener listener) {
        if (!tocListeners.contains(listener)) {
            tocListeners.add(listener);
        }
    }

    public void removeIssueTocListener(IssueTocListener listener) {
        tocListeners.remove(listener);
    }

    public void addIssueDownloadListener(IssueDownloadListener listener) {
        if (!downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void removeIssueDownloadListener(IssueDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    private void notifyIssueList(ResultStatus status) {
        for (IssueListListener listener : new ArrayList<>(issueListeners)) {
            // Listeners get the live issues list.
            listener.onIssueList(status, issues);
        }
    }

    private void notifyTocLoaded(Issue issue) {
        for (IssueTocListener listener : new ArrayList<>(tocListeners)) {
            listener.onTocLoaded(issue);
        }
    }

    /**
     * Reads the issues and their stored states, as IssueListTask does for GET_ISSUE_LIST_DB.
     */
    private void readStoredIssues() {
        // Null results from the store are ignored by the setters, so the previous lists stay; also
        // used as the offline fallback when the list fetch fails.
        setDownloadedIssues(cacheStore.getDownloadedIssueIds());
        setDownloadedPreviewIssues(cacheStore.getDownloadedPreviewIssueIds());
        setPurchasedIssues(cacheStore.getPurchasedIssueIds());
        setIssues(cacheStore.getIssues());
    }

    /**
     * Ends the download pools of the issue; when it is the running one, the next queued issue
     * resumes.
     */
    private void finishTasks(String issueId) {
        // Only the running issue is finished through finishCurrentTask; a queued issue is taken
        // out of both the issue and the story queues.
        if (issueId.equals(DownloadQueueManager.runningTaskId)) {
            DownloadQueueManager.finishCurrentTask();
        } else {
            DownloadQueueManager.removeIssueTask(issueId);
            DownloadQueueManager.removeStoryTask(issueId);
        }
    }

    private void cancelDownload(ResultStatus status, String issueId) {
        // Ids that are not running are ignored, so a second failure for the same issue notifies
        // only once; the counters are left as they are.
        if (!preparingIssues.contains(issueId) && !downloadingIssues.contains(issueId)) {
            return;
        }
        finishTasks(issueId);
        preparingIssues.remove(issueId);
        downloadingIssues.remove(issueId);
        previewIssues.remove(issueId);
        for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
            listener.onDownloadCancelled(status, issueId);
        }
    }

    /**
     * Marks the issue downloaded once both batches are counted and every counted file finished.
     */
    private void checkCompleted(String issueId) {
        // Example: if the first batch reports 12 files and the second 8, the total is 12 after two
        // batches, and the issue completes when 12 files have finished. Files that finish before
        // the second count arrives cannot complete it early.
        if (batchCounts.get(issueId) < DOWNLOAD_BATCHES || finishedCounts.get(issueId) < fileTotals.get(issueId)) {
            return;
        }
        finishTasks(issueId);
        downloadingIssues.remove(issueId);
        // remove returns true only when the download was a preview.
        if (previewIssues.remove(issueId)) {
            cacheStore.setIssuePreviewDownloaded(issueId, true);
            if (!downloadedPreviewIssues.contains(issueId)) {
                downloadedPreviewIssues.add(issueId);
            }
        } else {
            cacheStore.setIssueDownloaded(issueId, true);
            // A full download replaces the preview in memory; the stored preview flag is not
            // touched here.
            downloadedPreviewIssues.remove(issueId);
            if (!downloadedIssues.contains(issueId)) {
                downloadedIssues.add(issueId);
            }
        }
        Log.i(tag, "download completed " + issueId);
        for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
            listener.onDownloadPrepared(issueId);
        }
    }

    @Override
    public void onResponse(ServiceResponse response) {
        // A null response is ignored. A null status counts as Failed, and a null action falls
        // through to the default cases.
        if (response != null) {
            ResultStatus status = response.getStatus();
            if (status == null) {
                status = ResultStatus.Failed;
            }

            ActionType action = response.getAction();
            if (action == null) {
                action = ActionType.ActionNone;
            }

            Object data = response.getData();
            // Issue requests carry their issue id back as the message.
            String issueId = response.getMessage();
            if (status == ResultStatus.Success) {
                switch (action) {
                    case ActionGetListIssue:
                        // Saves and shows the new list, then chains the entitlement request;
                        // listeners wait for that answer.
                        ArrayList<Issue> list = ((IssueList) data).getIssues();
                        cacheStore.saveIssues(list);
                        setIssues(list);
                        apiClient.fetchEntitlements();
                        break;

                    case ActionGetEntitlements:
                        cacheStore.setPurchasedIssues(((Entitlement) data).getIssues());
                        // Read back from the store, so memory holds what the store kept.
                        setPurchasedIssues(cacheStore.getPurchasedIssueIds());
                        notifyIssueList(ResultStatus.Success);
                        break;

                    case ActionGetIssue:
                        // Only for issues still preparing; a response arriving after a stop or
                        // cancel is dropped.
                        if (preparingIssues.contains(issueId)) {
                            cacheStore.saveIssueDetail(((IssueDetail) data).getIssue());
                            apiClient.fetchAds(issueId);
                        }
                        break;

                    case ActionGetAds:
                        if (preparingIssues.contains(issueId)) {
                            cacheStore.saveAds(((AdList) data).getItems(), issueId);
                            // Queued for the design pack and covers; when they are in,
                            // onIssueDownloaded follows.
                            downloadManager.queueIssueById(issueId);
                        }
                        break;

                    case ActionGetIssueToc:
                        // The TOC is handed on without being stored.
                        notifyTocLoaded(((IssueDetail) data).getIssue());
                        break;

                    default:
                        break;
                }
            } else {
                switch (action) {
                    case ActionGetListIssue:
                        // offline: the stored list is handed on with the error status
                        readStoredIssues();
                        notifyIssueList(status);
                        break;

                    case ActionGetEntitlements:
                        // the list itself arrived; the stored purchases stay
                        notifyIssueList(ResultStatus.Success);
                        break;

                    case ActionGetIssue:
                        // Without the issue detail, the download cannot go on.
                        cancelDownload(status, issueId);
                        break;

                    case ActionGetAds:
                        // an issue without ads still downloads
                        if (preparingIssues.contains(issueId)) {
                            downloadManager.queueIssueById(issueId);
                        }
                        break;

                    case ActionGetIssueToc:
                        notifyTocLoaded(cacheStore.getIssue(issueId));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The design pack and covers are in: the files of the issue start.
     */
    @Override
    public void onIssueDownloaded(Issue issue) {
        // remove is false for an issue that is no longer preparing, for example one stopped
        // meanwhile, so a late callback starts nothing.
        if (issue != null && preparingIssues.remove(issue.getId())) {
            String issueId = issue.getId();
            downloadingIssues.add(issueId);
            for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
                listener.onDownloadStarted(issueId);
            }
            boolean preview = previewIssues.contains(issueId);
            // Starts the two batches, pages with ads and stories, each of which reports once
            // through onSectionsCounted.
            downloadManager.downloadIssueById(issueId, preview);
            downloadManager.downloadStoriesById(issueId, preview);
        }
    }

    @Override
    public void onStoryDownloaded(String issueId, String storyId) {
        // Only progress listeners are told; completion is counted through onFileDownloadStatus.
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onFileDownloaded(issueId, storyId);
        }
    }

    /**
     * Each batch counts the files it expects; the larger count covers both batches.
     */
    @Override
    public void onSectionsCounted(String issueId, int total) {
        if (downloadingIssues.contains(issueId)) {
            // A batch counted after files have already finished still raises the total used by
            // checkCompleted.
            fileTotals.put(issueId, Math.max(total, fileTotals.get(issueId)));
            batchCounts.put(issueId, batchCounts.get(issueId) + 1);
            checkCompleted(issueId);
        }
    }

    @Override
    public void onFileDownloadStatus(ResultStatus status, String issueId, AMFile amFile) {
        if (downloadingIssues.contains(issueId)) {
            if (status == ResultStatus.Success && amFile instanceof PDFPage) {
                // Only successful PDF pages count as pages; failed files still count as finished,
                // so they do not block completion.
                pageCounts.put(issueId, pageCounts.get(issueId) + 1);
            }
            int finished = finishedCounts.get(issueId) + 1;
            finishedCounts.put(issueId, finished);
            for (IssueDownloadListener listener : new ArrayList<>(downloadListeners)) {
                // max is the largest batch total known so far, which can still be 0 or below the
                // final total before both batches are counted.
                listener.onDownloadProgress(issueId, finished, fileTotals.get(issueId), false);
            }
            for (ProgressListener listener : new ArrayList<>(progressListeners)) {
                // Gets the page count, not the finished count.
                listener.onFileCounted(issueId, pageCounts.get(issueId));
            }
            checkCompleted(issueId);
        }
    }

    /**
     * A failure (unknown issue, design pack, no connection) cancels the issue's download.
     */
    @Override
    public void onDownloadStatus(ResultStatus status, String issueId) {
        // Ignored when the issue is neither preparing nor downloading.
        cancelDownload(status, issueId);
    }

    public enum DownloadState {
        STATE_PREPARING,
        STATE_DOWNLOADING,
        STATE_DOWNLOADED,
        STATE_DOWNLOAD,
        STATE_BUY_NOW,
        STATE_PURCHASE,
        STATE_DOWNLOAD_PREPARING_PREVIEW,
        STATE_DOWNLOAD_DOWNLOADING_PREVIEW,
        STATE_DOWNLOAD_DOWNLOADED_PREVIEW,
        STATE_PURCHASE_PREPARING_PREVIEW,
        STATE_PURCHASE_DOWNLOADING_PREVIEW,
        STATE_PURCHASE_DOWNLOADED_PREVIEW
    }

    public interface BooleanCallback {
        void onResult(boolean refreshing);
    }

    public interface IssueListListener {
        void onIssueList(ResultStatus status, ArrayList<Issue> issues);
    }

    public interface IssueTocListener {
        void onTocLoaded(Issue issue);
    }

    public interface IssueDownloadListener {
        void onDownloadPreparing(String issueId);

        /**
         * The issue's state settled: its download finished or it was deleted.
         */
        void onDownloadPrepared(String issueId);

        void onDownloadStarted(String issueId);

        /**
         * cur is the number of files finished, max the file total known so far; this class always
         * passes zipped as false.
         */
        void onDownloadProgress(String issueId, int cur, int max, boolean zipped);

        void onDownloadStopped(String issueId);

        void onDownloadCancelled(ResultStatus status, String issueId);
    }

    public interface ProgressListener {
        void onFileDownloaded(String issueId, String storyId);

        /**
         * count is the number of PDF pages received so far.
         */
        void onFileCounted(String issueId, int count);
    }
}
