/*
 * Shows a swipeable pager of RSS stories that opens at the story the caller chose. newInstance
 * copies the list into the arguments and picks the start index. onCreate reads both values back,
 * and onCreateView inflates the layout and shows a waiting panel. onActivityCreated then builds
 * the adapter, jumps to the start page and hides the panel. A page-change listener keeps
 * currentIndex in step with the page the user swipes to.
 */
package com.garrotor.amreader.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrotor.amreader.adapters.ViewerPagerAdapter;
import com.garrotor.amreader.listeners.NewsItemCallback;
import com.garrotor.amreader.view.LatestViewPager;
import com.garrotor.android.core.model.rss.RssCategory;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class NewsViewerFragment extends Fragment implements NewsItemCallback{

    ViewerPagerAdapter pagerAdapter;
    LatestViewPager viewPager;
    /**
     * Restored from the arguments in onCreate and handed to the adapter unchanged.
     */
    List<RssCategory> stories;
    /**
     * Starts as the index chosen in newInstance, and afterwards follows the selected page through
     * setCurrentIndex.
     */
    int currentIndex;
    View rootView;
    LinearLayout waitingLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so instances must be created through
        // newInstance.
        stories = (List<RssCategory>) getArguments().getSerializable("listRss");
        currentIndex = getArguments().getInt("current");
    }

    public static NewsViewerFragment newInstance(List<RssCategory> listRss, int currentIndex) {
        NewsViewerFragment fragment = new NewsViewerFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the Bundle holds a Serializable value whatever
        // List type was passed in.
        args.putSerializable("listRss", new ArrayList<RssCategory>(listRss));
        int position = currentIndex;
        // The first item flagged selected wins over the currentIndex argument. For example, with
        // five items and item 2 selected, current is 2 even if 0 was passed. With no item
        // selected, the argument is kept.
        if(listRss != null && listRss.size() > 0) {
            for (int i = 0; i < listRss.size(); i++) {
                if(listRss.get(i).isSelected()) {
                    position = i;
                    break;
                }
            }
        }
        Log.d("NEWS", "selected position: "  + position);
        args.putInt("current", position);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsViewerFragment(){ }


    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflate.inflate(R.layout.latest_news_viewer_fragment, null);
        findViews();
        // Stays visible until setupPager has attached the adapter.
        waitingLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager is built here rather than in onCreateView, after findViews has set viewPager
        // and waitingLayout.
        setupPager();
    }

    private void  findViews(){
        viewPager = (LatestViewPager) rootView.findViewById(R.id.latest_viewpager);
        waitingLayout = (LinearLayout) rootView.findViewById(R.id.waiting_layout_news_list);
    }


    private void setupPager(){
        // The child fragment manager is used so the story pages belong to this fragment. This
        // fragment is passed as the NewsItemCallback.
        pagerAdapter = new ViewerPagerAdapter(getChildFragmentManager(), stories, currentIndex, this);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the start page chosen in newInstance, with a smooth scroll.
        viewPager.setCurrentItem(currentIndex, true);
        waitingLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("NEWS", "onPageSelected addOnPageChangeListener " + position);
                // Records the page the user lands on. Nothing here reloads the pager with it.
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

}
