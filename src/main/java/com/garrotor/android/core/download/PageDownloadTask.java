/*
 * A page variant of AttachmentDownloadTask that only narrows the file argument to a PDFPage and
 * keeps the same run.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;

import com.garrotor.android.core.model.PDFPage;

/**
 * Runnable that downloads one PDF page of an issue; ImageDownloader stores it in the issue folder
 * and checks it against the page checksum.
 */
public class PageDownloadTask extends AttachmentDownloadTask {

    public PageDownloadTask(Context context, Handler handler, String issueId, PDFPage page, DownloadListener listener) {
        super(context, handler, issueId, page, listener);
    }
}
