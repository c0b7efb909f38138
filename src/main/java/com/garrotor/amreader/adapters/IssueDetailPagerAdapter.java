/*
 * Serves a fixed two-page pager for one issue. The caller builds the description and contents
 * fragments and hands them in, and this adapter returns them by position and pads their titles.
 * Page 0 also receives the issue listener and is recorded in a weak-reference table keyed by the
 * issue id.
 */
package com.garrotor.amreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrotor.amreader.fragments.ContentMobileFragment;
import com.garrotor.amreader.fragments.DescriptionMobileFragment;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.IssueListener;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class IssueDetailPagerAdapter extends FragmentPagerAdapter{
	/**
	 * The page count is fixed at 2, whatever the length of the titles array.
	 */
	private static int tabCount = 2;
	String [] titles={"DESCRIPTION","CONTENTS"};
	Issue issue;
	IssueListener issueCallback;
	DescriptionMobileFragment descriptionFragment;
	ContentMobileFragment contentFragment;
	protected Hashtable<String, WeakReference<Fragment>> fragments = new Hashtable<String, WeakReference<Fragment>>();
	/**
	 * The titles array replaces the default one and must hold at least two entries, since
	 * getPageTitle reads indexes 0 and 1.
	 */
	public IssueDetailPagerAdapter(FragmentManager fm,Issue issue,String []titles,IssueListener issueCallback,DescriptionMobileFragment descriptionFragment
			, ContentMobileFragment contentFragment) {
        super(fm);
        this.issue=issue;
        this.titles=titles;
        this.issueCallback=issueCallback;
        this.descriptionFragment = descriptionFragment;
        this.contentFragment = contentFragment;
    }

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		// FragmentPagerAdapter calls this only when no fragment is already attached for a
		// position. So the listener and the table entry are set whenever page 0 is created or
		// re-created. Any index other than 0 or 1 yields null.
		switch (index) {
		case 0:
			descriptionFragment.setDownloadListener(issueCallback);
			fragments.put(issue.getId(), new WeakReference<Fragment>(descriptionFragment));
			fragment = (Fragment)descriptionFragment;
			break;
		case 1:
			fragment = (Fragment)contentFragment;
			break;
		default:
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return this.tabCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    // Positions 0 and 1 get three spaces on each side, e.g. "DESCRIPTION" becomes "
	    // DESCRIPTION   "; any other position gets an empty title.
	    String displayTitle = "";
	    if(position == 0)
	    	displayTitle = "   "+this.titles[position]+"   ";
		if(position == 1)
			displayTitle = "   "+this.titles[position]+"   ";
	    return displayTitle;
	}

}
