/*
 * Adds pinch zoom and panning on the selected child to the platform Gallery. A
 * ScaleGestureDetector sees every touch first. While it is scaling or more than one finger is
 * down, the Gallery gets no events. Otherwise scroll gestures pan a zoomed child, and flings
 * become left or right key presses that step one item. Zoom state lives in zoomedView and scale,
 * and resetZoom clears it whenever another item is selected or a pinch starts on a different view.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery that shows one image at a time over its whole area. A fling moves to the next or
 * previous image, a pinch zooms the current one and, while zoomed, a drag moves it around. The
 * listener is told whenever another image becomes the current one.
 */
public class ZoomableGallery extends Gallery {

    public interface OnSwipeGallery {
        /**
         * Receives the position of each newly selected item, including one chosen by a fling.
         */
        void onSwipe(int position);
    }

    /**
     * Upper bound on scale. The lower bound is 1, so images never shrink below their laid-out
     * size.
     */
    private static final float MAX_SCALE = 4.0f;

    private OnSwipeGallery swipeListener;
    private ScaleGestureDetector scaleDetector;
    /**
     * This child carries the current scale and translation. It is null when no view is zoomed.
     */
    private View zoomedView;
    private float scale = 1.0f;

    public ZoomableGallery(Context context) {
        super(context);
        init(context);
    }

    public ZoomableGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View view = getSelectedView();
                if (view == null) {
                    return false;
                }
                // If the selection moved since the last pinch, the old view is restored and scale
                // restarts from 1 on the new one.
                if (view != zoomedView) {
                    resetZoom();
                    zoomedView = view;
                }
                // Each step multiplies scale by the detector's factor and then clamps it. At 3.5,
                // a factor of 1.2 gives 4.2, which is stored as 4.0.
                scale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Shrinking keeps the image inside its bounds; back at 1 it is centred again.
                pan(0, 0);
                return true;
            }
        });

        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                resetZoom();
                if (swipeListener != null) {
                    swipeListener.onSwipe(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setIOnSwipeGallery(OnSwipeGallery listener) {
        swipeListener = listener;
    }

    /**
     * Each image fills the gallery unless its adapter gives it other layout params.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed every event first, so it can track pointers even when the Gallery
        // goes on to handle the event.
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            // Consuming multi-finger events keeps the Gallery from scrolling or flinging during a
            // pinch.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags pan only while zoomed. At scale 1 the Gallery scrolls between items as usual.
        if (zoomedView != null && scale > 1.0f) {
            pan(distanceX, distanceY);
            return true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * A fling moves by exactly one image; it does nothing while the image is zoomed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (zoomedView == null || scale == 1.0f) {
            // A rightward fling has positive velocity and goes to the previous item, as DPAD_LEFT
            // does in a Gallery. A leftward fling goes to the next item.
            int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        // Returning true without calling super means the Gallery's own fling never runs, zoomed or
        // not.
        return true;
    }

    /**
     * Moves the zoomed image by the distance, keeping its scaled edges over the view's bounds.
     */
    private void pan(float distanceX, float distanceY) {
        if (zoomedView == null) {
            return;
        }
        // The limit is half the extra size on each side: at scale 2, a 400px-wide view may shift
        // up to 200px either way. At scale 1 the limit is 0, which centres the view.
        float maxX = (scale - 1.0f) * zoomedView.getWidth() / 2;
        float maxY = (scale - 1.0f) * zoomedView.getHeight() / 2;
        // Scroll distances point opposite to the finger's motion, so they are subtracted to move
        // the image with the finger.
        zoomedView.setTranslationX(Math.max(-maxX, Math.min(maxX, zoomedView.getTranslationX() - distanceX)));
        zoomedView.setTranslationY(Math.max(-maxY, Math.min(maxY, zoomedView.getTranslationY() - distanceY)));
    }

    private void resetZoom() {
        if (zoomedView != null) {
            zoomedView.setScaleX(1.0f);
            zoomedView.setScaleY(1.0f);
            zoomedView.setTranslationX(0);
            zoomedView.setTranslationY(0);
            zoomedView = null;
        }
        // Scale resets even when no view was zoomed, so the next pinch starts from 1.
        scale = 1.0f;
    }
}
