/*
 * Abstract card for one issue in a list. Construction inflates the subclass's views and attaches
 * its listeners. bind then stores the issue, the state controller and the image loader, draws the
 * issue through bindIssue and asks updateState for the first state. Progress callbacks drive the
 * shared download button, which a subclass must assign in inflateViews.
 */
package com.garrotor.amreader.view.issueitem;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garrotor.amreader.listeners.IssueOperationListener;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.nostra13.universalimageloader.core.ImageLoader;

import mbanje.kurt.fabbutton.FabButton;

public abstract class BaseIssueItemView extends CardView {

    protected IssueController stateStore;
    protected ImageLoader issueHelper;
    protected Issue issue;
    protected FabButton downloadButton;
    protected IssueController.DownloadState issueState;
    protected IssueOperationListener issueOperationListener;
    protected boolean hasLayout = false;

    public BaseIssueItemView(Context context) {
        super(context);
        initialize(context);
    }

    public BaseIssueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BaseIssueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * This runs from the superclass constructor, so a subclass's field initializers and
     * constructor body have not run yet; views must be inflated before listeners are attached to
     * them.
     */
    private void initialize(Context context) {
        inflateViews(context);
        setupListeners();
    }


    /**
     * This must run before updateState or any click handler, since those read issue and
     * stateStore.
     */
    public void bind(Issue issue, IssueController issueController, ImageLoader issueHelper){
        this.issue = issue;
        this.stateStore = issueController;
        this.issueHelper = issueHelper;
        bindIssue(issue);
        updateState("bindData", false);
    }

    public void setOnIssueOperation(IssueOperationListener listener){
        this.issueOperationListener = listener;
    }

    public String getIssueId(){
        // Returns an empty string before the first bind.
        return issue == null ? "" : issue.getId();
    }

    public void updateProgress(String issueId, int max, int current){
        downloadButton.setVisibility(View.VISIBLE);
        // Scales current to a percentage with integer division, so current 3 of max 12 gives 25; a
        // max of 0 throws ArithmeticException.
        downloadButton.setProgress(current * 100 / max);
    }
    public void showDownloadProgress(int id, String issueId, int max, int current) {
        // Id 2 only moves the progress; any other id also makes the button visible first.
        if (id == 2) {
            Log.e("BaseItem", "updateDownloadProgress, max="+max+", cur="+current+" "+current*100/max);
            downloadButton.setProgress(current * 100 / max);
        } else {Log.e("BaseItem", "updateDownloadProgress, id="+issueId);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setProgress(current * 100 / max);
        }
    }

    protected abstract void setupListeners();

    protected abstract void inflateViews(Context context);

    protected abstract void bindIssue(Issue issue);

    public abstract void updateState(String id, boolean background);

    public abstract void lockClicks();

    public abstract void setLayout(Point size);
}
