/*
 * Stacks a ViewPager and a dot indicator in a FrameLayout and drives automatic paging with a
 * Handler and one Runnable. Every path that should restart the wait goes through scheduleScroll:
 * setting banners, turning auto-scroll on, attaching to a window, a selection reported through the
 * indicator's listener, and the task itself. scheduleScroll first removes any pending post, so at
 * most one step is queued at a time. The task advances modulo the banner count, so the last banner
 * wraps to the first.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrotor.amreader.adapters.BannerPagerAdapter.BannerActionListener;
import com.garrotor.amreader.banner.BannerIndicatorPager;
import com.garrotor.amreader.banner.BannerPagerAdapter;
import com.garrotor.android.core.model.Banner;

import java.util.ArrayList;

/**
 * Banner carousel of the store front: a pager of banner images with dots at the bottom. While
 * auto-scroll is on, it moves to the next banner every few seconds, counted from the last page
 * change, and wraps from the last banner to the first.
 */
public class BannerView extends FrameLayout {

    /**
     * The value is in milliseconds, as postDelayed expects.
     */
    private static final long SCROLL_INTERVAL = 5000;

    private ViewPager viewPager;
    private BannerIndicatorPager indicator;
    private ArrayList<Banner> banners = new ArrayList<>();
    private boolean autoScroll = false;
    /**
     * The Handler binds to the constructing thread's looper, normally the UI thread, so scrollTask
     * runs there and may touch the pager.
     */
    private final Handler handler = new Handler();

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = banners.size();
            if (count > 1) {
                // With 3 banners on page 2, (2 + 1) % 3 = 0 goes back to the first. With one
                // banner or none, the page stays put but the timer keeps running.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // A page change schedules the next step; without one the timer runs on from here.
            scheduleScroll();
        }
    };

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new BannerIndicatorPager(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        indicator.setViewPager(viewPager);
        // Every selection restarts the wait, manual swipes included, so after a swipe a full
        // interval passes before the next automatic step.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scheduleScroll();
            }
        });
    }

    /**
     * Shows the banners, starting from the first; taps on them go to the listener.
     */
    public void setBanners(ArrayList<Banner> banners, BannerActionListener listener) {
        // The list is kept by reference, so later changes by the caller show up in getItemCount
        // and in the task's count.
        this.banners = banners;
        viewPager.setAdapter(new BannerPagerAdapter(getContext(), banners, listener));
        indicator.updateIndicators();
        // If auto-scroll is already on, the wait starts over for the new banners.
        scheduleScroll();
    }

    /**
     * The banners shown.
     */
    public ArrayList<Banner> getData() {
        return banners;
    }

    public int getItemCount() {
        return banners.size();
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleScroll();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        // Turning auto-scroll off also drops a step that is already queued, so no page change
        // follows the call.
        handler.removeCallbacks(scrollTask);
    }

    /**
     * Restarts the wait for the next automatic step, if auto-scroll is on.
     */
    private void scheduleScroll() {
        handler.removeCallbacks(scrollTask);
        if (autoScroll) {
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer only if auto-scroll is still on; scheduleScroll posts nothing
        // otherwise.
        scheduleScroll();
    }

    /**
     * Off screen the timer pauses; auto-scroll stays on and resumes once the view is attached
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
