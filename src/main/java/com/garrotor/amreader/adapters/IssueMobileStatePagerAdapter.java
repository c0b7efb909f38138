/*
 * Pages through issues with one EachIssueViewMobileTabLayoutFragment each, created on demand from
 * a list supplied after construction. Each new fragment gets the shared issue listener and the
 * id-to-position map. setIssueData must run before the pager asks for the count, because getCount
 * reads the list directly.
 */
package com.garrotor.amreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.garrotor.amreader.fragments.EachIssueViewMobileTabLayoutFragment;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.IssueListener;

import java.util.List;
import java.util.Map;

public class IssueMobileStatePagerAdapter extends FragmentStatePagerAdapter{

    private static final String TAG = IssueMobileStatePagerAdapter.class.getSimpleName();
    List<Issue> issues;
    IssueListener fragmentListener;
    /**
     * Handed as is to each fragment through setTabPositions.
     */
    Map<String,Integer> issuePositions;
    /**
     * Holds the fragment created last. The pager prepares neighbouring pages ahead of time, so
     * this is not necessarily the one on screen.
     */
    Fragment currentFragment;

    public IssueMobileStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setIssueData(List<Issue> issueList,IssueListener listener,Map<String,Integer> stateList)
    {
        issues = issueList;
        fragmentListener = listener;
        issuePositions = stateList;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem: " + position);
        // FragmentStatePagerAdapter calls this whenever a page needs a new fragment instance. The
        // listener and positions are applied after newInstance, so they are set again each time a
        // page is rebuilt.
        currentFragment = EachIssueViewMobileTabLayoutFragment.newInstance( issues.get(position));
        ((EachIssueViewMobileTabLayoutFragment)currentFragment).setIssueListener(fragmentListener);
        ((EachIssueViewMobileTabLayoutFragment)currentFragment).setTabPositions(issuePositions);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return issues.size();
    }
}
