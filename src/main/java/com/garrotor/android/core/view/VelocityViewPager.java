/*
 * Extends a ViewPager fling beyond a single item. onTouchEvent feeds every event to a
 * VelocityTracker and lets ViewPager handle the gesture first. On release, a fast enough
 * horizontal velocity is passed to flingBy. flingBy runs a Scroller fling only to learn where it
 * would stop, and moves the pager there when that lies further in the fling direction.
 */
package com.garrotor.android.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * ViewPager whose fling goes as far as its velocity carries it. Its items can be narrower than
 * the pager (the PDF gallery shows several spreads at once), and a plain ViewPager moves a fling
 * on by one item only.
 */
public class VelocityViewPager extends ViewPager {

    /**
     * Lives only for one gesture: it is created on the first event and recycled on release or
     * cancel.
     */
    private VelocityTracker velocityTracker;
    private Scroller flingScroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public VelocityViewPager(Context context) {
        super(context);
        initFling(context);
    }

    public VelocityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFling(context);
    }

    private void initFling(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // This Scroller is never animated; it is used only to compute the end point of a fling.
        flingScroller = new Scroller(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        // ViewPager settles first (one item on for a fling); a faster fling then goes further.
        boolean handled = super.onTouchEvent(ev);

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // Units of 1000 give pixels per second, capped at the system maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocity = (int) velocityTracker.getXVelocity();
            if (Math.abs(velocity) > minFlingVelocity) {
                flingBy(velocity);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Released on cancel as well, so an aborted gesture does not leave the tracker
            // allocated.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return handled;
    }

    /**
     * Lets the scroller work out where the fling would stop and settles on the item there, when
     * that lies beyond the item ViewPager picked. All items are taken to be as wide as the current
     * one, as in the gallery.
     */
    private void flingBy(int velocity) {
        PagerAdapter adapter = getAdapter();
        // Content width without padding; before layout it is 0, and the method returns without
        // acting.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (adapter == null || adapter.getCount() == 0 || width <= 0) {
            return;
        }

        // For example, a width of 1000, a page width of 0.25 and a margin of 10 give 260 px per
        // item; 20 items then give a maxScroll of 4940.
        int itemWidth = (int) (width * adapter.getPageWidth(getCurrentItem())) + getPageMargin();
        int maxScroll = itemWidth * (adapter.getCount() - 1);
        // a positive velocity (finger to the right) scrolls back
        flingScroller.fling(getScrollX(), 0, -velocity, 0, 0, maxScroll, 0, 0);
        // The fling end point is rounded to the nearest item: a finalX of 1430 at 260 px per item
        // gives item 6 (5.5 rounded up).
        int target = Math.round((float) flingScroller.getFinalX() / itemWidth);
        // Stops the computed fling at once, since only its final position was wanted.
        flingScroller.abortAnimation();

        // The pager only moves further in the fling's own direction, so a short computed fling
        // never pulls it back behind ViewPager's choice.
        if ((velocity < 0 && target > getCurrentItem()) || (velocity > 0 && target < getCurrentItem())) {
            setCurrentItem(target, true);
        }
    }
}
