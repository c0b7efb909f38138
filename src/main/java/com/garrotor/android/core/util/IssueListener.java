/*
 * Declares callbacks an observer implements to hear of issue and story updates and of an issue
 * download's start, state changes and completion.
 */
package com.garrotor.android.core.util;

import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;

public interface IssueListener {
    public void onIssueUpdated(Issue issue, boolean complete);

    public void onStoryUpdated(Story story);

    public void onIssueDownloadStarted(Issue issue);

    public void onIssueDownloadStateChanged(Issue issue, boolean complete);

    public void onIssueDownloadCompleted(Issue issue);
}
