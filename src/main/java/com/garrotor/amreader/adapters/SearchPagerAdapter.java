package com.garrotor.amreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrotor.amreader.fragments.IssueSearchFragment;
import com.garrotor.amreader.fragments.SearchResultsFragment;
import com.garrotor.android.core.search.SearchResult;

import java.util.ArrayList;

/**
 * Two fixed tabs: article results at position 0 and issue results at position 1. The titles passed
 * to the constructor replace the defaults. The pages of a replaced adapter are removed, so a new
 * search shows its own results.
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private static int PAGE_COUNT = 2;
    String titles[] = {"ARTICLE","ISSUES"};
    ArrayList<SearchResult> searchResults;

    public SearchPagerAdapter(FragmentManager fm,ArrayList<SearchResult> searchResults,String[] titles) {
        super(fm);
        this.searchResults = searchResults;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // A position outside 0 and 1 returns null.
        Fragment f = null;
        switch (position) {
            case 0:
                f=SearchResultsFragment.newInstance(searchResults);
                break;
            case 1:
                f=IssueSearchFragment.newInstance(searchResults);
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title= "";
        if(position==0){
            // The article tab shows the total story count across all results. For example, two
            // results with 3 and 4 stories give "(7)". The issues tab shows the number of results.
            int count=0;
           for(SearchResult f: searchResults){
               count=f.getStories().size()+count;
           }
            title=titles[position]+" ("+count+")"+"    ";
        }
        if(position==1){
            title=titles[position]+" ("+searchResults.size()+")"+"    ";
        }
        return title;
    }
}
