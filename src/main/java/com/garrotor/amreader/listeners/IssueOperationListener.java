/*
 * Receives what the user does on an issue cover in the store front lists: open the details,
 * download or open the issue, buy or subscribe, and delete. Phone and tablet items call different
 * methods of the same listener for the same action.
 */
package com.garrotor.amreader.listeners;

import com.garrotor.android.core.model.Issue;

/**
 * Actions of the issue covers in the store front lists. The phone cover (FrontIssueItemView) and
 * the tablet first item (IssueFirstTabletItemFront) name the same actions differently.
 */
public interface IssueOperationListener {
    /**
     * The cover was tapped: show the issue's details.
     */
    void onIssueClick(String issueId);

    void resumeDownload(Issue issue, boolean refresh);

    void onDownloadIssue(Issue issue, boolean refresh);

    void startDownload(Issue issue, boolean downloading);

    void onOpenIssue(Issue issue, boolean downloading);

    void onBuyClick(Issue issue);

    void onBuyIssue(Issue issue);

    void onSubscribe(Issue issue);

    /**
     * The delete prompt was dismissed without deleting.
     */
    void onDeleteCanceled(Issue issue, boolean withState);

    /**
     * Called with the issue whose cover asked for deletion.
     */
    void onDeleteIssue(Issue issue);
}
