/*
 * Runs IssueController bookmark lookups or changes off the UI thread and passes the resulting
 * boolean to an optional listener on the UI thread. The action string given to execute selects the
 * behaviour.
 */
package com.garrotor.amreader.task;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Story;

import java.util.ArrayList;

/**
 * For CHECK_STORY_LIST_BOOKMARK, the result is true if any story is bookmarked. For any other
 * action, the bookmark of the first story is toggled.
 */
public class BookmarkChecker extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private ArrayList<Story> stories;
    private BookmarkListener listener;

    public BookmarkChecker(Context context, ArrayList<Story> stories, BookmarkListener listener)
    {
        this.context = context;
        this.stories = stories;
        this.listener = listener;
    }
    @Override
    protected Boolean doInBackground(String... params) {
        boolean isBookmark = false;
        // execute must be given at least one non-null action, or this throws.
        String action = params[0];
        // A null or empty story list skips the controller entirely and reports false.
        if(stories != null && stories.size() > 0) {
            if (action.equals("CHECK_STORY_LIST_BOOKMARK")) {
                for(int i=0; i< stories.size(); i++){
                    Story story = stories.get(i);
                    // Null stories are skipped, and isBookmark is still false at that point
                    // because the loop stops on the first true.
                    if(story != null) {
                        isBookmark = IssueController.getInstance(context).isBookmarked(story.getIssueId(), story.getId());
                    }
                    if(isBookmark){
                        break;
                    }
                }
            } else {
                // Toggling uses only the first story; the rest of the list is ignored.
                Story story = stories.get(0);
                if (story != null) {
                    if (IssueController.getInstance(context).isBookmarked(story.getIssueId(), story.getId())) {
                        // A bookmarked story loses its bookmark and any other gets one; the
                        // result is whether the story is bookmarked afterwards.
                        isBookmark = !IssueController.getInstance(context).removeBookmark(story.getIssueId(), story.getId());
                    } else {
                        // The result is whatever addBookmark reports, so a failed add yields
                        // false.
                        isBookmark = IssueController.getInstance(context).addBookmark(story.getIssueId(), story.getId());
                    }
                }
            }
        }
        return isBookmark;
    }

    @Override
    protected void onPostExecute(Boolean result){
        deliverResult(result);
    }

    /**
     * isChecked always holds the boxed boolean from doInBackground, so unboxing it for onChecked
     * cannot fail.
     */
    protected void deliverResult(Boolean isChecked) {
        super.onPostExecute(isChecked);
        if(listener !=  null)
        {
            listener.onChecked(isChecked);
        }
    }
    public static interface BookmarkListener
    {
        void onChecked(boolean isBookmark);
    }
}
