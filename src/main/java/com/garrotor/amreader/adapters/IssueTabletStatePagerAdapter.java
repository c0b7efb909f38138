/*
 * Creates one EachIssueViewTabletFragment per issue on demand and gives each the shared listener
 * through setOperationListener. The list and listener arrive through setIssueData, which must run
 * before the pager reads the count.
 */
package com.garrotor.amreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.garrotor.amreader.fragments.EachIssueViewTabletFragment;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.IssueListener;

import java.util.List;

public class IssueTabletStatePagerAdapter extends FragmentStatePagerAdapter{

    private static final String tag = IssueTabletStatePagerAdapter.class.getSimpleName();
    List<Issue> issues;
    /**
     * The last fragment created by getItem; because pages are prepared ahead, it may not be the
     * visible one.
     */
    Fragment currentFragment;
    IssueListener fragmentListener;

    public IssueTabletStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setIssueData(List<Issue> issueList,IssueListener listener)
    {
        Log.d(tag, "addIssueList");
        issues = issueList;
        fragmentListener = listener;
    }

    @Override
    public Fragment getItem(int position) {

        currentFragment = EachIssueViewTabletFragment.newInstance(issues.get(position));
        ((EachIssueViewTabletFragment)currentFragment).setOperationListener(fragmentListener);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return issues.size();
    }
}
