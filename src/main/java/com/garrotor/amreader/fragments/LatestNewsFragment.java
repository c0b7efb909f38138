/*
 * Shows RSS channels as swipeable tabs: a ViewPager holds one RssListFragment per channel, and a
 * tab strip sits above it. Attaching starts ContentManager's feed-link parsing, and onCreateView
 * styles the strip and calls loadChannels. When the network is up, a ChannelLoadTask runs in the
 * background. It waits until ContentManager's channel count matches its item count or the network
 * drops, then sorts the channels and builds a TabPagerAdapter. It installs that adapter on the
 * main thread afterwards. The channels list and the loadTask field are shared between the fragment
 * and its inner task.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.widgets.SlidingTabLayoutSearch;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.model.rss.RssChannel;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LatestNewsFragment extends Fragment {

    private static final String TAG = LatestNewsFragment.class.getSimpleName();
    private ProgressBar progressBar;
    private SlidingTabLayoutSearch tabLayout;
    private ViewPager viewPager;
    private ChannelLoadTask loadTask;
    /**
     * Starts empty, is replaced by ContentManager's list in loadChannels and again in
     * doInBackground, and onPostExecute reads its size to decide whether the tab strip shows.
     */
    private List<RssChannel> channels = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach parse Rss links now way 3rd");
        // doInBackground later polls ContentManager until its channel list reaches
        // getRssItemCount, so the channels it shows come from the shared ContentManager state
        // touched by this call.
        ContentManager.getInstance(activity).parseRssFeedLinks2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_news_tabs, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_latest_news);
        tabLayout = (SlidingTabLayoutSearch) view.findViewById(R.id.tabs_latest_news);
        // The colour string is "#" followed by partnerId, so partnerId must be hex digits
        // Color.parseColor accepts, such as six digits for RGB; otherwise parseColor throws
        // IllegalArgumentException.
        tabLayout.setBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
        tabLayout.setSelectedIndicatorColors(Color.WHITE);
        int paddingDefault = DisplayUtils.dpToPx(getActivity(), 60);
        // Tablets get 55 dp of left padding and phones 60 dp, both converted to pixels for the
        // current display.
        int padding = DeviceUtils.isTablet(getActivity()) ? DisplayUtils.dpToPx(getActivity(), 55) : paddingDefault;
        tabLayout.setPadding(padding, 0, 0, 0);
        progressBar = (ProgressBar) view.findViewById(R.id.pgb_loading_latest_news);
        // Runs last because loadChannels uses progressBar, tabLayout and viewPager, which are
        // bound just above.
        loadChannels();
        return view;
    }

    private void loadChannels() {
        // Channels load only while the network is available; otherwise the tabs are hidden and
        // the no-network message is shown.
        if (ReaderConstants.networkAvailable) {
            channels = ContentManager.getInstance(getActivity()).getRssChannels();
            progressBar.setVisibility(View.VISIBLE);
            // An AsyncTask can be executed only once, so each call builds a fresh task bound to
            // the current pager.
            loadTask = new ChannelLoadTask(viewPager);
            // The task starts 350 ms later on the main thread; loadTask is read when the Runnable
            // runs, and nothing starts if it has been cleared by then.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    if (loadTask != null) {
                        loadTask.execute();
                    }
                }
            }, 350);
        } else {
            // With no network the spinner is hidden only if it was showing, and the whole tab
            // strip is removed.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            tabLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.text_no_network_search), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle; it reads no arguments.
     */
    public static LatestNewsFragment newInstance() {
        LatestNewsFragment fragment = new LatestNewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field stops a start that is still waiting in the Handler, but a task
        // already running keeps going and still touches tabLayout and progressBar when it
        // finishes.
        if (loadTask != null) {
            loadTask = null;
        }
    }

    /**
     * Gathers and orders the channels off the main thread and builds the pager adapter, then
     * attaches it in onPostExecute on the main thread.
     */
    private class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        ViewPager pager;
        TabPagerAdapter pagerAdapter;

        public ChannelLoadTask(ViewPager pager) {
            this.pager = pager;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e(TAG, "Way 3, call  parse rss links when attach");
            // wait until every RSS link has been parsed into a channel
            while ((ContentManager.getInstance(getActivity()).getRssChannels().size() != ContentManager.getInstance(getActivity()).getRssItemCount()) && ReaderConstants.networkAvailable);
            // The wait above also ends when networkAvailable turns false, so this list may hold
            // fewer channels than getRssItemCount reports.
            channels = ContentManager.getInstance(getActivity()).getRssChannels();
            try {
                // Sorts ascending by each channel item's order parsed as an int, so orders "2" and
                // "10" give 2 < 10 and "2" comes first. A value that fails to parse makes that
                // pair compare as equal.
                Collections.sort(channels, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareChannels((RssChannel)o1, (RssChannel)o2);
                    }
                    public int compareChannels(RssChannel emp1, RssChannel emp2) {
                        try {
                            int r1 = Integer.parseInt(emp1.getItem().getOrder());
                            int r2 = Integer.parseInt(emp2.getItem().getOrder());
                            if(r1 > r2) {
                                return 1;
                            }else if(r1 < r2) {
                                return -1;
                            }else {
                                return 0;
                            }
                        }catch (Exception e){
                            Log.e("","Error Sort Latest New");
                        }
                        return 0;
                    }
                });
            }catch (Exception e){
                Log.e("LatestNewsFragment","Error setAdapterTask");
            }
            Log.e("LatestNewsFragment","RENDER data " + channels.size());
            // The adapter uses the child fragment manager, so the tab fragments belong to this
            // fragment; it is only filled here and is attached later.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

            for (RssChannel rssChannel : channels) {
                Log.e("LN", "NOT rssChannel: " + rssChannel.getCategories().size());
                // Adds one tab per channel in sorted order, passing the channel's categories to
                // the list fragment and its item title as the tab label.
                pagerAdapter.addFragment(RssListFragment.newInstance(
                        (ArrayList) rssChannel.getCategories()), rssChannel.getItem().getTitle());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is set only when both the pager and the adapter exist.
            if (pager != null && pagerAdapter != null) {
                pager.setAdapter(pagerAdapter);
            }
            // Exactly one channel hides the strip, since a single tab needs no switching; zero or
            // several channels show it.
            if(channels.size() == 1){
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
            }
            // The strip is bound to the pager after the adapter is set, including when the strip
            // has just been hidden.
            tabLayout.setViewPager(pager,null,R.color.white, R.color.white);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
