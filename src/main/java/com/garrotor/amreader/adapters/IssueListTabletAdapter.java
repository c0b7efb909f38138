/*
 * Feeds a grid or list of issue covers, reusing FrontIssueItemView instances passed back as
 * convertView. A map from issue id to the cover last bound for that id lets per-issue updates find
 * their view. A null issue leaves its slot as an invisible cover. resetOtherItems first forwards
 * to a parent listener that must be set through setOperationListener, then locks clicks on the
 * other mapped covers.
 */
package com.garrotor.amreader.adapters;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrotor.amreader.listeners.IssueOperationListener;
import com.garrotor.amreader.listeners.IssueStateListener;
import com.garrotor.amreader.view.issueitem.BaseIssueItemView;
import com.garrotor.amreader.view.issueitem.FrontIssueItemView;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;

import java.util.ArrayList;
import java.util.HashMap;

public class IssueListTabletAdapter extends BaseAdapter implements IssueStateListener{

	private ArrayList<Issue> issues;
	private Point itemLayout;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Logs carry the simple name of IssueListPagerAdapter, because this field reads that class.
	 */
	private static final String tag = IssueListPagerAdapter.class.getSimpleName();
	
	private HashMap<String, FrontIssueItemView> itemViews = new HashMap<String, FrontIssueItemView>();
	private IssueOperationListener operationListener;
	private IssueController issueManager;

	private IssueStateListener parentListener;
	
	public IssueListTabletAdapter(ArrayList<Issue> issues,Point itemLayout,com.nostra13.universalimageloader.core.ImageLoader imageLoader,IssueController issueManager,IssueOperationListener operationListener) {
		super();
		this.operationListener = operationListener;
		this.itemLayout = itemLayout;
		this.imageLoader = imageLoader;
		this.issues = issues;
		this.issueManager = issueManager;
	}

	/**
	 * Stores the parent state listener that resetOtherItems forwards to; this is separate from the
	 * operation listener given to covers.
	 */
	public void setOperationListener(IssueStateListener l){
		this.parentListener = l;
	} 
	
	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int index) {
		return issues.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FrontIssueItemView frontCover = null;

		 // A reused convertView is cast to FrontIssueItemView and keeps the layout and operation
		 // listener set when it was first built here.
		 if (convertView == null) {
			 frontCover = new FrontIssueItemView(parent.getContext());
			 frontCover.setLayout(itemLayout);
			 frontCover.setOnIssueOperation(operationListener);
			 convertView = frontCover;
		} else {
			frontCover = (FrontIssueItemView) convertView;
		}

		 if(issues.get(position) == null)
		 {
			 convertView.setVisibility(View.INVISIBLE);
		 }
		 else
		 {
			 Issue issue = issues.get(position);
			 String storyID = issue.getId();

			 if(itemViews.containsKey(storyID))
				 itemViews.remove(storyID);

			 // The cover most recently bound for an id replaces any earlier one, so updates go to
			 // the view that last showed that issue.
			 itemViews.put(storyID,frontCover);

			 frontCover.bind(issue, issueManager, imageLoader);
		 }


		return convertView;
	}
	
	
	
	 
	public void updateItemState(String issueId) {
		BaseIssueItemView itemView = itemViews.get(issueId);
		if (itemView != null) {
			itemView.updateState("updateViewState IssueListTablet2Adapter", false);
		}
	}
 
	/**
	 * Progress goes through showDownloadProgress and also passes the list position.
	 */
	public void updateItemProgress(int position, String issueId,int state, int progress) {
		BaseIssueItemView itemView = itemViews.get(issueId);
		if (itemView != null) {
			itemView.showDownloadProgress(position,issueId,state, progress);
		}
	}
	
	public FrontIssueItemView getItemView(String issueId)
	{
		return (FrontIssueItemView) itemViews.get(issueId);
	}

	
	@Override
	public void resetOtherItems(String currentId) {
		int start = 0;
		int end = 0;

		// An empty currentId skips the parent call; otherwise parentListener must already be set,
		// or this call throws.
		if(!currentId.isEmpty())
		 parentListener.resetOtherItems(currentId);
		
		Issue issue = issues.get(0);
		end = itemViews.size();


		// The loop covers itemViews.size() indexes. It starts at 0, or at 3 when the first issue
		// is null, e.g. 5 mapped covers with a null first slot give indexes 3 to 7. Errors inside
		// the loop are swallowed without logging.
		if(issue == null)
		{
			start = 3;
			end = itemViews.size() + 3 ;
		}

		for(int i = start; i < end; i++) {
			try
			{
				String itemId = issues.get(i).getId();
				if (!itemId.equals(currentId)) {
					BaseIssueItemView itemView = itemViews.get(itemId);
					if (itemView != null)
					 itemView.lockClicks();
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	public void updateAllItemStates(){
		// The bound runs one past the map size, e.g. 4 mapped covers visit indexes 0 through 4. An
		// index past the end of the list throws inside the try and is logged.
		for(int i = 0;i < itemViews.size() + 1; i++) {

			try
			{

				if(issues != null && issues.size() > 0)
				{
					Issue issue = issues.get(i);
					if(issue != null)
					{
						String itemId = issue.getId();
						BaseIssueItemView itemView = itemViews.get(itemId);
						if (itemView != null) {
							itemView.updateState("updateStateItemIssues",false);
						}
					}
				}
			}
			catch(Exception e){
				Log.e(tag,tag+e);
			}
		}
	}
}
