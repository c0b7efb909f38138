/*
 * Shows a list of issues as swipeable cover views, one FrontIssueItemView per page. A map from
 * issue id to the cover last created for that id lets state, progress and click-lock updates that
 * arrive by id reach the right view. The image loader and issue controller are fetched once in the
 * constructor and handed to every cover on bind. Updates touch only covers present in the map; ids
 * with no cover are ignored.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garrotor.amreader.listeners.IssueOperationListener;
import com.garrotor.amreader.listeners.IssueStateListener;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.view.issueitem.BaseIssueItemView;
import com.garrotor.amreader.view.issueitem.FrontIssueItemView;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;

import java.util.ArrayList;
import java.util.HashMap;

public class IssueListPagerAdapter extends PagerAdapter  implements IssueStateListener {
	public static final String tag = IssueListPagerAdapter.class.getSimpleName();
	private final Point itemLayout;
	private final ArrayList<Issue> issues;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final int initialIndex;

	/**
	 * Keyed by issue id; a later instantiateItem for the same id replaces the stored cover.
	 */
	private HashMap<String, FrontIssueItemView> itemViews = new HashMap<String, FrontIssueItemView>();
	
	private IssueOperationListener operationListener;

	private IssueController issueManager;
	
	public IssueListPagerAdapter(Context context, int pagerInitialItem, Point itemLayout, ArrayList<Issue> issues, IssueOperationListener operationListener) {
		super();
		
		this.itemLayout = itemLayout;
		this.issues = issues;
		this.operationListener = operationListener;
        this.initialIndex = pagerInitialItem;
		
		imageLoader = ImageLoaderProvider.getImageLoader(context);
		issueManager = IssueController.getInstance(context);
	}

	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the cover view itself as the page key, so an identity comparison
		// is enough.
		return view == (View) object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A new cover is built on every call; this adapter never reuses a cover for another page.
		FrontIssueItemView frontCover = new FrontIssueItemView(container.getContext());
		frontCover.setLayout(itemLayout);
		frontCover.setOnIssueOperation(operationListener);

        Issue issue = issues.get(position);
        // A null issue still yields a cover object, but that cover is not bound, mapped or added
        // to the container.
        if(issue != null)
		 {
			 if(!itemViews.containsKey(issue.getId()))
				 itemViews.remove(issue.getId());

			 itemViews.put(issue.getId(),frontCover);
			 frontCover.bind(issue,issueManager,imageLoader);
			 container.addView(frontCover);
		 }
	
		return frontCover;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the container; its entry in itemViews stays until a later
		// instantiateItem for that issue overwrites it.
		container.removeView((View) object);
	}

	
	/**
	 * Queries the controller for the issue's state, then has the mapped cover refresh itself; an
	 * id without a cover does nothing.
	 */
	public void updateItemState(String issueId) {
		BaseIssueItemView itemView = itemViews.get(issueId);
		if (itemView != null) {
            Log.d(tag, "updateViewState NOt null");
            issueManager.getIssueState(issueId,"");
			itemView.updateState(" IssueList Mobile Adapter updateViewState ",false);
		}
	}

    /**
     * Forwards the download state and progress to the cover mapped for itemId, if there is one.
     */
    public void updateItemProgress(String itemId,int state, int progress ) {
        BaseIssueItemView itemView = itemViews.get(itemId);
        if (itemView != null) {
            itemView.updateProgress(itemId,state, progress);
        }
    }
	
	public FrontIssueItemView getItemView(String issueId)
	{
		return (FrontIssueItemView) itemViews.get(issueId);
	}

	/**
	 * Locks clicks on every mapped cover except the one for currentId, e.g. with ids A, B and C
	 * and currentId B, the covers for A and C are locked.
	 */
	@Override
	public void resetOtherItems(String currentId) {
		int start = 0;

        // A null first slot is skipped by starting at index 1. Because index 0 is read before the
        // loop, the list must not be empty.
        if(issues.get(0) == null)
            start = 1;

		// The loop bound comes from the list size, so every issue is visited;
		// null issues are caught and logged per item.
		for(int i = start;i < issues.size(); i++) {
            try {
                String itemId = issues.get(i).getId();
                if (!itemId.equals(currentId)) {
                    BaseIssueItemView itemView = itemViews.get(itemId);
                    if (itemView != null)
                        itemView.lockClicks();
                }
            }
            catch(Exception e){
                Log.e(tag,tag+e);
            }
		}
	}


    /**
     * Refreshes the state of each mapped cover, visiting every issue index, with failures per
     * index logged and skipped.
     */
    public void updateAllItemStates(){
        for(int i = 0;i < issues.size(); i++) {
            try {
                String itemId = issues.get(i).getId();
                BaseIssueItemView itemView = itemViews.get(itemId);
                if (itemView != null) {
                    itemView.updateState("updateStateItemIssues",false);
                }
            }
            catch(Exception e){
                 Log.e(tag,tag+e);
            }
        }
    }
	

}
