/*
 * LinearLayout with a press ripple on API 21 and up, shown only while the view is enabled. Each
 * ACTION_DOWN runs 300 ms of parallel animators: a grey circle grows from the touch point and
 * drifts toward a size-derived point while fading out, and a blue-grey tint over the layout rises
 * and falls. The animators write radius, the paints' alpha and touchPoint, and onDraw paints them.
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
import android.widget.LinearLayout;

public class LinearRipple extends LinearLayout {

    /**
     * The circle radius in pixels, driven through setRadius.
     */
    private float radius;
    /**
     * These are null below API 21; onTouchEvent and onDraw check the same version before touching
     * them.
     */
    private Paint circlePaint;
    private Paint overlayPaint;
    private TouchPoint touchPoint;

    public LinearRipple(Context context) {
        super(context);
        initPaints();
    }

    public LinearRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LinearRipple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.GRAY);

            overlayPaint = new Paint();
            // The tint starts with alpha 0, so nothing shows until a press.
            overlayPaint.setColor(Color.argb(0, 84, 110, 122));

            touchPoint = new TouchPoint(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled layout gets no ripple and no redraw from here, but the event still reaches
        // the base class.
        if (isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // With no translation, a width of 400 and a height of 100, the circle drifts
                // toward (200, 50).
                float x = (this.getTranslationX() + this.getWidth()) / 2;
                float y = (this.getTranslationY() + this.getHeight()) / 2;
                // The touch point must be stored first, because the position animators below read
                // it as their start values.
                touchPoint.setX(event.getX());
                touchPoint.setY(event.getY());
                // The "radius" property maps to setRadius and grows from 10 to width/3, for
                // example from 10 to about 133.3 when the width is 400.
                ObjectAnimator radiusAnimation = ObjectAnimator.ofFloat(LinearRipple.this, "radius", 10, this.getWidth() / 3.0F);
                LinearInterpolator interpolator = new LinearInterpolator();
                radiusAnimation.setInterpolator(interpolator);
                radiusAnimation.setDuration(300);

                // Circle alpha goes from 200 to 0 over the 300 ms.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofInt(circlePaint, "alpha", new int[]{200, 0});
                alphaAnimation.setInterpolator(interpolator);
                alphaAnimation.setDuration(300);

                // Animates TouchPoint through its setX and setY by property name.
                ObjectAnimator translateXAnimation = ObjectAnimator.ofFloat(touchPoint, "x", touchPoint.x, x);
                translateXAnimation.setInterpolator(interpolator);
                translateXAnimation.setDuration(300);

                ObjectAnimator translateYAnimation = ObjectAnimator.ofFloat(touchPoint, "y", touchPoint.y, y);
                translateYAnimation.setInterpolator(interpolator);
                translateYAnimation.setDuration(300);

                // Three keyframes: 0 to 100 by 150 ms, then back to 0.
                ObjectAnimator overlayAlphaAnimation = ObjectAnimator.ofInt(overlayPaint, "alpha", new int[]{0, 100,
                        0});
                overlayAlphaAnimation.setInterpolator(interpolator);
                overlayAlphaAnimation.setDuration(300);

                AnimatorSet animatorSet = new AnimatorSet();
                // All five animators run in parallel, and a new set starts on each ACTION_DOWN.
                animatorSet.playTogether(radiusAnimation, alphaAnimation, translateXAnimation, translateYAnimation,
                        overlayAlphaAnimation);
                animatorSet.start();
            }
            invalidate();
        }
        // The layout's own handling decides the result; the ripple does not claim the event.
        return super.onTouchEvent(event);
    }

    /**
     * Each animated radius value triggers a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Painted before super.onDraw, so the layout's own background drawing and children
            // appear above the circle and tint.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, circlePaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * The circle center, shared between the touch handler, the animators and onDraw.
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
