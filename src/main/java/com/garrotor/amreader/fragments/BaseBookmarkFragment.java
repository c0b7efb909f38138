/*
 * Base for bookmark screens. A subclass inflates the layout, and when a ListLoader hands back
 * results, onLoaded shows them in a sticky-header grid on phones or in an expandable list on
 * tablets. onAttach must run first, because it caches the tablet flag and keeps the host activity
 * as the preview listener that item clicks are forwarded to. onCreateView looks up the list view
 * for the current device kind before it calls bindViews and then setupViews, so subclasses find it
 * already set. The adapters are built on the first load, and later loads only hand them new
 * results.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrotor.amreader.adapters.ExpandableSearchAdapter;
import com.garrotor.amreader.task.ListLoader;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.widgets.stickygridview.BookmarkGridAdapter;
import com.garrotor.amreader.widgets.stickygridview.StickyGridHeadersGridView;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.List;

public abstract class BaseBookmarkFragment extends BaseFragment implements ListLoader.ResultListener{
    public static final String TAG = BaseBookmarkFragment.class.getSimpleName();
    
    /**
     * Cached in onAttach; onConfigurationChanged and onLoaded read it to choose between the phone
     * grid and the tablet expandable list.
     */
    boolean isTablet;
    
    // Controllers and views
    MenuItemContentFragment.PreviewListener listener;

    /* Grid View properties */
    RelativeLayout container;
    /**
     * Looked up in onCreateView only on phones.
     */
    StickyGridHeadersGridView gridView;
    /**
     * Created on the first non-null load on phones and reused for every later load.
     */
    BookmarkGridAdapter gridAdapter;


    /**
     * Looked up in onCreateView only on tablets.
     */
    ExpandableListView expandableList;
    /**
     * Created on the first non-null load on tablets while an activity is attached; later loads
     * pass results to it through setResults.
     */
    ExpandableSearchAdapter expandableAdapter;

    /* Loading Layout */
    LinearLayout loadingLayout;

    public BaseBookmarkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            // A host that does not implement PreviewListener throws ClassCastException here. The
            // exception is logged and the fragment carries on without click callbacks.
            listener = (MenuItemContentFragment.PreviewListener) activity;
        }
        catch (Exception e) {
            Log.e(TAG, TAG + e);
        }

        isTablet = DeviceUtils.isTablet(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the subclass layout. onCreateView passes false for attachToRoot because the
     * fragment manager adds the returned view to the container itself.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           boolean attachToRoot);
    public abstract void setupViews();
    /**
     * Called by onCreateView after the base class has looked up the grid or the expandable list,
     * and before setupViews.
     */
    public abstract void bindViews(View view);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, false);

        // The device kind decides which list view the layout is expected to hold.
        if(!DeviceUtils.isTablet(getActivity())) {
            gridView = (StickyGridHeadersGridView) view.findViewById(R.id.sticky_grid_view_bookmark_list);
            if(gridView != null){
                // Phone portrait uses 1 column and landscape uses 2, matching
                // onConfigurationChanged.
                gridView.setNumColumns(DisplayUtils.isPortrait(getActivity()) ? 1 : 2);
            }
        }else {
            expandableList = (ExpandableListView) view.findViewById(R.id.expandable_bookmark_list);
        }

        // Returning true consumes every touch that reaches the root view, so touches on empty
        // areas do not pass through to views under this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bindViews(view);
        setupViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Phone branch only; it re-applies the column count for the new orientation.
        if(!isTablet){
            gridView.setNumColumns(DeviceUtils.isLandscape(getActivity()) ? 2 : 1);

            int marginSmall = DensityUtil.dpToPx(getActivity(),
                    20);
            int marginSmallSpecial = DensityUtil.dpToPx(getActivity(),
                    60);
            int marginMediumSpecial = DensityUtil.dpToPx(getActivity(),
                    100);
            // padding and paddingLandscape always come out equal: 60dp on both sides in portrait
            // and 100dp in landscape.
            int padding = (DisplayUtils.isPortrait(getActivity())) ?
                    marginSmallSpecial : marginMediumSpecial;
            int paddingLandscape =  (!DisplayUtils.isPortrait(getActivity())) ?
                    marginMediumSpecial : marginSmallSpecial;
            container.setPadding(padding, 0, paddingLandscape, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /*==================================================================================================
      /* Methods from ResultListener
     ==================================================================================================*/

    @Override
    public void onLoaded(List<Object> result) {
        // A null result leaves the current list untouched.
        if (result != null) {

            if(!isTablet){
                // The first load builds the adapter and wires up clicks; later loads only swap the
                // data.
                if(gridAdapter == null) {
                    gridAdapter = new BookmarkGridAdapter(getActivity(), listener, result,
                            R.layout.item_bookmark_group_layout, R.layout.item_content_layout);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // Each grid item view carries its holder as the view tag, and the
                            // holder's story is what the listener receives.
                            BookmarkGridAdapter.GridItemHolder holder =
                                    (BookmarkGridAdapter.GridItemHolder) arg1.getTag();
                            if (holder != null && listener != null) {
                                listener.onStoryClicked(holder.story);
                            }
                        }
                    });

                    gridView.setAdapter(gridAdapter);
                    gridView.setAreHeadersSticky(false);
                }else{
                    gridAdapter.setResults(result);
                }
            }else{
                // getActivity() is null once the fragment is detached. In that case no adapter is
                // built, and because expandableAdapter is still null the results are dropped.
                if(expandableAdapter == null && getActivity() != null) {
                    expandableAdapter = new ExpandableSearchAdapter(getActivity(), result, "");
                    expandableList.setAdapter(expandableAdapter);

                    // Uses the size of result as the number of groups and expands each one, so all
                    // bookmarks show at once.
                    for (int i = 0; i < result.size(); i++) {
                        expandableList.expandGroup(i);
                    }

                    expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Consuming group clicks stops the list from collapsing a group, so
                            // the groups expanded above stay open.
                            return true;
                        }
                    });

                    expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                    int childPosition, long id) {

                            // Children carry a ContentViewHolder tag, and its story is forwarded
                            // to the listener.
                            ExpandableSearchAdapter.ContentViewHolder holder = (ExpandableSearchAdapter.ContentViewHolder) v.getTag();
                            if (holder != null && listener != null) {
                                listener.onStoryClicked(holder.story);
                            }

                            // The click is not consumed here
                            return false;
                        }
                    });
                }else if(expandableAdapter != null){
                    expandableAdapter.setResults(result);
                }
            }
        }
    }
}
