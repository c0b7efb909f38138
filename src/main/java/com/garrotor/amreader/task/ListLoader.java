/*
 * Builds one of three lists in the background and hands it to a listener on the UI thread. The
 * first execute argument chooses the loader: the open issue's stories, stories grouped by
 * downloaded issue, or latest news items. Each loader replaces the results field, which
 * deliverResult passes on. Issues are cached in the static IssueStoryUtils.issuesById map, and
 * group labels come from IssueStoryUtils.issueNames.
 */
package com.garrotor.amreader.task;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.LatestNews;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListLoader extends AsyncTask<String, Void, Void> {
    private static final String TAG = ListLoader.class.getSimpleName();

    String issueId;
    Context context;
    ResultListener listener;

    /**
     * Stays null if doInBackground matched no action, and the listener then receives null.
     */
    List<Object> results;
    String latestNewsKey = "MENU_ITEM_LATEST_NEWS";
    private String currentItem = "";

    public ListLoader()
    {

    }
    public ListLoader(Context context, String issueId, ResultListener listener)
    {
        this.issueId = issueId;
        this.listener = listener;
        this.context = context;
    }

    public void loadBookmarks()
    {
        results = new ArrayList<Object>();
        ArrayList<String> issueIds = IssueController.getInstance(context).getDownloadedIssueIds();
        SearchResult selectedIssue = null;
        if(issueIds != null) {
            // IssueStoryUtils.issueNames must already be filled, since it is read without a null
            // check.
            HashMap<String,String> issueIdName = IssueStoryUtils.issueNames;
            for (int i = 0; i < issueIds.size(); i++) {
                SearchResult result = new SearchResult();
                String issueID = issueIds.get(i);
                result.setGroupKey(issueID);
                ArrayList<Story> storyIds = IssueController.getInstance(context).getStories(issueID);
                result.setStories(storyIds);
                // An issue with no known name gets an empty label rather than null.
                if(issueIdName.get(issueID) != null){
                    result.setLabel(issueIdName.get(issueID));
                } else {
                    result.setLabel("");
                }
                // When an issue is open (non-null and non-empty issueId), its group is held aside
                // instead of added in place.
                if (issueId !=null && !issueId.equals("")){
                    if (issueID.equals(issueId)) {
                        selectedIssue = result;
                         // if we have currently opened issue, we put its name on top of menu.
                    } else {
                        ArrayList<Story> result_stories = result.getStories();
                        // Issues whose story list is null or empty are left out of the results.
                        if(result_stories != null && result_stories.size() > 0){
                            results.add(result);
                        }
                    }
                } else {
                    ArrayList<Story> result_stories = result.getStories();
                    if(result_stories != null && result_stories.size() > 0){
                        results.add(result);
                    }
                }
            }
                // The open issue goes first, and only if it has stories; for example, downloaded
                // A, B and C with B open gives B, A, C.
                if (selectedIssue != null) {
                    ArrayList<Story> selectedIssue_stories = selectedIssue.getStories();
                    if (selectedIssue_stories != null && selectedIssue_stories.size() > 0) {
                        results.add(0, selectedIssue);
                    }
                }
        }
    }

    public void loadIssue()
    {
        results = new ArrayList<Object>();
        // A cache hit reuses the stored Issue; a miss fetches it from the controller and stores
        // it.
        if ( IssueStoryUtils.issuesById.get(issueId) != null ) {
            results.addAll(IssueStoryUtils.getIssueStories(IssueStoryUtils.issuesById.get(issueId)));
        } else {
            Issue issue = IssueController.getInstance(context).getIssue(issueId);
            results.addAll(IssueStoryUtils.getIssueStories(issue) );
            // A key already mapped to null is not overwritten, so that issue is fetched again on
            // every call.
            if ( ! IssueStoryUtils.issuesById.containsKey(issueId) ) {
                IssueStoryUtils.issuesById.put(issueId, issue);
            }
        }
    }

    public void loadLatestNews()
    {
        results = new ArrayList<Object>();

        LatestNews news = ContentManager.getInstance(context).getLatestNews();
        // With no latest news, the result is an empty list rather than null.
        if ( news != null ) {
            results.addAll(news.getItems());
        }
    }

    @Override
    protected Void doInBackground(String... params) {

        // execute must be given at least one argument; a null action loads nothing.
        currentItem = params[0];
        if(currentItem != null ) {
            if (currentItem.equals("MENU_ITEM_CONTENT") ) {
                loadIssue();
            } else if (currentItem.equals("MENU_ITEM_BOOKMARK")) {
                loadBookmarks();
            } else if (currentItem.equals(latestNewsKey)) {
                loadLatestNews();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The Void parameter is always null; the listener gets the list built by the loader from the
     * results field instead.
     */
    protected void deliverResult(Void results) {
        super.onPostExecute(results);
        if(listener !=  null)
        {
            listener.onLoaded(this.results);
        }
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public static interface ResultListener
    {
        void onLoaded(List<Object> results);
    }
}
