/*
 * Callbacks for download progress; DownloadManager and StoryDownloader invoke them inside
 * Runnables posted to a Handler, so they run on that Handler's looper thread.
 */
package com.garrotor.android.core.download;

import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ResultStatus;

public interface DownloadListener {

    void onDownloadStatus(ResultStatus resultStatus, String s);

    void onSectionsCounted(String id, int total);

    void onFileDownloadStatus(ResultStatus resultStatus, String id, AMFile amFile);

    void onIssueDownloaded(Issue issue);

    void onStoryDownloaded(String issueId, String id);
}
