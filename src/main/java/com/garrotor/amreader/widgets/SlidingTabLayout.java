/*
 * Fills a HorizontalScrollView with a TabStrip of TextView tabs, one per pager page, built from
 * the adapter when setViewPager is called. The layout puts its own PagerListener on the pager.
 * That listener moves the strip's bar and scrolls the row as pages scroll, updates title colours
 * on selection, and forwards every callback to the listener set through setOnPageChangeListener.
 * The bar's colour comes from a TabColorizer, and until one is set no bar is drawn. Tabs are built
 * once per setViewPager call, so later adapter changes need another setViewPager call.
 */
package com.garrotor.amreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs for a ViewPager, one per page, titled with the adapter's page titles.
 * A bar under the tabs follows the pager as it scrolls, tapping a tab opens its page, and the row
 * scrolls to keep the selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the bar under the tab at a position.
     */
    public interface TabColorizer {
        /**
         * Called on every draw of the bar. The position is a tab index, and the result is the ARGB
         * colour given to the bar's Paint.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Space kept to the left of a scrolled-to tab, except the first tab at rest. The constructor
     * converts it to pixels.
     */
    private static final int TITLE_OFFSET_DP = 24;
    private static final int TAB_PADDING_DP = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DP = 3;

    private TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * This listener receives the forwarded pager callbacks and may be null.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int titleOffset;

    /**
     * Colour of the tab titles, or of the unselected ones when selectedTitleColor is set; null
     * keeps the text view's default colour.
     */
    private Integer titleColor;
    /**
     * Null means the selected tab is coloured like the others.
     */
    private Integer selectedTitleColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the row even when the tabs are narrower than it.
        setFillViewport(true);
        // The dp sizes are converted to pixels once, here, using the screen density.
        titleOffset = dpToPx(TITLE_OFFSET_DP);
        tabStrip = new TabStrip(context, dpToPx(INDICATOR_THICKNESS_DP));
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setColorizer(tabColorizer);
    }

    /**
     * Colours of the bar under the tabs, used in turn from the first tab on.
     */
    public void setSelectedIndicatorColors(final int... colors) {
        tabStrip.setColorizer(new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Colours repeat: with two colours, tab 3 takes colors[1]. At least one colour is
                // needed, since position % 0 throws ArithmeticException.
                return colors[position % colors.length];
            }
        });
    }

    /**
     * Listener that is told of the pager's page changes. The layout itself takes the pager's
     * listener slot, so others register here.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // May be set before or after setViewPager, because PagerListener reads the field on each
        // callback.
        pageChangeListener = listener;
    }

    /**
     * Builds the tabs for the pager's pages, with titles in the given colour (null keeps the
     * default colour).
     */
    public void setViewPager(ViewPager viewPager, Integer textColor) {
        this.viewPager = viewPager;
        titleColor = textColor;
        // Old tabs are removed first, so a repeat call rebuilds the row rather than adding to it.
        // A null pager leaves the row empty.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            // This replaces any listener already on the pager, which is why outside listeners have
            // to go through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new PagerListener());
            populateTabStrip();
        }
    }

    /**
     * Shows the selected tab's title in one colour and the other titles in another.
     */
    protected void setTitleColors(int selectedColor, int color) {
        selectedTitleColor = selectedColor;
        titleColor = color;
        // The colours apply at once to the existing tabs, and updateTitleColors keeps using them
        // on every later selection.
        if (viewPager != null) {
            updateTitleColors(viewPager.getCurrentItem());
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets an empty strip.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            TextView tabView = createTabView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            // Copying the index into a final local gives each click listener its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // The bar and the title colours start at the pager's current page, which need not be 0.
        int current = viewPager.getCurrentItem();
        tabStrip.onPageMoved(current, 0f);
        updateTitleColors(current);
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        int padding = dpToPx(TAB_PADDING_DP);
        textView.setPadding(padding, padding, padding, padding);
        // Tabs take their text's width and the strip's full height, so the bar drawn at the
        // strip's bottom lines up under them.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void updateTitleColors(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tabView = (TextView) tabStrip.getChildAt(i);
            // Without a selected colour, every tab gets titleColor. With neither colour set,
            // nothing is changed, so a colour left from an earlier selection stays.
            if (selectedTitleColor != null && i == selected) {
                tabView.setTextColor(selectedTitleColor);
            } else if (titleColor != null) {
                tabView.setTextColor(titleColor);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the pager's current tab into view when the row is shown again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the row so that the tab, moved on by offset pixels, sits a little in from the left
     * edge (the first tab sits at the edge).
     */
    private void scrollToTab(int tabIndex, int offset) {
        View tab = tabStrip.getChildAt(tabIndex);
        if (tab != null) {
            // Example: with titleOffset at 48px and tab 2 at left 300, the row scrolls to 252. Tab
            // 0 with offset 0 scrolls to 0, so the row starts at its edge.
            int target = tab.getLeft() + offset;
            if (tabIndex > 0 || offset > 0) {
                target -= titleOffset;
            }
            scrollTo(target, 0);
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Moves the bar and the row along with the pager and passes the events on.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the last scroll state reported by the pager. onPageSelected uses it to tell a drag
         * from a jump.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Callbacks for positions that have no tab are not applied to the strip, but they are
            // still forwarded.
            if (position >= 0 && position < tabStrip.getChildCount()) {
                tabStrip.onPageMoved(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // The scroll offset is the page's fraction of the current tab's width: 0.5 of a
                // 200px tab scrolls 100px further.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page chosen without a drag (a tab tap) moves the bar at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // During a drag the bar already follows onPageScrolled, so it is snapped into
                // place here only when the pager is idle.
                tabStrip.onPageMoved(position, 0f);
                scrollToTab(position, 0);
            }
            // Title colours switch at selection time rather than blending during the scroll.
            updateTitleColors(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Holds the tab views and draws the bar under the selected one; between two tabs the bar
     * spans the share of each given by the pager's scroll offset.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private TabColorizer colorizer;
        /**
         * The bar's left anchor is this tab, and selectionOffset (0 to under 1) is how far it has
         * moved toward the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context, int indicatorThickness) {
            super(context);
            this.indicatorThickness = indicatorThickness;
            // LinearLayout skips onDraw by default, and this setting turns drawing back on so the
            // bar appears.
            setWillNotDraw(false);
        }

        void setColorizer(TabColorizer colorizer) {
            this.colorizer = colorizer;
            invalidate();
        }

        void onPageMoved(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // No bar is drawn without a colorizer, or when the position has no tab, for example
            // before the tabs are added.
            if (colorizer == null || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int colorPosition = selectedPosition;
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // The blend is linear. At offset 0.25, between tabs spanning 0–100 and 100–250,
                // the bar runs from 25 to 137.5.
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
                // The colour jumps to the next tab's past the halfway point rather than blending.
                if (selectionOffset > 0.5f) {
                    colorPosition = selectedPosition + 1;
                }
            }
            indicatorPaint.setColor(colorizer.getIndicatorColor(colorPosition));
            // The bar is a band indicatorThickness pixels tall along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
