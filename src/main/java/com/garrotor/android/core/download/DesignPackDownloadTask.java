/*
 * Downloads a design pack archive into the shared issues folder, extracts it in place, and on
 * success writes a properties.js file that names the layout into the shared directory. The
 * download, unzip and file writing all run on whichever thread calls run(). Only the final report
 * goes through the handler, so the listener callbacks run on the handler's thread. Success is
 * reported as onIssueDownloaded with a null issue; any other outcome goes to onDownloadStatus with
 * an empty id.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garrotor.android.core.AppConstants;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.DesignPack;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class DesignPackDownloadTask implements Runnable {

    Context context;
    DesignPack designPack;
    Handler handler;
    DownloadListener callback;

    public DesignPackDownloadTask(Context context, Handler handler, DesignPack aDesignPack, DownloadListener callback) {
        this.designPack = aDesignPack;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.e("IssueDownloader", "Download design pack");
        String aUrl = designPack.getUrl();
        // Starting at Failed means a null or empty URL skips every download step and is reported
        // as a failure.
        ResultStatus result = ResultStatus.Failed;
        if (aUrl != null && !aUrl.isEmpty()) {
            String folderPath = FileUtils.getIssuesDir(context);
            String fileName = FileUtils.getFileName(aUrl);
            // The status is passed on unchanged when it is not Success, so a value such as
            // NoInternetConnection reaches the listener as is.
            result = FileUtils.downloadFile(folderPath + "/" + fileName, aUrl);
            if (result == ResultStatus.Success) {
                Log.i("download DesignPage", "success");
                ZipExtractor unzipper = new ZipExtractor();
                try {
                    // The archive is extracted into the same folder it was saved in; a false
                    // return and an IOException both end as Failed with the archive removed.
                    if (unzipper.unzip(folderPath + "/" + fileName, folderPath, true)) {
                        Log.i("unzip DesignPage", "success");
                        result = ResultStatus.Success;
                    } else {
                        Log.i("unzip DesignPage", "false");
                        result = ResultStatus.Failed;
                        // Failure deletes only this pack's archive; the folder holds every
                        // downloaded issue.
                        new File(folderPath + "/" + fileName).delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = ResultStatus.Failed;
                    new File(folderPath + "/" + fileName).delete();
                }
            } else {
                Log.i("download DesignPage", "false");
                // Removes whatever file sits at the archive path after a download that did not
                // succeed.
                File copy = new File(folderPath + "/" + fileName);
                copy.delete();
            }
        }



        // write the layout properties for the design pack
        if (result == ResultStatus.Success) {

            // The layout name comes from AppConstants.rssType rather than from the pack.
            // Exceptions here are only printed, so a failed write still reports success.
            JSONObject properties = new JSONObject();
            try {
                JSONObject layout;
                layout = new JSONObject();
                layout.put("name", AppConstants.rssType);
                properties.put("layout", layout);
                FileUtils.writeTextFile(FileUtils.getSharedDir(context), "properties.js", properties.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        // Copied into a final local so the anonymous Runnables below can capture it.
        final ResultStatus resultStatus = result;
        if (resultStatus == ResultStatus.Success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // A design pack has no Issue, so null is passed.
                        callback.onIssueDownloaded(null);
                    }
                }

            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDownloadStatus(resultStatus, "");
                    }
                }

            });
        }
    }
}
