/*
 * Supplies the tabs of an issue pager as IssueListFragment pages, one per title, building each
 * fragment once and keeping it in a field for reuse. Each getItem call also re-applies the tab's
 * list mode: tab 0 lists all issues, tab 1 shows the special list when there are three titles and
 * the library otherwise, and tab 2 shows the library. getItemPosition asks every fragment it is
 * given to refresh its library, so a notifyDataSetChanged call refreshes the live pages. The
 * constructor also publishes the issue list to ReaderApplication.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.fragments.IssueListFragment;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.DeviceUtils;

import java.util.ArrayList;

public class IssuePagerAdapter extends FragmentStatePagerAdapter {

    private static final String LOG_TAG = IssuePagerAdapter.class.getSimpleName();
    private String[] titles;
    /**
     * Only positions 0 to 2 have a fragment. With more than three titles, getItem returns null for
     * the extra positions.
     */
    private IssueListFragment firstFragment;
    private IssueListFragment secondFragment;
    private IssueListFragment thirdFragment;

    private Context context;

    private ArrayList<Issue> issues;
    private boolean isTablet;

    public IssuePagerAdapter(Context context,
                             FragmentManager fragmentManager,
                             String[]titles,
                             ArrayList<Issue> issues) {
        super(fragmentManager);
        this.context = context;
        this.titles = titles;
        this.issues = issues;
        // Exposes the same list to ReaderApplication before any page is built.
        ReaderApplication.getInstance().setIssues(issues);
        isTablet = DeviceUtils.isTablet(this.context);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;

        switch (position) {
            case 0:
                if(firstFragment == null)
                    firstFragment = IssueListFragment.newInstance(position, titles.length, issues, isTablet);
                firstFragment.setListMode(IssueListFragment.ListMode.ALL);
                Log.e(LOG_TAG, "fragmentTab1 : "+firstFragment.hashCode());
                result = firstFragment;
                break;
            case 1:
                // Makes the pager call getItemPosition for the pages already attached, which
                // refreshes their libraries before the second tab's fragment is returned.
                notifyDataSetChanged();
                if(secondFragment == null)
                    secondFragment = IssueListFragment.newInstance(position, titles.length, issues, isTablet);

                secondFragment.setListMode(titles.length == 3 ?
                        IssueListFragment.ListMode.SPECIAL : IssueListFragment.ListMode.MY_LIBRARY);

                result = secondFragment;
                Log.e(LOG_TAG, "fragmentTab2 : "+secondFragment.hashCode() + "|" + secondFragment.getListMode());
                break;
            case 2:
                if(thirdFragment == null)
                    thirdFragment = IssueListFragment.newInstance(position, titles.length, issues, isTablet);
                thirdFragment.setListMode(IssueListFragment.ListMode.MY_LIBRARY);
                result = thirdFragment;
                Log.e(LOG_TAG, "fragmentTab3 : "+thirdFragment.hashCode());
                break;
        }
        return result;
    }


    /**
     * Refreshes only when the current tab is the last one: index 2 with three titles, or index 1
     * with two. Both of those are in library mode. Any exception from getItem or from the refresh
     * is swallowed.
     */
    public void refreshLibrary(int currentItem){
        if(currentItem == titles.length - 1)
            try{
                Log.e(LOG_TAG, "refreshLibrary : ");
                ((IssueListFragment) getItem(currentItem)).refreshLibrary();
            }catch(Exception e){
            }
    }

    @Override public int getItemPosition(Object object) {

        if(object instanceof IssueListFragment)
            ((IssueListFragment) object).refreshLibrary();
        // The superclass result keeps every page where it is, so this override only adds the
        // refresh side effect and does not move pages.
        return super.getItemPosition(object);
    }



    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence)titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){


            try{
                super.destroyItem(container, position, object);

                // After the state adapter detaches the page, the fragment is also removed through
                // its own FragmentManager. If it has none, or the commit fails, the exception is
                // logged and ignored.
                FragmentTransaction ft1 = ((Fragment)object).getFragmentManager().beginTransaction();
                ft1.remove((Fragment)object);
                ft1.commit();

            }catch(Exception e){
                Log.e(LOG_TAG, LOG_TAG + e);
            }

    }

}
