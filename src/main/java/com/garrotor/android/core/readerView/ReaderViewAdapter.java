/*
 * Supplies one fragment per display entry, chosen by the entry's view type, for the reader pager.
 * Story pages become a StoryPageFragment when the issue's design pack reader version is "1" and a
 * TextModeFragment otherwise. Story fragments are registered under their entry's image URL when
 * created and unregistered when the pager destroys them. refreshPage can then call onFinished on
 * every live story fragment after display settings change.
 */
package com.garrotor.android.core.readerView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.readerView.itemView.AdFragment;
import com.garrotor.android.core.readerView.itemView.ContactFragment;
import com.garrotor.android.core.readerView.itemView.CoverFragment;
import com.garrotor.android.core.readerView.itemView.StoryPageFragment;
import com.garrotor.android.core.readerView.itemView.TextModeFragment;
import com.garrotor.android.core.readerView.a.ReaderDoneListener;
import com.garrotor.android.core.readerView.a.ReaderTapListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class providing the reader pages
 */
public class ReaderViewAdapter extends FragmentStatePagerAdapter {

	/**
	 * Replaced by the list passed to the constructor, which is the same list AMReaderView updates
	 * in applyDisplaySettings.
	 */
	private ArrayList<StoryDataDisplay> storyDisplays = new ArrayList<StoryDataDisplay>();
	Fragment currentFragment;
    private ReaderDoneListener currentPage;
    /**
     * Maps an image URL to a live story fragment; storyIds records the registration order used
     * when notifying them.
     */
    private HashMap<String, ReaderDoneListener> fragmentsByStoryId = new HashMap<String,ReaderDoneListener>();
    private ArrayList<String> storyIds = new ArrayList<String>();
    private String tag = ReaderViewAdapter.class.getSimpleName();
    private ReaderTapListener readerViewListener;
    private Issue issue;
    private boolean verticalScrollEnabled;


    public ReaderViewAdapter(FragmentManager fm, 
			ReaderTapListener readerViewListener,
			Context context,
			ArrayList<StoryDataDisplay> storieslist,
			Issue issue,
            boolean verticalScroll)
	{
		super(fm);
		this.storyDisplays = storieslist;
		this.issue = issue;
		this.readerViewListener = readerViewListener;
		this.verticalScrollEnabled = verticalScroll;
	}

	
	@Override
	public Fragment getItem (int position) {
		
		StoryDataDisplay sdd = storyDisplays.get(position);

	    StoryDataDisplay.ViewType type = sdd.getViewType();
		
		switch (type) {
			case COVER:
				currentFragment = CoverFragment.newInstance(sdd);
	          
			break;	
			case STORY_VIEW:
				Log.d(tag, "getReaderVersionOffLine: " + issue.getDesignPackReaderVersion());
				// The exact string "1" selects the page-style fragment; any other version gets
				// text mode, with the vertical scroll flag.
				if(issue.getDesignPackReaderVersion().equals("1")) {
					currentFragment = StoryPageFragment.newInstance(sdd, issue);
                    ((StoryPageFragment) currentFragment).setListener(readerViewListener);
				} else {
					currentFragment = TextModeFragment.newInstance(position, sdd, issue, verticalScrollEnabled);
                    ((TextModeFragment) currentFragment).setReaderListener(readerViewListener);
				}
				// Both story fragment types must implement ReaderDoneListener, because
				// registerFragment casts to it.
				registerFragment(currentFragment, sdd);
			break;
			case THANKS_PAGE:
				currentFragment =  new ContactFragment();
                ((ContactFragment) currentFragment).setListener(readerViewListener);
			break;
			case ADS:
				Fragment newAdFragment = new AdFragment();
	            currentFragment = AdFragment.newInstance(sdd);
                ((AdFragment) currentFragment).setOnTapListener(readerViewListener);
			break;
		}	//end of switch
		
				
		return currentFragment;
	}
	

	/**
	 * Only story pages reach here, so only they are later notified by refreshStoryPages.
	 */
	private void registerFragment(Fragment fragment, StoryDataDisplay sdd)
	{

		currentPage = (ReaderDoneListener)fragment;
        
        fragmentsByStoryId.put(sdd.getImageUrl(), currentPage);
       
        String shotid = sdd.getImageUrl();
        storyIds.add(shotid);
	}
	
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       
        return super.instantiateItem(container, position);
    }
	
	@Override
	public boolean isViewFromObject(View view, Object fragment) 
	{
		// A page matches the fragment whose root view it is; a null object never matches.
		return fragment!=null&&((Fragment)fragment).getView()==view;
	}
	
	
	@Override
	public int getCount() {
		return storyDisplays.size();
	}
	

	/**
	 * Destroy/remove adapter fragment from view pager
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
			
		// Unregisters before the base class removes the fragment. For non-story pages the key is
		// absent and nothing changes.
		removeFragment(position);

		super.destroyItem(container, position, object);
	}
	
	

    private void removeFragment(int position) {
        String storyId = storyDisplays.get(position).getImageUrl();

        if(fragmentsByStoryId.size() > 0){
            // HashMap.remove by key; storyIds.remove below drops only the first equal entry.
            fragmentsByStoryId.remove(storyId);
        }
        
        storyIds.remove(storyId);
    }
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

    /**
     * The base adapter's default item position keeps existing fragments in place, so live story
     * fragments are also told directly through onFinished.
     */
    public void refreshPage(int currentPosition) {
        this.notifyDataSetChanged();
        String storyId = storyIdAt(currentPosition);
        if(storyId != null){
            refreshStoryPages(storyId);
        }
    }
    
     private String storyIdAt(int currentPosition) {
        // Throws if the position is outside the list, for example 0 on an empty issue.
        StoryDataDisplay  sdd = storyDisplays.get(currentPosition);
        return sdd.getImageUrl();
    }

    public void refreshStoryPages(String storyId) {
        if(fragmentsByStoryId.size() > 0){
            // Despite its name, this list includes the current story's fragment, placed first.
            ArrayList<ReaderDoneListener> fragments = fragmentsExcept(storyId);
            for (ReaderDoneListener view : fragments) {
                view.onFinished();
            }
        }
    }

    // the fragment of the given story first, then all other registered ones
    private ArrayList<ReaderDoneListener> fragmentsExcept(String storyId) {
        ArrayList<ReaderDoneListener> alFragments = new ArrayList<ReaderDoneListener>();
        ReaderDoneListener  currentFragment = fragmentsByStoryId.get(storyId);
        if(currentFragment != null){
            alFragments.add(currentFragment);
        }
        for (String id : storyIds) {
                ReaderDoneListener other = fragmentsByStoryId.get(id);
                // Skips the given id, which was already added first, and ids whose fragment has
                // been unregistered.
                if(!id.equals(storyId) && other != null){
                    alFragments.add(other);
                }
        }
        return alFragments;
    }


    public ArrayList<StoryDataDisplay> getStoryDisplays() {
        return storyDisplays;
    }
}
