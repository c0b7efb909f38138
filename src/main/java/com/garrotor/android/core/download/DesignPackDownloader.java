/*
 * Downloads a design pack archive from a URL into the issues directory and extracts it there,
 * logging each step. The archive is named after the URL's file name and unzipped into that same
 * directory. No listener or handler is involved, so the outcome shows only in the log. A null or
 * empty URL downloads nothing.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.util.Log;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.io.File;

public class DesignPackDownloader implements Runnable {

    Context context;
    String url;

    public DesignPackDownloader(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        ResultStatus result;
        Log.e("IssueDownloader", "Download design pack");
        if (url != null && !url.isEmpty()) {
            String tempDirectory = FileUtils.getIssuesDir(context);
            String fileName = FileUtils.fileNameFromUrl(url);
            if (FileUtils.downloadFile(tempDirectory + "/" + fileName, url) == ResultStatus.Success) {
                Log.i("download Reader2", "success");

                ZipExtractor extractor = new ZipExtractor();
                try {
                    // Passing true makes unzip delete the archive itself whether extraction
                    // succeeds or fails. unzip catches its own exceptions and reports any failure
                    // as false.
                    if (extractor.unzip(tempDirectory + "/" + fileName, tempDirectory, true)) {
                        Log.i("unzip Reader2", "success");
                        result = ResultStatus.Success;
                    } else {
                        Log.i("unzip Reader2", "false");
                        result = ResultStatus.Failed;
                        // On failure only the archive is removed; the directory holds every
                        // downloaded issue.
                        new File(tempDirectory + "/" + fileName).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = ResultStatus.Failed;
                    new File(tempDirectory + "/" + fileName).delete();
                }
            } else {
                Log.i("download Reader2", "false");
                // The archive path is deleted so that nothing from the failed download stays under
                // that name.
                new File(tempDirectory + "/" + fileName).delete();
            }
        } else {
            result = ResultStatus.Failed;
        }



    }
}
