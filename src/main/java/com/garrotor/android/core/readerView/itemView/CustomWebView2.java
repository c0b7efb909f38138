/*
 * A WebView that can page its content horizontally, one screen width per page. In native scroll
 * mode, or when vertical scrolling is forced, touches go straight to the WebView. Otherwise
 * onTouchEvent drives paging itself: a press records its start point, movement beyond the paging
 * slop drags the content, and releasing picks a target page and animates to it with a Scroller.
 * computeScroll steps that animation, and when it is idle calls onPageSettled, which calls the
 * page's JavaScript function setCurrentPage with the 1-based page number. Before setMaxItem is
 * called, callers set the page count mode with setNextPage and the rotation flag with setRotate,
 * because setMaxItem uses them to choose the starting page.
 */
package com.garrotor.android.core.readerView.itemView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Scroller;

import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.util.DeviceUtils;

public class CustomWebView2 extends WebView implements GestureDetector.OnGestureListener {

    private static final String TAG = CustomWebView2.class.getSimpleName();
    private ReaderTapListener tapListener;
    private GestureDetector gestureDetector;
    private boolean moved;
    private boolean forceVerticalScroll;
    private int activePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * Enables the verbose drag logging in onTouchEvent.
     */
    private boolean debug = true;
    private Scroller scroller;
    private int flingVelocityThreshold;
    private int maxFlingVelocity;
    private int flingDistanceThreshold;
    private float lastX;
    private float downX;
    private boolean dragging;
    private int pagingTouchSlop;
    private boolean scrolled;
    private VelocityTracker velocityTracker;
    /**
     * Chooses how setMaxItem positions the view. 0 restores the current page after a rotation, 1
     * jumps to the last page, 2 jumps to the first page, and 3 keeps the current page, clamped to
     * the page count.
     */
    private byte pageMode;
    private boolean rotate;

    /**
     * The page count starts at 1 and is replaced by setMaxItem. It is the upper bound for every
     * page target.
     */
    private int pageCount;
    private int currentPage;

    public CustomWebView2(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        currentPage = 0;
        pageCount = 1;
        scroller = new Scroller(getContext());
        initScrollParams();
    }

    public CustomWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        currentPage = 0;
        pageCount = 1;
        scroller = new Scroller(getContext());
        initScrollParams();
    }

    /**
     * Thresholds are scaled by screen density. At density 2, a fling has to exceed 800 px/s and 50
     * px of travel.
     */
    public void initScrollParams() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        flingVelocityThreshold = (int) (400 * density);
        flingDistanceThreshold = (int) (25 * density);
        pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public void setShouldForceVerticalScroll(boolean shouldForceVerticalScroll) {
        this.forceVerticalScroll = shouldForceVerticalScroll;
    }

    /**
     * Returning true makes this view take every touch event from its child views, so they all go
     * through the paging logic in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean ret = true;
        try {
            // Native scroll mode or forced vertical scrolling skips paging completely and leaves
            // the WebView's normal scrolling in place.
            if (DeviceUtils.isNativeScrollMode(getContext()) || forceVerticalScroll) {
                ret = super.onTouchEvent(ev);
            } else {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                // The gesture detector sees every event. Its onDown and onSingleTapUp callbacks
                // pass those events to the WebView, so presses and taps still reach the page.
                gestureDetector.onTouchEvent(ev);
                switch (action & MotionEventCompat.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // A new press stops any page animation in progress and records where the
                        // drag starts.
                        scroller.abortAnimation();
                        moved = false;
                        activePointerId = MotionEventCompat
                                .getPointerId(ev, 0);
                        lastX = ev.getX();
                        downX = lastX;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (!dragging) {
                            final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                                    activePointerId);
                            final float x = MotionEventCompat.getX(ev, pointerIndex);
                            final float dx = x - lastX;
                            final float xDiff = Math.abs(dx);
                            MotionEventCompat.getX(ev, pointerIndex);

                            if (debug)
                                Log.v(TAG, "Moved x to " + x + " diff=" + xDiff);

                            // The drag only begins once horizontal movement exceeds the paging
                            // slop. The parent is then told not to intercept, so it cannot take
                            // over the swipe.
                            if (xDiff > pagingTouchSlop) {
                                if (debug)
                                    Log.v(TAG, "Starting drag!");

                                dragging = true;
                                setDrawingCacheEnabled(true);
                                final ViewParent parent = getParent();
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                            }
                        }

                        if (dragging) {

                            final int activePointerIndex = MotionEventCompat.findPointerIndex(ev,
                                    activePointerId);
                            final float x = MotionEventCompat.getX(ev, activePointerIndex);
                            // scrollByDelta moves the content to follow the finger.
                            scrolled |= scrollByDelta(x);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // scrollFinished stops a second release from starting another page
                        // animation before onPageSettled resets the flag.
                        if (!scrollFinished) {
                            try {
                                VelocityTracker velocityTrack = velocityTracker;
                                // Velocity is computed in pixels per second and capped at the
                                // maximum fling velocity.
                                velocityTrack.computeCurrentVelocity(1000, maxFlingVelocity);
                                int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(
                                        velocityTrack, activePointerId);
                                final int activePointerIndex = MotionEventCompat.findPointerIndex(
                                        ev, activePointerId);
                                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                                // The total travel is measured from the press point, not from the
                                // last move. A negative value means the finger moved left.
                                final int totalDelta = (int) (x - downX);
                                // The page offset is always 0 here, so a release without a fling
                                // snaps back to the current page.
                                int nextPage = computeTargetPage(currentPage, 0f, initialVelocity, totalDelta);
                                smoothScrollToPage(getScrollX(), getScrollY(), nextPage, initialVelocity);
                                scrollFinished = true;
                            } catch (Exception e) {
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"exception onTouch event "+e);
            e.printStackTrace();
        }
        return ret;
    }

    private boolean scrollFinished = false;


    // A long, fast swipe moves one page; otherwise the page snaps to the nearest one.
    private int computeTargetPage(final int page, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (Math.abs(deltaX) > flingDistanceThreshold && Math.abs(velocity) > flingVelocityThreshold) {
            targetPage = velocity > 0 ? page - 1 : page + 1;
        } else {
            float roundedOffset = page >= currentPage ? 0.4f : 0.6f;
            targetPage = (int) (page + pageOffset + roundedOffset);
        }

        return Math.max(0, Math.min(targetPage, pageCount - 1));
    }

    /**
     * Scrolls to a target of page times screen width. The duration is 4 × round(1000 × width /
     * speed) ms, capped at 600. Example: width 1080 at 1500 px/s gives 2880, which is capped to
     * 600 ms, while 9000 px/s gives 480 ms. A zero velocity gives a duration of 0.
     */
    void smoothScrollToPage(int startx, int starty, final int page, int velocity) {
        int width = DeviceUtils.getScreenSize(getContext()).x;
        int sx = width * page;

        velocity = Math.abs(velocity);

        final float sd = (float) DeviceUtils.getScreenSize(getContext()).x;
        final int duration;

        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(sd / velocity));
        } else {
            duration = 0;
        }

        final int layoutDuration = Math.min(duration, 600);
        scroller.startScroll(startx, starty, sx - startx, 0, layoutDuration);
        // currentPage changes when the animation starts, not when it ends. onPageSettled later
        // reports this value to the page.
        currentPage = page;
        Log.i(TAG, "Velocity : " + velocity + " duration: " + layoutDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Moving the finger left (x decreasing) raises scrollX. The fractional part is carried back
     * into lastX so no sub-pixel motion is lost. For example, 100 + 2.6 scrolls to 102, and 0.6 is
     * added to lastX.
     */
    private boolean scrollByDelta(float x) {
        boolean needsInvalidate = false;

        final float dx = lastX - x;
        lastX = x;
        float oldScrollX = getScrollX();
        float scrollX = oldScrollX + dx;

        int width = DeviceUtils.getScreenSize(getContext()).x;

        int iX = (int) scrollX;
        lastX += scrollX - iX;
        scrollTo(iX, getScrollY());

        return needsInvalidate;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i("onFling", "onFling");
        return false;
    }

    @SuppressLint("NewApi")
    public void setMaxItem(int itemCount) {
        this.pageCount = itemCount;
        Log.i(TAG, " SetMaxItem: " + pageCount + " Rotate: " + rotate + " NextPage: " + pageMode);
        if (rotate && pageMode == 0) {
            rotate = false;
            // After a rotation the page count can shrink, so the current page is clamped before
            // the view scrolls back to it.
            currentPage = (currentPage > (pageCount - 1)) ? pageCount - 1 : currentPage;
            setScrollX(currentPage * DeviceUtils.getScreenSize(getContext()).x);
            loadUrl("javascript:console.log(setCurrentPage(" + String.valueOf(currentPage + 1) + "));");
        } else if (pageMode == 2) {
            setScrollX(0);
            currentPage = 0;
        } else if (pageMode == 1) {
            currentPage = pageCount - 1;
            setScrollX(currentPage * DeviceUtils.getScreenSize(getContext()).x);
            loadUrl("javascript:console.log(setCurrentPage(" + String.valueOf(currentPage + 1) + "));");
        } else if (pageMode == 3) {
            currentPage = (currentPage > (pageCount - 1)) ? pageCount - 1 : currentPage;
            // Mode 3 scrolls only when the current page is after the first one. Page 0 keeps its
            // existing scroll position.
            if (currentPage > 0) {
                setScrollX(currentPage * DeviceUtils.getScreenSize(getContext()).x);
            }
            loadUrl("javascript:console.log(setCurrentPage(" + String.valueOf(currentPage + 1) + "));");
        }
    }

    public void setRotate(boolean isOrientationChanged) {
        rotate = isOrientationChanged;
    }

    public boolean getRotate() {
        return rotate;
    }

    public void setNextPage(byte nextPage) {
        pageMode = nextPage;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (DeviceUtils.isNativeScrollMode(getContext()))
            return;
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }

            // Keep animating until the Scroller tells us it's finished.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onPageSettled(true);
        }
    }

    /**
     * Clears scrollFinished so the next finger release can start a new page animation, and,
     * outside native scroll mode, tells the page its 1-based page number.
     */
    public void onPageSettled(boolean settled) {
        if (settled) {
            scrollFinished = false;
            if (!DeviceUtils.isNativeScrollMode(getContext())) {
                loadUrl("javascript:console.log(setCurrentPage(" + String.valueOf(currentPage + 1) + "));");
                Log.i(TAG, "javascript:console.log(setCurrentPage(" + currentPage + "));");
            }
        }
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("onScroll", "onFling + onScroll");
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Forwards the press to the WebView's own touch handling, because onTouchEvent does not
        // call super on the paging path.
        super.onTouchEvent(e);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("TapUp", "TapUp : " + currentPage);
        // Forwards the release so the WebView can process the tap itself. The current page is
        // logged for reference.
        super.onTouchEvent(e);
        return false;
    }

    public void setOnTapListener(ReaderTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
