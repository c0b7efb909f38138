/*
 * Shows a grid of RSS categories passed in through the arguments, with items of mixed widths.
 * setupLayout creates a GridLayoutManager with 2 columns on phones and 12 otherwise, and a span
 * lookup gives each position its width. setupContent builds the adapter from the arguments, swaps
 * the loading panel for the list, and adds right-hand spacing to chosen cells. The attached
 * activity becomes the listener for story taps when it implements RssListListener.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.garrotor.amreader.adapters.LatestNewsAdapter;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.model.rss.RssCategory;
import com.garrotor.android.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class RssListFragment extends BaseRecycleFragment {

    private static final String tag = RssListFragment.class.getSimpleName();

    public interface RssListListener extends BaseListener {
        void onStorySelected(RssCategory category, List<RssCategory> stories);
    }


    public RssListFragment() {
        // Required empty public constructor
    }

    public static RssListFragment newInstance(ArrayList<RssCategory> listRssContent) {
        RssListFragment fragment = new RssListFragment();
        Bundle args = new Bundle();
        // The list is stored whole, and setupContent reads it back under the same key.
        args.putSerializable("RssListContent", listRssContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadItems(List<Object> newItems) { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement RssListListener, the cast throws. The error is
            // logged and listener keeps its previous value.
            listener = (RssListListener) activity;
        } catch (Exception ex) {
            Log.e(tag, tag + ex);
        }
    }

    private void configureSpanSizes(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The device check runs for every position, so phones use the 2-column pattern and
                // other devices the 12-column one.
                if (DeviceUtils.isMobile(getActivity())) {
                    return mobileSpanForPosition(i);
                } else {
                    return spanForPosition(i);
                }
            }
        });
    }

    /**
     * Spans add up to 12 in each row. Position 0 fills the row, 1-3 take 4 each, 4-7 take 3 each,
     * and 8-9 take 6 each. From 10 on, position % 9 repeats the same three rows: for example,
     * 10-12 get 4, 13-16 get 3, and 17 and 18 get 6.
     */
    private int spanForPosition(int position) {
        int span = 1, factor = 0;
        if (position < 10) {
            factor = position % 10;
            if (factor < 4) {
                span = 4;
            } else if (factor < 8) {
                span = 3;
            } else if (factor < 10) {
                span = 6;
            }
        } else {
            factor = position % 9;
            if (factor > 0) {
                if (factor < 4) {
                    span = 4;
                } else if (factor < 8) {
                    span = 3;
                } else if (factor < 9) {
                    span = 6;
                }
            } else if (factor == 0) {
                span = 6;
            }
        }

        // Only position 0 meets this, which gives the first item the full 12-column width.
        if (position == 0 && factor == 0) {
            span = 12;
        }
        return span;
    }

    /**
     * On the 2-column grid, every position divisible by 3 spans both columns and the two after it
     * share a row. For example, 0 and 3 are full width, while 1, 2, 4 and 5 are half width.
     */
    private int mobileSpanForPosition(int position) {
        int factor = position % 3;
        if ((position != 0 || factor != 0) && (factor == 1 || factor == 2)) {
            return 1;
        }
       return 2;
    }

    @Override
    protected void setupLayout(View rootView) {
        recyclerView.setPadding(0, 0, 0, DisplayUtils.dpToPx(getActivity(), 10));
        // The column count must match the spans the lookup returns: 2 on phones and 12 otherwise.
        layoutManager = new GridLayoutManager(
                getActivity(), DeviceUtils.isMobile(getActivity()) ? 2 : 12 /* span count */);

        configureSpanSizes((GridLayoutManager) layoutManager);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setupContent() {

        Bundle args = getArguments();
        ArrayList<RssCategory> rssCategories = new ArrayList<>();
        try {
            // If the cast throws, the empty list created above is kept and the error is logged.
            rssCategories = (ArrayList<RssCategory>) args.getSerializable("RssListContent");
        } catch (Exception e) {
            Log.e(tag, "Error getSerializable" + e);
        }
        adapter = new LatestNewsAdapter(getActivity(), rssCategories, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Posted to the view's queue so the loading panel is swapped for the list after the
        // adapter and decoration setup here has run.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                int padding = DisplayUtils.dpToPx(getActivity(), 10);
                int position = parent.getChildLayoutPosition(view);
                // Only right padding of 10dp is ever set. Position 0 never gets it. On phones it
                // goes to positions whose index % 3 is 0 or 2, such as 2, 3, 5 and 6. Otherwise it
                // goes to positions whose index % 9 is 3, 7 or 0, such as 3, 7, 9 and 12, which
                // are the last cells of the rows laid out by spanForPosition.
                if (position == 0) {
                    outRect.right = 0;
                } else {
                    if (DeviceUtils.isMobile(getActivity())) {
                        int factor = position % 3;
                        if (factor == 0 || factor == 2)
                            outRect.right = padding;
                        else
                            outRect.right = 0;
                    } else {
                        int factor = position % 9;
                        if (factor == 7 || factor == 3 || factor == 0)
                            outRect.right = padding;
                        else
                            outRect.right = 0;
                    }
                }
            }
        });
    }
}
