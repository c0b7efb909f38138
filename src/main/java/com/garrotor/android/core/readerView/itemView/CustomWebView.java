/*
 * A WebView that also passes its touch events to a GestureDetector whose callbacks are this class
 * itself. All of the callbacks that return a value return false, so gesture handling claims
 * nothing and the WebView keeps its normal touch behaviour. The tap listener is only stored here.
 */
package com.garrotor.android.core.readerView.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.garrotor.android.core.readerView.a.ReaderTapListener;

public class CustomWebView extends WebView implements GestureDetector.OnGestureListener {

    private String tag = CustomWebView.class.getSimpleName();
    private ReaderTapListener tapListener;
    private GestureDetector gestureDetector;

    public CustomWebView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnTapListener(ReaderTapListener tapListener) {
        this.tapListener = tapListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first. The WebView's own onTouchEvent runs whenever the
        // detector reports the event as unhandled.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Single taps are logged but not consumed, so the WebView still receives the tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(tag, "onSingleTapUp");
        return false;
    }
}
