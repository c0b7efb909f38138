/*
 * Shows search hits as a grid of stories, with each story labelled by the name of the issue it
 * belongs to. The results come in through the fragment arguments; when the view is created, a
 * background task gathers all stories, looks up each distinct issue once, and only then attaches
 * the adapter with the resulting id-to-name map. The span count depends on device type and
 * orientation and is updated on configuration changes for phones.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrotor.amreader.adapters.SearchResultAdapter;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueSearchFragment extends Fragment {
    public static final String TAG = IssueSearchFragment.class.getSimpleName();

    ArrayList<SearchResult> results;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    MenuItemContentFragment.PreviewListener listener;

    public static IssueSearchFragment newInstance(ArrayList<SearchResult> searchResults){
        IssueSearchFragment instance = new IssueSearchFragment();
        Bundle mBundle = new Bundle();
        // The results travel in the arguments bundle under "searchResult", which onCreate reads
        // back.
        mBundle.putParcelableArrayList("searchResult",searchResults);
        instance.setArguments(mBundle);
        Log.d("SEARCH","IssueResultSearchFragment");
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement PreviewListener, the failure is logged and
            // listener stays null, which is what the adapter then receives.
            listener = (MenuItemContentFragment.PreviewListener) activity;
        }catch (Exception e){Log.e(TAG,TAG+e);}
        Log.d("SEARCH","onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = getArguments().getParcelableArrayList("searchResult");
        Log.d("SEARCH","onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_isssue_search, container, false);
        recyclerView = (RecyclerView)v.findViewById(R.id.rv_result_search_issue);
        recyclerView.setHasFixedSize(true);

        // Phones get 6 columns in landscape and 3 in portrait; tablets always get 2.
        if(!DeviceUtils.isTablet(getActivity())){
            if (DeviceUtils.isLandscape(getActivity()))
            {
                layoutManager = new GridLayoutManager(getActivity(),6);
            }
            else
            {
                layoutManager = new GridLayoutManager(getActivity(),3);
            }
        }else{
            layoutManager = new GridLayoutManager(getActivity(),2);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tablets use 16 dp of item spacing and phones 24 dp.
        if(DeviceUtils.isTablet(getActivity())){
            final int spacing = DisplayUtils.dpToPx(getActivity(), 16);
            recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        }else{
            final int spacing = DisplayUtils.dpToPx(getActivity(), 24);
            recyclerView.addItemDecoration(new SpacingDecoration(spacing));
            if (DeviceUtils.isLandscape(getActivity()))
            {
                recyclerView.getLayoutManager();
            }
        }

        // issue id -> issue name, filled in the background
        final Map<String,String> issueTitles = new HashMap<>();
        Log.d("SEARCH","onCreateView");
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {

                List<Story> stories = new ArrayList<>();

                for(SearchResult result:results){
                    Log.d("SEARCH","doInBackground SearchResult");
                    stories.addAll(result.getStories());
                }

                long start = System.currentTimeMillis();
                Log.d("SEARCH","doInBackground start: "+start);
                for(Story story: stories){
                    // Each issue id is looked up once; ids whose lookup returns null are not
                    // stored, so they are looked up again for every story that carries them.
                    if (!issueTitles.containsKey(story.getIssueId())) {
                        Log.d("SEARCH","doInBackground story issue ID: "+story.getIssueId()+"|"+stories.size());
                        Issue issue = IssueController.getInstance(getActivity()).getIssue(story.getIssueId());
                        if (issue != null) {
                            issueTitles.put(issue.getId(), issue.getIssueName());
                        }
                    }
                }
                long lost = System.currentTimeMillis() -start;
                Log.d("SEARCH","doInBackground lost time: "+lost);
                Log.d("SEARCH","doInBackground sDONE");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Log.d("SEARCH","onPostExecute0");
                super.onPostExecute(aVoid);
                // The adapter is attached only after all issue names are resolved, so the list
                // stays empty until the task ends.
                recyclerView.setAdapter(new SearchResultAdapter(results, issueTitles, getActivity(),listener));
                Log.d("SEARCH","onPostExecute1");
            }
        }.execute();

        return v;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Only phones change span count here; tablets keep their 2 columns.
        if(!DeviceUtils.isTablet(getActivity())){
            if (DeviceUtils.isLandscape(getActivity())) {
                layoutManager.setSpanCount(6);
            } else {
                layoutManager.setSpanCount(3);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int margin;

        public SpacingDecoration(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the margin above and to its right, with no left or bottom offset.
            outRect.set(0, margin, margin, 0);
        }
    }



}
