/*
 * Prepares an issue for reading. It makes sure the issue's preferred design pack is unpacked in
 * its designs folder, downloading and unzipping the pack only when that folder is missing or
 * empty. It then downloads the issue's cover images and writes a properties.js file that names the
 * design into the issue folder. The outcome goes through the handler: onIssueDownloaded(issue) on
 * success, onDownloadStatus(result, issue id) otherwise.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class IssueDownloadTask implements Runnable  {

    Context context;
    Issue issue;
    Handler handler;
    DownloadListener callback;

    public IssueDownloadTask(Context context, Handler handler, Issue issue,DownloadListener callback) {
        this.issue = issue;
        this.context = context;
        this.handler = handler;
        this.callback = callback;

    }

    @Override
    public void run() {


        Log.e("IssueDownloader","Download design pack");
        String designPackUrl = issue.getPreferredDesignUrl();
        // A null or empty design URL leaves this at Failed, which also skips the cover images and
        // properties file.
        ResultStatus result = ResultStatus.Failed;
        if (designPackUrl!=null && !designPackUrl.isEmpty()) {
            String folderPath = FileUtils.getDesignsDir(context, issue.getPreferredDesignId());
            String fileName = FileUtils.getFileName(designPackUrl);
            File directory = new File(folderPath);
            // listFiles returns null for a missing folder, so the null check guards the length
            // test.
            File[] files = directory.listFiles();
            // Any file in the folder counts as an installed pack, and the download is skipped.
            if(directory.exists() && files!=null && files.length > 0)
            {
                result = ResultStatus.Success;
                Log.e("IssueDownloader","Download design pack complete ---");
            }
            else
            {
                // The archive is saved inside the same folder it is extracted into.
                result = FileUtils.downloadFile(folderPath + "/" + fileName,designPackUrl);
                if (result == ResultStatus.Success)
                {
                    Log.e("IssueDownloader","Download design pack complete");
                    ZipExtractor unzipper = new ZipExtractor();
                    try {
                        if (unzipper.unzip(folderPath + "/" + fileName, folderPath,true)) {
                            result = ResultStatus.Success;
                        }
                        else
                        {
                            result = ResultStatus.Failed;
                            File copy = new File(folderPath);
                            // The whole design folder is deleted, archive included, so the next
                            // run does not find a non-empty folder and skip the download.
                            FileUtils.deleteDirectory(copy);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = ResultStatus.Failed;
                        File copy = new File(folderPath);
                        FileUtils.deleteDirectory(copy);
                    }
                }
                else{
                    // A failed download also clears the folder, for the same reason as the unzip
                    // failures.
                    File copy = new File(folderPath);
                    FileUtils.deleteDirectory(copy);
                }
            }
        }
        // now download cover images
        if(result == ResultStatus.Success)
        {
            String folderPath = FileUtils.getIssueDir(context, issue.getId());
            // The cover download results are ignored, so a missing cover does not change the
            // reported outcome.
            downloadCoverImages(issue,folderPath);
            JSONObject properties = new JSONObject();
            try {
                JSONObject layout = new JSONObject();
                layout.put("name", issue.getPreferredDesignId());
                properties.put("layout",layout);

                // Unlike the design pack task, this file goes into the issue's own folder and
                // names the issue's design id. Exceptions are only printed, and success is still
                // reported.
                FileUtils.writeTextFile(folderPath, "properties.js", properties.toString());

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Copied into a final local so the anonymous Runnables can capture it.
        final ResultStatus resultStatus = result;
        if (resultStatus == ResultStatus.Success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onIssueDownloaded(issue);
                    }
                }

            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDownloadStatus(resultStatus, issue.getId());
                    }
                }

            });
        }
    }


    /**
     * Downloads three cover URLs into the issue folder, each file named after its URL, and ignores
     * each result.
     */
    private void downloadCoverImages(Issue aIssue,String folderPath)
    {
        Log.e("IssueDownloader","Download cover image" + folderPath);
        String imagePathRegular = folderPath + "/" + FileUtils.getFileName(aIssue.getCoverImageThumbnailUrl());
        FileUtils.downloadFile(imagePathRegular, aIssue.getCoverImageThumbnailUrl());

        String imagePathMediumCover = folderPath + "/" + FileUtils.getFileName(aIssue.getCoverImageFullUrl());
        FileUtils.downloadFile(imagePathMediumCover, aIssue.getCoverImageFullUrl());

        String imagePathSmallCover = folderPath + "/" + FileUtils.getFileName(aIssue.getCoverImageUrl());
        FileUtils.downloadFile(imagePathSmallCover, aIssue.getCoverImageUrl());
    }




}
