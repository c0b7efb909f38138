/*
 * TextView with a press ripple on API 21 and up. On each ACTION_DOWN, five animators run in
 * parallel for 300 ms: a grey circle grows from the touch point toward a size-derived point while
 * fading, and a blue-grey tint over the view rises and falls. The animators write radius, the
 * paint alphas and touchPoint, and onDraw reads them.
 */
package com.garrotor.amreader.customizeView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class TextViewRipple extends TextView {

    /**
     * The circle radius in pixels, driven through setRadius.
     */
    private float radius;
    /**
     * These stay null below API 21, and each use is behind the same version check.
     */
    private Paint circlePaint;
    private Paint overlayPaint;
    private TouchPoint touchPoint;

    public TextViewRipple(Context context) {
        super(context);
        initPaints();
    }

    public TextViewRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextViewRipple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.GRAY);

            overlayPaint = new Paint();
            // The tint is transparent until a press animates its alpha.
            overlayPaint.setColor(Color.argb(0, 84, 110, 122));

            touchPoint = new TouchPoint(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // With no translation and a 240×48 view, the target is (120, 24).
                float x = (this.getTranslationX() + this.getWidth()) / 2;
                float y = (this.getTranslationY() + this.getHeight()) / 2;
                // The touch point has to be stored first, because the position animators read it
                // as their start values.
                touchPoint.setX(event.getX());
                touchPoint.setY(event.getY());
                // The circle grows from 10 px to a third of the width through setRadius, for
                // example from 10 to 80 for a width of 240.
                ObjectAnimator radiusAnimation = ObjectAnimator.ofFloat(TextViewRipple.this, "radius", 10, this.getWidth() / 3.0F);
                LinearInterpolator interpolator = new LinearInterpolator();
                radiusAnimation.setInterpolator(interpolator);
                radiusAnimation.setDuration(300);

                // The circle fades from alpha 200 to 0 as it grows.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofInt(circlePaint, "alpha", new int[]{200, 0});
                alphaAnimation.setInterpolator(interpolator);
                alphaAnimation.setDuration(300);

                // These move the center through TouchPoint.setX and setY by property name.
                ObjectAnimator translateXAnimation = ObjectAnimator.ofFloat(touchPoint, "x", touchPoint.x, x);
                translateXAnimation.setInterpolator(interpolator);
                translateXAnimation.setDuration(300);

                ObjectAnimator translateYAnimation = ObjectAnimator.ofFloat(touchPoint, "y", touchPoint.y, y);
                translateYAnimation.setInterpolator(interpolator);
                translateYAnimation.setDuration(300);

                // The tint peaks at alpha 100 at 150 ms and is 0 again at 300 ms.
                ObjectAnimator overlayAlphaAnimation = ObjectAnimator.ofInt(overlayPaint, "alpha", new int[]{0, 100,
                        0});
                overlayAlphaAnimation.setInterpolator(interpolator);
                overlayAlphaAnimation.setDuration(300);

                AnimatorSet animatorSet = new AnimatorSet();
                // All five animators run in parallel, and a fresh set starts on every ACTION_DOWN.
                animatorSet.playTogether(radiusAnimation, alphaAnimation, translateXAnimation, translateYAnimation,
                        overlayAlphaAnimation);
                animatorSet.start();
            }
            invalidate();
        }
        // The base TextView handling supplies the result, so the ripple never consumes events.
        return super.onTouchEvent(event);
    }

    /**
     * Target of the "radius" animator; each frame triggers a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawn before super.onDraw, so the text paints over the circle and tint.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, circlePaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * The circle center, updated on touch and by the position animators.
     */
    private class TouchPoint {
        public float x;
        public float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

}
