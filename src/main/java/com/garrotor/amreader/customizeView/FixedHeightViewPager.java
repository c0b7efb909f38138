/*
 * ViewPager that lets a WRAP_CONTENT height take as much space as it needs: before the base
 * measure runs, such a height spec is replaced with a very large exact size.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixedHeightViewPager extends ViewPager {

    boolean fixed = false;

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int extraHeight = 0;
    public int extraWidth = 0;

    public FixedHeightViewPager(Context context) {
        super(context);
    }

    public FixedHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout params must already be set when measuring happens.
        int param = this.getLayoutParams().height;
        if (param == ViewGroup.LayoutParams.WRAP_CONTENT)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
