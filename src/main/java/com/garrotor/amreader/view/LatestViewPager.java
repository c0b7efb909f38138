/*
 * Keeps the pager from taking over a touch gesture while more than one finger is down, so the
 * child view receives multi-finger events such as pinch zoom. One-finger gestures are intercepted
 * as usual.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the latest-news stories. A gesture with two or more fingers is left to the story's web
 * page (pinch zoom) instead of being taken as a swipe to the next story.
 */
public class LatestViewPager extends ViewPager {

    public LatestViewPager(Context context) {
        super(context);
    }

    public LatestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This is checked on every event, so a drag begun with one finger can still be intercepted
        // before a second finger lands.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
