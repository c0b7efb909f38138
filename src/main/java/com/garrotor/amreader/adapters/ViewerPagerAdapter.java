/*
 * Pages through RSS items with one StoryFragment each. Each fragment is built from the item's
 * title, link and icon URL, plus a two-character code that depends on whether the page is first,
 * last or in between. Every fragment shares the same callback.
 */
package com.garrotor.amreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.garrotor.amreader.fragments.StoryFragment;
import com.garrotor.amreader.listeners.NewsItemCallback;
import com.garrotor.android.core.model.rss.RssCategory;

import java.util.List;

public class ViewerPagerAdapter extends FragmentPagerAdapter {

	List<RssCategory> items;
	int initialPosition;
	NewsItemCallback pageListener;
	 
	public ViewerPagerAdapter(FragmentManager fragmentManager,List<RssCategory> items, int initialPosition, NewsItemCallback listener) {
		 super(fragmentManager);
		this.items = items;
		this.initialPosition = initialPosition;
		this.pageListener = listener ; 
	}
	 
	
 
	@Override
	public Fragment getItem(int position) {
		String navigation = getNavigationCode(position);
		Log.i("ViewerPagerAdapter", "getItem navigate: "+navigation+"|"+position+"|"+items.size());
		StoryFragment storyFragment = StoryFragment.newInstance(items.get(position).getTitle(),items.get(position).getLink(),navigation,items.get(position).getIconUrl());
		storyFragment.setCallback(pageListener);
		return storyFragment;
	}
	
	/**
	 * Position 0 gives "01", the last position gives "10" and any other gives "11". A one-item
	 * list gives "01", because the first check wins.
	 */
	private String getNavigationCode(int position) {
		String ret = "11";
		
		if (position == 0)
		{
			ret = "01";
		}
		else if (position == items.size() - 1)
		{
			ret = "10";
		}
		
		return ret;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page reports the same fixed title.
		return "LATEST NEWS XXX";
	}
	

}
