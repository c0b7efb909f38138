/*
 * Runs a story search along one of two paths and hands the outcome to a single listener. search
 * sends the query to the server when no issue is given and a network is up; otherwise it starts a
 * background database query. A failed or empty server reply falls back to the local path over
 * every downloaded issue. Both paths end in deliver, which sorts the list and posts the callback
 * to the main thread. The keyword is kept in a field so that this fallback can reuse it.
 */
package com.garrotor.android.core.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.util.SearchResultComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Searches stories for a keyword: inside one issue in the local database, or, with no issue, on
 * the server when the device is online and in the downloaded issues otherwise (or when the server
 * call fails). Results come one per issue, newest issue first, on the main thread.
 */
public class SearchManager2 implements ResponseListener {

    /**
     * Used for the network check, for the service request and to reach the database singleton.
     */
    private Context context;
    private SearchListener listener;
    /**
     * Bound to the main looper at construction, so the listener runs on the UI thread whichever
     * thread deliver is called from.
     */
    private Handler handler;
    /**
     * The last keyword passed to search; onResponse reads it when it falls back to the local
     * search.
     */
    private String keyword;

    public SearchManager2(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * issue may be null, which searches every issue.
     */
    public void search(final Issue issue, String keyword) {
        // Stored before the request starts, so a fallback triggered by the response already sees
        // it.
        this.keyword = keyword;
        if (issue == null && DeviceUtils.isNetworkAvailable(context)) {
            new ServiceRequest(context, this).search(keyword);
        } else {
            searchLocal(issue == null ? null : issue.getId(), keyword);
        }
    }

    @Override
    public void onResponse(ServiceResponse response) {
        // This object may receive responses for other actions; only search responses are handled.
        if (response.getAction() != ActionType.ActionSearch) {
            return;
        }
        if (response.getStatus() == ResultStatus.Success && response.getData() != null) {
            // The server sends one flat SearchResult, which is split into per-issue results before
            // delivery.
            deliver(groupByIssue((SearchResult) response.getData()), ResultStatus.Success);
        } else {
            // A null issue id makes searchLocal cover every downloaded issue, matching the
            // all-issues scope of the server search.
            searchLocal(null, keyword);
        }
    }

    /**
     * Runs the database search on a background thread; a null issue id searches every downloaded
     * issue.
     */
    private void searchLocal(final String issueId, final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper db = DatabaseHelper.getInstance(context);
                ArrayList<String> issueIds = new ArrayList<>();
                // A given issue id is searched directly, without checking it against the
                // downloaded ids.
                if (issueId != null) {
                    issueIds.add(issueId);
                } else if (db.getDownloadedIssueIds() != null) {
                    issueIds.addAll(db.getDownloadedIssueIds());
                }
                ArrayList<SearchResult> results = new ArrayList<>();
                for (String id : issueIds) {
                    // null (a failed query) and empty results are left out
                    SearchResult result = db.searchStories(id, text);
                    if (result != null && result.getStories() != null && result.getStories().size() > 0) {
                        results.add(result);
                    }
                }
                // Delivered even when empty, so the listener always gets a call, with an empty
                // list when nothing matched.
                deliver(results, ResultStatus.Success);
            }
        }).start();
    }

    /**
     * The server answers with one list of stories; they are split into one result per issue.
     */
    private ArrayList<SearchResult> groupByIssue(SearchResult response) {
        // LinkedHashMap keeps issues in first-seen order: stories A (issue 7), B (issue 9), C
        // (issue 7) become [7: A, C] and [9: B] before sorting.
        Map<String, SearchResult> byIssue = new LinkedHashMap<>();
        if (response.getStories() != null) {
            for (Story story : response.getStories()) {
                SearchResult result = byIssue.get(story.getIssueId());
                if (result == null) {
                    result = new SearchResult();
                    result.setGroupKey(story.getIssueId());
                    // The label comes from the first story seen for the issue.
                    result.setLabel(story.getIssueTitle());
                    byIssue.put(story.getIssueId(), result);
                }
                // Relies on the SearchResult constructor having created an empty list.
                result.getStories().add(story);
            }
        }
        return new ArrayList<>(byIssue.values());
    }

    private void deliver(final ArrayList<SearchResult> results, final ResultStatus status) {
        // Sorts in place on the calling thread before posting, so the listener receives an already
        // ordered list.
        Collections.sort(results, new SearchResultComparator());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set or cleared after the
                // search started is the one used.
                if (listener != null) {
                    listener.onSearchComplete(results, status);
                }
            }
        });
    }
}
