/*
 * Downloads one file for a given id into a folder chosen by the file's runtime type, retries
 * failed downloads, and reports the outcome on the handler's thread. PDF pages go to the issue
 * folder and are checked against a checksum, story images go to a per-story subfolder, and any
 * other file goes to the ads folder. Retries run synchronously, by recursion, on the calling
 * thread.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.StoryImage;
import com.garrotor.android.core.serviceAPI.ResultStatus;

public class ImageDownloader {

    Context context;
    Handler handler;
    DownloadListener callback;


    public ImageDownloader(Context context, Handler handler, DownloadListener callback) {
        this.context = context;

        this.handler = handler;
        this.callback = callback;
    }

    // download the file into the folder for its type, retrying while the download fails

    protected void downloadWithRetry(final String id, final AMFile file,final int retry) {

        // Starting from 0, attempts run with retry 0, 1 and 2; the call with 3 reports Failed
        // without downloading.
        if (retry > 2) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFileDownloadStatus(ResultStatus.Failed,id, file);
                    }
                }

            });
            return;
        }
        ResultStatus result = ResultStatus.Failed;
        if (file instanceof PDFPage) {
            // The generic url is overwritten with the type-specific URL, and the local path is set
            // before downloading, so callers see both even on failure.
            file.setUrl(((PDFPage) file).getFile());
            String folderPath = FileUtils.getIssueDir(context, id);

            String filePath = folderPath + "/" + FileUtils.getFileName(file.getUrl());
            file.setPath(filePath);
            // PDF pages are checked against their checksum after the download.
            result = FileUtils.downloadAndVerify(file.getPath(), file.getUrl(), ((PDFPage) file).getChecksum());

        } else if (file instanceof StoryImage) {
            file.setUrl(((StoryImage) file).getImageUrl());
            // Each story gets its own subfolder under the issue, so images with the same file name
            // in different stories do not overwrite each other.
            String folderPath = FileUtils.getIssueSubDir(context, id, ((StoryImage) file).getStoryId());
            String filePath = folderPath + "/" + FileUtils.getFileName(file.getUrl());
            file.setPath(filePath);

            result = FileUtils.downloadFile(file.getPath(), file.getUrl());
        }
        else {
            // Other files keep their own URL and are stored in the ads folder for the id.
            file.setUrl(file.getUrl());
            String folderPath = FileUtils.getAdsDir(context, id);
            String filePath = folderPath + "/" + FileUtils.getFileName(file.getUrl());
            file.setPath(filePath);
            result = FileUtils.downloadFile(file.getPath(), file.getUrl());
        }

        // Only Failed leads to another attempt. NoInternetConnection is reported at once through
        // onDownloadStatus, and any other status posts nothing.
        if (result == ResultStatus.Success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFileDownloadStatus(ResultStatus.Success,id, file);
                    }
                }

            });
        } else if (result == ResultStatus.Failed) {
            downloadWithRetry(id, file, retry + 1);
        } else if (result == ResultStatus.NoInternetConnection) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDownloadStatus(ResultStatus.NoInternetConnection, id);
                    }
                }

            });
        }

    }


}
