/*
 * Runs a single issue-list or banner operation off the main thread and delivers the result to a
 * listener on the UI thread. The action string selects the branch in both phases. doInBackground
 * loads the data from DatabaseHelper and fills the IssueController cache. onPostExecute then calls
 * the listener that matches the action, using the issues or banner fields set in the background
 * phase.
 */
package com.garrotor.android.core.util;

import android.os.AsyncTask;
import android.util.Log;

import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.feed.ContentManager.ContentListener;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.feed.IssueController.BooleanCallback;
import com.garrotor.android.core.feed.IssueController.IssueListListener;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.util.ArrayList;

public class IssueListTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = IssueListTask.class.getSimpleName();

    DatabaseHelper dataSource;
    IssueController issueCache;
    BooleanCallback updateListener;
    IssueListListener listListener;
    ContentListener bannerListener;
    ArrayList<Issue> issues;
    BannerListResponse banner;
    boolean refreshing;
    /**
     * Compared case-insensitively against REFRESH_ISSUE_LIST_STATE, GET_ISSUE_LIST_DB and
     * GET_BANNER_LIST_DB; any other value makes both phases do nothing.
     */
    String action;

    public IssueListTask(String action, DatabaseHelper dataSource, IssueController issueCache, BooleanCallback updateListener, IssueListListener listListener, ContentListener bannerListener, boolean refreshing) {
        this.action = action;
        this.dataSource = dataSource;
        this.issueCache = issueCache;
        this.updateListener = updateListener;
        this.listListener = listListener;
        this.bannerListener = bannerListener;
        this.refreshing = refreshing;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "getIssueList Thread " + Thread.currentThread().getId() + "|" + action);
        if (dataSource != null) {
            // The refresh action needs no database work; its only effect is the callback in
            // onPostExecute.
            if (action.equalsIgnoreCase("REFRESH_ISSUE_LIST_STATE")) {
                Log.i(TAG, "getIssueList REFRESH_ISSUE_LIST_STATE do nothing");
            } else if (action.equalsIgnoreCase("GET_ISSUE_LIST_DB")) {
                // Downloaded, preview and purchased id sets are loaded into the cache before the
                // issue list itself, so the cache already holds them once setIssues is called.
                issueCache.setDownloadedIssues(dataSource.getDownloadedIssueIds());
                issueCache.setDownloadedPreviewIssues(dataSource.getDownloadedPreviewIssueIds());
                issueCache.setPurchasedIssues(dataSource.getPurchasedIssueIds());
                issues = dataSource.getIssues();
                issueCache.setIssues(issues);
            } else if (action.equalsIgnoreCase("GET_BANNER_LIST_DB")) {
                banner = dataSource.getBanners();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (action.equalsIgnoreCase("REFRESH_ISSUE_LIST_STATE")) {
            if (updateListener != null) {
                Log.i(TAG, "onPostExecute onUpdated: " + refreshing);
                // Passes back the refreshing flag given to the constructor, unchanged.
                updateListener.onResult(refreshing);
            }
        } else if (action.equalsIgnoreCase("GET_ISSUE_LIST_DB")) {
            if (listListener != null) {
                Log.i(TAG, "onPostExecute onDownloadedIssuesAPI: " + issues);
                // Always reports ResultStatus.Success, and the list is null when dataSource was
                // null.
                listListener.onIssueList(ResultStatus.Success, issues);
            }
        } else if (action.equalsIgnoreCase("GET_BANNER_LIST_DB")) {
            if (bannerListener != null) {
                Log.i(TAG, "onPostExecute onFinishGetBanner: " + banner.getBanners());
                bannerListener.onBannerList(banner);
            }
        }
    }
}
