/*
 * Shows the related apps list from ContentManager in a grid, with two columns in landscape and one
 * otherwise, and adjusts the grid's padding on configuration changes on non-phone devices.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.garrotor.amreader.adapters.RelatedAppsAdapter;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.model.RelatedAppList;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class RelatedAppsFragment extends BaseFragment {
    private Context context;
    private RelatedAppsAdapter adapter;
    private RelativeLayout progressContainer;
    private GridView gridView;
    private RelatedAppList relatedApps;
    private boolean isTablet;
    View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        isTablet = DeviceUtils.isLandscape(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; findViews later reads its views from this stored root.
        rootView = inflater.inflate(R.layout.related_app_fragment,
                null);
        return rootView;
    }

    /**
     * Views are found here, after onCreateView has stored rootView; the order matters because
     * updateColumns and showRelatedApps both need the grid.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();

        initEmptyState();

        loadRelatedApps();
    }

    private void initEmptyState() {

    }

    /**
     * Recomputes the columns, then on non-phone devices sets the side padding: zero in landscape,
     * otherwise 100 dp on the left and 80 dp on the right, with top and bottom always zero.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
        int padding = 0;

        // Shadows the field with a fresh landscape check.
        boolean isTablet = DeviceUtils.isLandscape(context);

        if (!DeviceUtils.isPhone(getActivity())) {
            padding = DensityUtil.dpToPx(getActivity(), 0);
            int left = DensityUtil.dpToPx(getActivity(), 60);
            int right = DensityUtil.dpToPx(getActivity(), 80);
            int bottom = DensityUtil.dpToPx(getActivity(), 100);
            gridView.setPadding(isTablet ? padding : bottom, padding, isTablet ? padding : right, 0);
        }
    }

    /**
     * Takes the list returned by getRelatedApps and shows it at once, building a new adapter each
     * time.
     */
    private void loadRelatedApps() {
        relatedApps = ContentManager.getInstance(context).getRelatedApps();
        showRelatedApps(relatedApps);

    }

    private void findViews() {
        progressContainer = (RelativeLayout) rootView.findViewById(R.id.view_group_progressbar);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        updateColumns();
    }

    /**
     * Also refreshes the isTablet field, so later reads match the current orientation.
     */
    private void updateColumns() {
        isTablet = DeviceUtils.isLandscape(context);
        if (isTablet) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(1);
        }
    }

    private void showRelatedApps(RelatedAppList relatedApps) {
        adapter = new RelatedAppsAdapter(context, relatedApps);
        gridView.setAdapter(adapter);
    }
}
