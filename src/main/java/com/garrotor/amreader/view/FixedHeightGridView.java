/*
 * Makes the grid always report the full height of all its rows, so an enclosing ScrollView does
 * the scrolling instead of the grid.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the height of all its rows, so that it can sit inside a ScrollView which
 * does the scrolling.
 */
public class FixedHeightGridView extends GridView {

    public FixedHeightGridView(Context context) {
        super(context);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec this large lets the grid measure every row.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. The shift keeps the size inside the 30 bits
        // MeasureSpec leaves for a size.
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
