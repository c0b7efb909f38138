/*
 * Holds the arguments of one file download and hands them to a new ImageDownloader when a pool
 * thread runs it.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;

import com.garrotor.android.core.model.AMFile;

/**
 * Runnable that downloads one file of an issue through ImageDownloader, which picks the folder
 * for the file's type and reports the result on the handler's thread.
 */
public class AttachmentDownloadTask implements Runnable {

    Context context;
    Handler handler;
    String issueId;
    AMFile file;
    DownloadListener listener;

    /**
     * Nothing is checked here; the values are used only when run is called.
     */
    public AttachmentDownloadTask(Context context, Handler handler, String issueId, AMFile file, DownloadListener listener) {
        this.context = context;
        this.handler = handler;
        this.issueId = issueId;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A new downloader for each run, so tasks share no downloader state.
        new ImageDownloader(context, handler, listener).downloadWithRetry(issueId, file, 0);
    }
}
