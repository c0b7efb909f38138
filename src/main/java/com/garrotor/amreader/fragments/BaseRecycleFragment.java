/*
 * Base for RecyclerView story lists. onCreate takes the content key from the arguments.
 * onCreateView inflates the shared layout, installs an empty adapter, sets up the grid layout
 * manager and item spacing, then calls setupContent. When results come back through onLoaded,
 * non-null lists go to loadItems, and the loading layout is hidden while the list is shown. The
 * protected adapter and layoutManager fields let subclasses replace what this class installs.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrotor.amreader.task.ListLoader;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.ItemDividerDecoration;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleFragment extends BaseFragment implements ListLoader.ResultListener {

    protected BaseListener listener;

    /* Container Layout */
    protected RelativeLayout container;
    protected LinearLayout loadingLayout;

    /* Data related */
    protected ArrayList<Story> stories;
    /**
     * Content key read from the arguments under ARG_CONTENT_KEY, or an empty string when there are
     * no arguments.
     */
    protected String type;

    /**
     * Argument key under which the subclasses' newInstance methods store their content key, read
     * back in onCreate.
     */
    protected static String ARG_CONTENT_KEY = "RssContents";

    /* RecyclerView properties */
    protected RecyclerView recyclerView;
    /**
     * Starts as the empty placeholder from onCreateView and is replaced by the adapter that
     * setupContent or loadItems builds.
     */
    protected RecyclerView.Adapter adapter;
    protected RecyclerView.LayoutManager layoutManager;


    public interface BaseListener {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the type of the content
        type = (getArguments() != null) ? getArguments().getString(ARG_CONTENT_KEY) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recycle_fragment_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.item_content_list_view);
        // A zero-item placeholder gives the RecyclerView an adapter before any data loads. The
        // null from onCreateViewHolder is never reached while getItemCount returns 0.
        recyclerView.setAdapter(
                new RecyclerView.Adapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return null;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                    }

                    @Override
                    public int getItemCount() {
                        return 0;
                    }
                }
        );
        // Set this if you know the items are going to be of fixed size
        recyclerView.setHasFixedSize(true);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

        // Set up the RecyclerView's Layout
        setupLayout(view);

        // Set up the content
        setupContent();

        return view;
    }

    /**
     * Portrait gets 2 grid columns and landscape gets 1. The list padding is given in raw pixels
     * rather than dp, unlike the 18dp item gaps.
     */
    protected void setupLayout(View view){
        layoutManager = new GridLayoutManager(getActivity(), (DisplayUtils.isPortrait(getActivity()) ? 2 : 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(60, 40, 60, 40);
        // On phones, items get an 18dp right and bottom gap and the container is looked up.
        // Tablets draw a divider drawable between items instead.
        if(!DeviceUtils.isTablet(getActivity())){
            container = (RelativeLayout) view.findViewById(R.id.base_recycle_container);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.right = DensityUtil.dpToPx(getActivity(), 18);
                    outRect.bottom = DensityUtil.dpToPx(getActivity(), 18);
                }
            });
        }else {
            recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), R.drawable.content_list_divider));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // A null result skips loadItems but still swaps the loading layout for the list.
        if (result != null) {
            loadItems(result);
        }

        // Runs on the UI thread after loadItems returns, hiding the loading layout and making the
        // list visible.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called at the end of onCreateView, once recyclerView, loadingLayout and the layout manager
     * are set.
     */
    public abstract void setupContent();

    /**
     * Receives only non-null loader results.
     */
    public abstract void loadItems(List<Object> items);
}
