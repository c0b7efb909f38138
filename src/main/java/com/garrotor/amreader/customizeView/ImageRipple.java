/*
 * Rounded image with a press ripple on API 21 and up. Each ACTION_DOWN starts 300 ms of parallel
 * animations: a fading grey circle grows and drifts from the touch point toward a size-derived
 * point, and a blue-grey tint over the view rises and falls. The animators write radius, the
 * paints' alpha and touchPoint, and onDraw reads them each frame. Image setters inherit
 * RoundedImageView's suppression of layout requests.
 */
package com.garrotor.amreader.customizeView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

public class ImageRipple extends RoundedImageView {

    /**
     * Current circle radius in pixels, set by the radius animator and drawn by onDraw.
     */
    private float radius;
    /**
     * These are created only on API 21 and up; below that they stay null, and every use is guarded
     * by the same version check.
     */
    private Paint circlePaint;
    private Paint overlayPaint;
    private TouchPoint touchPoint;

    public ImageRipple(Context context) {
        super(context);
        initPaints();
    }

    public ImageRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImageRipple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.GRAY);

            overlayPaint = new Paint();
            // The tint is fully transparent until a press animates its alpha.
            overlayPaint.setColor(Color.argb(0, 84, 110, 122));

            touchPoint = new TouchPoint(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The drift target: with no translation and a 200×200 view it is (100, 100), the
                // center.
                float x = (this.getTranslationX() + this.getWidth()) / 2;
                float y = (this.getTranslationY() + this.getHeight()) / 2;
                // The circle starts at the finger, so touchPoint must hold the touch before the
                // position animators read it as their start values.
                touchPoint.setX(event.getX());
                touchPoint.setY(event.getY());
                // The "radius" property resolves to setRadius and grows from 10 px to a third of
                // the width, for example from 10 to 80 when the width is 240.
                ObjectAnimator radiusAnimation = ObjectAnimator.ofFloat(ImageRipple.this, "radius", 10, this.getWidth() / 3.0F);
                LinearInterpolator interpolator = new LinearInterpolator();
                radiusAnimation.setInterpolator(interpolator);
                radiusAnimation.setDuration(300);

                // The circle fades from alpha 200 to 0 over the same period.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofInt(circlePaint, "alpha", new int[]{200, 0});
                alphaAnimation.setInterpolator(interpolator);
                alphaAnimation.setDuration(300);

                // Position is animated by plain ValueAnimators whose listeners write straight into
                // touchPoint, rather than by property-named ObjectAnimators.
                ValueAnimator translateXAnimation = ValueAnimator.ofFloat(touchPoint.x, x);
                translateXAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // This only moves the point. The redraw for each frame comes from
                        // setRadius, which the radius animator calls in step with this one.
                        touchPoint.setX((Float) animation.getAnimatedValue());
                    }
                });
                translateXAnimation.setInterpolator(interpolator);
                translateXAnimation.setDuration(300);

                ValueAnimator translateYAnimation = ValueAnimator.ofFloat(touchPoint.y, y);
                translateYAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        touchPoint.setY((Float) animation.getAnimatedValue());
                    }
                });
                translateYAnimation.setInterpolator(interpolator);
                translateYAnimation.setDuration(300);

                // With three keyframes, the tint peaks at alpha 100 halfway through, at 150 ms,
                // and returns to 0 at 300 ms.
                ObjectAnimator overlayAlphaAnimation = ObjectAnimator.ofInt(overlayPaint, "alpha", new int[]{0, 100,
                        0});
                overlayAlphaAnimation.setInterpolator(interpolator);
                overlayAlphaAnimation.setDuration(300);

                AnimatorSet animatorSet = new AnimatorSet();
                // All five animators start together, and every ACTION_DOWN creates a fresh set.
                animatorSet.playTogether(radiusAnimation, alphaAnimation, translateXAnimation, translateYAnimation,
                        overlayAlphaAnimation);
                animatorSet.start();
            }
            // On API 21 and up this redraws after every touch event.
            invalidate();
        }
        // The result comes from the image view's own handling, so clicks still work; the ripple
        // never consumes events.
        return super.onTouchEvent(event);
    }

    /**
     * Animation target for "radius"; each update requests a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The image drawn by super.onDraw lands on top, so the circle and tint show only where
            // the image leaves pixels uncovered.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, circlePaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * The mutable center of the circle, moved by the two position listeners.
     */
    private class TouchPoint {
        public float x;
        public float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        private void setX(float x) {
            this.x = x;
        }

        private void setY(float y) {
            this.y = y;
        }
    }

}
