/*
 * Base for story grids. onCreate reads the content type from the arguments, then onCreateView
 * inflates a shared layout, sizes the GridView for a phone or a tablet and calls the subclass's
 * setupContent. Loaded results arrive in onLoaded, which passes non-null lists to loadItems and
 * hides the loading layout in every case. On phones, a configuration change resets the column
 * count and the side padding of the container.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrotor.amreader.adapters.StoryListAdapter;
import com.garrotor.amreader.task.ListLoader;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridFragment extends BaseFragment implements ListLoader.ResultListener {

    protected GridListener listener;

    /* Data related */
    protected ArrayList<Story> stories;
    /**
     * Read from the arguments under ARG_TYPE_KEY, or an empty string when the fragment has no
     * arguments.
     */
    protected String type;

    protected static String ARG_TYPE_KEY = "";

    /* GridView properties */
    protected RelativeLayout container;
    protected GridView gridView;
    protected StoryListAdapter adapter;

    /* Loading Layout */
    protected LinearLayout loadingLayout;


    public interface GridListener {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the type of the content
        type = (getArguments() != null ) ? getArguments().getString(ARG_TYPE_KEY) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_layout, container, false);

        // setupContent is called only after these lookups, so subclasses can use gridView and
        // loadingLayout from it.
        gridView = (GridView) view.findViewById(R.id.item_content_list_view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

        // Phones get 1 column in portrait and 2 in landscape, with 18dp gaps. Tablets always get a
        // single column with no gaps.
        if(!DeviceUtils.isTablet(getActivity())) {
            // The container is looked up only on phones, which is also the only case in which
            // onConfigurationChanged pads it.
            this.container = (RelativeLayout) view.findViewById(R.id.base_container);
            gridView.setNumColumns((DeviceUtils.isLandscape(getActivity()) ? 2 : 1));
            gridView.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 18));
            gridView.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 18));
        }else {
            gridView.setNumColumns(1);
            gridView.setHorizontalSpacing(DensityUtil.dpToPx(getActivity(), 0));
            gridView.setVerticalSpacing(DensityUtil.dpToPx(getActivity(), 0));
        }

        // Set up the content
        setupContent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void setupContent();
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Only phones react here; tablets keep the single column set in onCreateView.
        if(!DeviceUtils.isTablet(getActivity())) {
            gridView.setNumColumns(DeviceUtils.isLandscape(getActivity()) ? 2 : 1);

            int marginSmall = DensityUtil.dpToPx(getActivity(),
                    40);
            int marginSmallSpecial = DensityUtil.dpToPx(getActivity(),
                    60);
            int marginMediumSpecial = DensityUtil.dpToPx(getActivity(),
                    100);
            // Both sides come out equal: 60dp in portrait and 100dp in landscape.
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
        // A null result skips loadItems but still clears the loading layout below.
        if (result != null) {
            loadItems(result);
        }

        // Posted to the grid's UI-thread queue, so the loading layout is hidden on the UI thread
        // after loadItems has returned.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives only non-null results from onLoaded; subclasses fill the grid from them.
     */
    public abstract void loadItems(List<Object> items);
}
