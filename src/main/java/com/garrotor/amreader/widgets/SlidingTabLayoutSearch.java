/*
 * Adds a setViewPager overload that lets the base class build the tabs and then gives the selected
 * title one colour resource and the other titles another. The base class keeps applying that pair
 * on each later page selection.
 */
package com.garrotor.amreader.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * SlidingTabLayout of the search and latest-news screens, which can also show the selected tab's
 * title in its own colour.
 */
public class SlidingTabLayoutSearch extends SlidingTabLayout {

    public SlidingTabLayoutSearch(Context context) {
        super(context);
    }

    public SlidingTabLayoutSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayoutSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the tabs as setViewPager(ViewPager, Integer) does; then the selected tab's title takes
     * the colour resource selectedColorRes and the others colorRes, in place of textColor.
     */
    public void setViewPager(ViewPager viewPager, Integer textColor, int selectedColorRes, int colorRes) {
        // Order matters: this call sets titleColor from textColor, and setTitleColors then
        // replaces it, so textColor only shows until that replacement.
        setViewPager(viewPager, textColor);
        setTitleColors(getResources().getColor(selectedColorRes), getResources().getColor(colorRes));
    }
}
