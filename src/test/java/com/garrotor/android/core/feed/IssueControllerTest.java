/*
 * Tests IssueController, shared per app through getInstance, against ApiServer. controller() adds
 * listeners that record list statuses, loaded TOCs and the prepared and cancelled download events
 * in the test's lists, and the helpers wait on those lists growing. Files are checked under
 * FileUtils.getStoragePath, where each issue has a folder named by its id. Some tests stop
 * ApiServer, so restartServer starts it again after every test.
 */
package com.garrotor.android.core.feed;

import com.garrotor.amreader.AppTestSupport;
import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.download.DownloadManager;
import com.garrotor.android.core.download.DownloadQueueManager;
import com.garrotor.android.core.model.DesignPack;
import com.garrotor.android.core.feed.IssueController.DownloadState;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The issue-state hub against the stand-in server: list, entitlements, download, delete, TOC, failures. */
@RunWith(RobolectricTestRunner.class)
public class IssueControllerTest extends AppTestSupport {

    /**
     * Filled by the listeners controller() adds, each in arrival order.
     */
    private final List<ResultStatus> listStatuses = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<Issue> tocs = new ArrayList<>();

    @After
    public void restartServer() {
        ApiServer.start();
    }

    private IssueController controller() {
        IssueController controller = IssueController.getInstance(app);
        controller.addIssueListener((status, issues) -> listStatuses.add(status));
        controller.addIssueTocListener(tocs::add);
        controller.addIssueDownloadListener(new IssueController.IssueDownloadListener() {
            public void onDownloadPreparing(String issueId) {
            }

            public void onDownloadPrepared(String issueId) {
                events.add("prepared " + issueId);
            }

            public void onDownloadStarted(String issueId) {
            }

            public void onDownloadProgress(String issueId, int cur, int max, boolean zipped) {
            }

            public void onDownloadStopped(String issueId) {
            }

            public void onDownloadCancelled(ResultStatus status, String issueId) {
                events.add("cancelled " + status + " " + issueId);
            }
        });
        return controller;
    }

    private void loadList(IssueController controller) {
        // Counting the statuses before the call makes each call wait for its own status, not one
        // left from an earlier load.
        int before = listStatuses.size();
        controller.loadIssueList();
        waitUntil("issue list", () -> listStatuses.size() > before);
    }

    private DownloadState state(IssueController controller, String issueId) {
        // The state depends on the issue's product id, so the issue must already be in the loaded
        // list.
        return controller.getIssueState(issueId, controller.getIssue(issueId).getDigitalPricingProductId());
    }

    @Test
    public void issueListLandsInDatabaseWithStatesAndRecordedPurchases() throws Exception {
        IssueController controller = controller();
        loadList(controller);
        assertEquals(ResultStatus.Success, listStatuses.get(0));
        assertEquals(3, DatabaseHelper.getInstance(app).getIssues().size());
        assertEquals(DownloadState.STATE_DOWNLOAD, state(controller, "1001"));
        // Issue 1002 starts as a purchase; recording a purchase on the server for this device's
        // UDID and reloading the list turns it into a download.
        assertEquals(DownloadState.STATE_PURCHASE, state(controller, "1002"));

        post("/api/amm/v1/purchases/record", "UDID=" + DeviceUtils.getUdid(app) + "&IssueID=1002");
        loadList(controller);
        assertEquals(DownloadState.STATE_DOWNLOAD, state(controller, "1002"));
        // 1003 stays a purchase, so only the recorded issue changes.
        assertEquals(DownloadState.STATE_PURCHASE, state(controller, "1003"));
        assertTrue(DatabaseHelper.getInstance(app).getPurchasedIssueIds().contains("1002"));
    }

    @Test
    public void entitledIssueDownloadsToDiskAndDeletes() {
        IssueController controller = controller();
        loadList(controller);
        controller.downloadIssue("1001", false);
        waitUntil("download of 1001", () -> controller.isDownloaded("1001"));

        File root = new File(FileUtils.getStoragePath(app));
        Issue issue = controller.getIssue("1001");
        assertEquals(4, issue.getPdfPages().size());
        for (PDFPage page : issue.getPdfPages()) {
            File pdf = new File(root, "1001/" + FileUtils.getFileName(page.getFile()));
            // Each page file is named after its file URL, and its MD5 must match the checksum the
            // list gave.
            assertEquals(page.getChecksum(), FileUtils.computeMd5(pdf));
        }
        assertTrue(new File(root, "1001/story-5001.js").isFile());
        assertTrue(new File(root, "1001/5001/story.html").isFile());
        // Downloading the issue also fetches design pack 31.
        assertTrue(new File(root, "designs/31/config.xml").isFile());
        assertTrue(DatabaseHelper.getInstance(app).getDownloadedIssueIds().contains("1001"));
        IssueController.instance = null; // the next start reads the state from ISSUE_STATE_TABLE
        assertEquals(DownloadState.STATE_DOWNLOADED, state(IssueController.getInstance(app), "1001"));

        controller.deleteIssue("1001");
        // deleteIssue runs asynchronously; listFiles returns 0 once the folder is empty or gone.
        waitUntil("delete of 1001", () -> events.contains("prepared 1001") && listFiles(new File(root, "1001")) == 0);
        assertEquals(DownloadState.STATE_DOWNLOAD, state(controller, "1001"));
        assertFalse(DatabaseHelper.getInstance(app).getDownloadedIssueIds().contains("1001"));
    }

    @Test
    public void tocLoadsWithSectionsAndStories() {
        IssueController controller = controller();
        controller.loadIssueToc("1001", "com.example.magazine.issue1001");
        waitUntil("toc", () -> !tocs.isEmpty());
        Issue toc = tocs.get(0);
        assertEquals("1001", toc.getId());
        assertEquals(2, toc.getSections().size());
        assertEquals("Gardens in Bloom", toc.getSections().get(0).getStories().get(0).getTitle());
    }

    @Test
    public void networkFailureEndsInErrorStatus() {
        IssueController controller = controller();
        loadList(controller);
        ApiServer.stop();
        loadList(controller);
        assertEquals(ResultStatus.NetworkError, listStatuses.get(1));
        // The failed reload keeps the three issues loaded before it.
        assertEquals(3, controller.getIssues().size());

        controller.downloadIssue("1001", false);
        // The download ends in a cancel that carries NetworkError.
        waitUntil("cancelled download", () -> events.contains("cancelled NetworkError 1001"));
        assertEquals(DownloadState.STATE_DOWNLOAD, state(controller, "1001"));
    }

    @Test
    public void failedDesignPackDownloadsKeepTheDownloadedIssues() {
        IssueController controller = controller();
        loadList(controller);
        controller.downloadIssue("1001", false);
        waitUntil("download of 1001", () -> controller.isDownloaded("1001"));
        File issueDir = new File(FileUtils.getStoragePath(app), "1001");
        int stored = listFiles(issueDir);

        ApiServer.stop();
        DesignPack pack = new DesignPack();
        pack.setUrl(ApiServer.baseUrl() + "/files/designpacks/rss.zip");
        new DownloadManager(app, null).downloadDesignPack(pack);
        new DownloadManager(app, null).downloadDesignPackUrl(ApiServer.baseUrl() + "/files/reader/reader.zip");
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down once a task put on the issue pool runs; the wait uses this as the
        // point at which the failed downloads are checked.
        DownloadQueueManager.executeOnIssuePool(done::countDown);
        waitUntil("failed design pack downloads", () -> done.getCount() == 0);
        // The same file count shows the failed downloads removed nothing from the issue's folder.
        assertEquals(stored, listFiles(issueDir));
    }

    private static int listFiles(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        // Counts regular files recursively, and a null listing counts as 0; a folder with a.pdf
        // and sub/b.html gives 2.
        for (File f : files == null ? new File[0] : files) {
            count += f.isDirectory() ? listFiles(f) : 1;
        }
        return count;
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The form goes out as the UTF-8 request body, and the assert below requires a 200 reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
