/*
 * Starts downloads of issues, design packs and stories, and writes section and story data as JSON
 * files in the issue directory. Single-task entry points hand one Runnable to
 * DownloadQueueManager's issue or story pool. The issue and story paths instead start a plain
 * Thread that loads or takes the issue, fills a paused PausableThreadPoolExecutor with tasks,
 * posts the expected file count, and passes the executor to DownloadQueueManager. Every listener
 * callback goes through the handler field. ApiConfig.indexTwo decides whether pages, sections or
 * both are handled. AppConstants.trackingEnabled is global state overwritten per issue.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;

import com.garrotor.android.core.AppConstants;
import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.AdItem;
import com.garrotor.android.core.model.DesignPack;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Layout;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryImage;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    private String tag = getClass().getSimpleName();
    private DownloadListener listener;
    private Context context;
    /**
     * The no-argument constructor binds to the Looper of the thread that constructs the manager,
     * so that thread must have a Looper, such as the main thread, or construction throws; all
     * listener callbacks then run there.
     */
    private Handler handler = new Handler();

    public DownloadManager(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues one IssueDownloadTask for the whole issue on the issue pool; this path does not go
     * through downloadSectionsAndPdfs.
     */
    public void downloadIssue(Issue issue){
        DownloadQueueManager.executeOnIssuePool(new IssueDownloadTask(context, handler, issue, listener));
    }

    public void downloadDesignPack(DesignPack designPack){
        DownloadQueueManager.executeOnIssuePool(new DesignPackDownloadTask(context, handler, designPack, listener));
    }

    /**
     * DesignPackDownloader takes neither handler nor listener, so no callback reports how this
     * download ends.
     */
    public void downloadDesignPackUrl(String designPackUrl){
        DownloadQueueManager.executeOnIssuePool(new DesignPackDownloader(context, designPackUrl));
    }

    /**
     * Story downloads use the separate story pool, and the issue id is taken from the story
     * itself.
     */
    public void downloadStory(Story story){
        DownloadQueueManager.executeOnStoryPool(new StoryDownloader(context, handler, story.getIssueId(), story, listener));
    }

    public void cancelDownloads(){
        DownloadQueueManager.shutdownStoryPool();
    }

    /**
     * The database lookup runs on a new thread. If no issue has this id, onDownloadStatus(Failed,
     * issueId) is posted to the handler instead.
     */
    public void downloadIssueById(final String issueId,final boolean isPreview){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Issue issue = DatabaseHelper.getInstance(context).getIssue(issueId);
                if (issue != null) {
                    try {

                        // Tracking is on for every preferred reader version except "1", compared
                        // ignoring case. If reading the version throws, for example because it is
                        // null, the flag keeps its previous value.
                        AppConstants.trackingEnabled = !(issue.getPreferredReaderVersion().equalsIgnoreCase("1"));
                        Log.i(tag, "downloadIssue issueId | isReader4?: " + issue.getId() + "|" + AppConstants.trackingEnabled);
                    }catch (Exception ex){
                        Log.i(tag, "downloadIssue null " + ex);
                    }

                    // Still on the background thread, so writing the section files and building
                    // the executor both happen off the handler's thread.
                    downloadSectionsAndPdfs(issue,isPreview);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadStatus(ResultStatus.Failed, issueId);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * The tracking flag is set for this issue before the thread starts.
     */
    public void downloadIssueWithFlag(final Issue issue,final boolean isPreview){
        try {

            AppConstants.trackingEnabled = !(issue.getPreferredReaderVersion().equalsIgnoreCase("1"));
            Log.i(tag, "downloadIssue issueId | isReader4?: " + issue.getId() + "|" + AppConstants.trackingEnabled);

        }catch (Exception ex){
            Log.i(tag, "downloadIssue null " + ex);
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadSectionsAndPdfs(issue,isPreview);
            }
        }).start();

    }

    /**
     * Runs downloadStories on a new thread for an issue the caller already holds, with no database
     * lookup.
     */
    public void downloadStoriesAsync(final Issue issue,final boolean isPreview){
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadStories(issue,isPreview);
            }
        }).start();
    }

    public void downloadStoriesById(final String issueId,final boolean isPreview){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Issue issue = DatabaseHelper.getInstance(context).getIssue(issueId);
                if (issue != null){
                    downloadStories(issue,isPreview);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadStatus(ResultStatus.Failed, issueId);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * After the lookup the issue goes to downloadIssue, so the work ends up on the issue pool
     * rather than in downloadSectionsAndPdfs. A missing id reports Failed, as the other lookups
     * do.
     */
    public void queueIssueById(final String issueId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Issue issue = DatabaseHelper.getInstance(context).getIssue(issueId);
                if (issue != null) {
                    downloadIssue(issue);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadStatus(ResultStatus.Failed, issueId);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Each call creates its own paused executor and fills it with page and in-house ad download
     * tasks. It writes each section's JSON synchronously and adds up the files the issue should
     * produce. It then posts that total through onSectionsCounted and gives the executor to
     * DownloadQueueManager.submitIssue under the issue id.
     */
    private void downloadSectionsAndPdfs(final Issue issue,final boolean isPreview){

        // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor never starts more than its
        // core threads. At most 3 tasks run at once, so the maximum of 5 and the one-minute
        // keep-alive never come into play.
        PausableThreadPoolExecutor singleExecutor = new PausableThreadPoolExecutor(3, 5, 1,
                TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        // tasks are held until the executor is resumed
        singleExecutor.pause();
        Log.i(tag, "downloadSectionsAndPdfs :" + issue.getId());
        // total is summed across queued pages, in-house ads and story media, and is what
        // onSectionsCounted reports.
        int total = 0;
        String issueId = issue.getId();
        // The first section is read only for this log line; an empty section list logs 0.
        Log.i(tag, "section size : "+ issue.getSections().size()+"stories size :"+(issue.getSections().isEmpty() ? 0 : issue.getSections().get(0).getStories().size()));
        // Filled only in preview mode, with the folio number of each queued preview page.
        ArrayList<String> previewstoriesList=new ArrayList<>();

        Log.i(tag, "ISSUE_MODE : "+ApiConfig.indexTwo);
        // indexTwo selects the parts. With 0 only sections are handled, with 1 only pages, and
        // with any other value both. Pages also need a non-null page list.
        if ((issue.getPdfPages() != null)&&(ApiConfig.indexTwo != 0)) {
            for (PDFPage pdfPage : issue.getPdfPages()) {

                // A full download queues every page. A preview queues only pages whose isPreview()
                // is true, so total counts just the queued pages.
                if(!isPreview) {
                    total++;
                    singleExecutor.submit(new PageDownloadTask(context, handler, issueId, pdfPage, listener));
                }else {
                    if (pdfPage.isPreview()) {
                        total++;
                        previewstoriesList.add(pdfPage.getFolioNumber());
                        singleExecutor.submit(new PageDownloadTask(context, handler, issueId, pdfPage, listener));
                    }
                }

            }
        }

        String issueDirectory = FileUtils.getIssueDir(context, issueId);
        // Taken from this issue: the global flag may already hold another download's value.
        boolean reader4 = !"1".equalsIgnoreCase(issue.getPreferredReaderVersion());
        if (ApiConfig.indexTwo != 1) {
            // Section files are written here on the calling thread, before any queued task can
            // run.
            for (Section section : issue.getSections()) {
                storeSection(issueDirectory, section, reader4);
                String attachmentDirectory = FileUtils.getAdsDir(context, issueId);
                for (AdItem adItem : issue.getAdItems()) {
                    // Only ads whose type equals "inhouse", ignoring case, are downloaded. Each
                    // one gets an AMFile built from the ad image's local file URL and the issue's
                    // ads directory.
                    if (adItem.getAdsType().equalsIgnoreCase("inhouse")) {
                        total++;
                        AMFile adsFile = new AMFile(adItem.getIssuePdfImage().getLocalFileUrl(), attachmentDirectory);
                        singleExecutor.submit(new AttachmentDownloadTask(context, handler, issueId, adsFile, listener));
                    }
                }

                for (Story story : section.getStories()) {
                    // Preview mode counts only stories with paywall availability 0; a full
                    // download counts every story. A counted story adds its images, related images
                    // and related videos, plus 1 for a thumbnail. For example, 2 images, 1 related
                    // video and a thumbnail add 4.
                    if (isPreview) {
                        Log.i("TAG", "Download Preview");
                        if (story.getPaywallAvailability() == 0) {
                            Log.i("TAG", "Story :" + story.getTitle());

                            if (story.getImages() != null) {
                                total += story.getImages().size();
                            }
                            if (story.getRelatedImages() != null) {
                                total += story.getRelatedImages().size();
                            }
                            if (story.getRelatedVideos() != null) {
                                total += story.getRelatedVideos().size();
                            }
                            if (story.getThumbnail() != null) {
                                total += 1;
                            }
                        }
                    }
                    else {
                        if (story.getImages() != null) {
                            total += story.getImages().size();
                        }
                        if (story.getRelatedImages() != null) {
                            total += story.getRelatedImages().size();
                        }
                        if (story.getRelatedVideos() != null) {
                            total += story.getRelatedVideos().size();
                        }
                        if (story.getThumbnail() != null) {
                            total += 1;
                        }
                    }

                }
            }
        }

        Log.d("total file", "total file"+total);
        // The total is posted even when it is 0, for example when indexTwo is 1 and the page list
        // is null.
        notifyIssueTotal(handler, total, issue);

        // Nothing in this method resumes the executor, so its tasks wait until the executor handed
        // over here is resumed.
        DownloadQueueManager.submitIssue(issueId, singleExecutor);

    }




    private void notifyIssueTotal(Handler handler, final int total, final Issue issue){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null){
                    listener.onSectionsCounted(issue.getId(), total);
                }
            }
        });
    }

    /**
     * Follows the same pattern as downloadSectionsAndPdfs for story content only. It queues one
     * StoryDownloader per counted story in a fresh paused executor, posts the media count, and
     * hands the executor to DownloadQueueManager.submitStoryAndAds. When indexTwo is 1, no story
     * is queued and the posted count is 0.
     */
    private void downloadStories(final Issue issue,final boolean isPreview){
        PausableThreadPoolExecutor singleExecutor = new PausableThreadPoolExecutor(3, 5, 1,
                TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        // tasks are held until the executor is resumed
        singleExecutor.pause();

        String issueId = issue.getId();
        int total = 0;
        FileUtils.getIssueDir(context, issueId);
        if (ApiConfig.indexTwo != 1) {
            for (Section section : issue.getSections()) {
                for (Story story : section.getStories()) {
                    // The per-story count matches the list StoryDownloader builds: images, related
                    // images, related videos and one thumbnail entry.
                    if (isPreview) {
                        Log.i("TAG", "Download Preview");
                        if (story.getPaywallAvailability() == 0) {
                            Log.i("TAG", "Story :" + story.getTitle());

                            if (story.getImages() != null) {
                                total += story.getImages().size();
                            }
                            if (story.getRelatedImages() != null) {
                                total += story.getRelatedImages().size();
                            }
                            if (story.getRelatedVideos() != null) {
                                total += story.getRelatedVideos().size();
                            }
                            if (story.getThumbnail() != null) {
                                total += 1;
                            }
                            singleExecutor.submit(new StoryDownloader(context, handler, issueId, story, listener));
                        }
                    } else {
                        if (story.getImages() != null) {
                            total += story.getImages().size();
                        }
                        if (story.getRelatedImages() != null) {
                            total += story.getRelatedImages().size();
                        }
                        if (story.getRelatedVideos() != null) {
                            total += story.getRelatedVideos().size();
                        }
                        if (story.getThumbnail() != null) {
                            total += 1;
                        }
                        singleExecutor.submit(new StoryDownloader(context, handler, issueId, story, listener));
                    }

                }
            }
        }

        Log.d("total file", "total file" + total);
        notifyIssueTotal(handler, total, issue);
        // submitStoryAndAds receives this executor still paused, keyed by the issue id.
        DownloadQueueManager.submitStoryAndAds(issueId, singleExecutor);
    }

    /**
     * Writes either a story file per story plus a toc file (reader 4), or one section file.
     */
    private void storeSection(String issueDirectory, Section section, boolean reader4) {

        // The edits below go to the section read back from the parcel (clonedSection), not to the
        // section passed in. That edited section feeds the story files and the non-reader-4 file,
        // while the toc reads the passed-in section.
        Parcel parcel = Parcel.obtain();
        //writing the section into the parcel
        parcel.writeValue( section );
        //setting the parcel position to the beginning of the data
        parcel.setDataPosition( 0 );

        //creating a new instance of your class using the unmarshalled data.
        Section clonedSection=(Section) parcel.readValue( Section.class.getClassLoader() );
        //recycle the parcel
        parcel.recycle();

        for (Story story : clonedSection.getStories()){

            // Stories without a layout get an empty Layout, so the written JSON has a layout
            // object instead of omitting the field, as Gson does by default for nulls.
            if(story.getLayout()==null){
                story.setLayout(new Layout());
            }

            // Each image URL is cut down to the file name fileNameFromUrl derives, so the written
            // JSON holds file names rather than full URLs. Each story's image list must be
            // non-null here.
            for (StoryImage storyImage : story.getImages()){
                storyImage.setImageUrl(FileUtils.fileNameFromUrl(storyImage.getImageUrl()));
            }

            // Reader 4 gets one story-<id>.js per story, written from the edited story.
            if (reader4) {
                Log.i(tag, " Reader 4, store story " + story);
                storeStory(issueDirectory, story);
            }
        }

        if (reader4) {
            Log.i(tag, " Reader 4, store section " + section);
            storeSectionToc(issueDirectory, section);
        }else {
            Log.i(tag, " NOT Reader 4, store section " + section);
            // Non-reader-4 output is a single file wrapping the whole edited section. For example,
            // section id 12 gives 12.js containing {"section":{...}}.
            String json = "{" + "\"section\":" + new Gson().toJson(clonedSection) + "}";
            FileUtils.writeTextFile(issueDirectory, section.getId() + ".js", json);
        }


    }

    /**
     * The toc carries only the section's id and section_name, written as toc-<id>.js; the story
     * content lives in the separate story files.
     */
    private void storeSectionToc(String path, Section section) {
        JsonObject sectionToc = new JsonObject();
        sectionToc.addProperty("id", section.getId());
        sectionToc.addProperty("section_name", section.getSectionName());

        String json =  sectionToc.toString();
        FileUtils.writeTextFile(path, String.format("toc-%s.js", section.getId()), json);
    }


    /**
     * Serializes the whole story with Gson into story-<id>.js in the given directory.
     */
    private void storeStory(String path, Story story) {

        String json = new Gson().toJson(story);
        FileUtils.writeTextFile(path, String.format("story-%s.js", story.getId()), json);
    }
}
