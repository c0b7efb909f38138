/*
 * Button with a press animation: on API 21 and up, each ACTION_DOWN starts a 300 ms set of
 * animators that grow a fading grey circle from the touch point toward a point derived from the
 * view size, while a blue-grey tint over the whole button rises and falls. The animators write
 * into radius, the paints' alpha and touchPoint, and onDraw reads that shared state on every
 * frame. Below API 21, a press briefly darkens the background drawable instead. Constructors that
 * receive XML attributes also apply a custom font through TypefaceHelper.
 */
package com.garrotor.amreader.customizeView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.hightimes.android.R;
import com.garrotor.amreader.util.TypefaceHelper;

public class ButtonRipple extends Button {

    /**
     * Current circle radius in pixels, written by the radius animator through setRadius and read
     * by onDraw.
     */
    private float radius;
    /**
     * These are created only on API 21 and up and stay null below it, so every use sits behind the
     * same version check.
     */
    private Paint circlePaint;
    private Paint overlayPaint;
    private TouchPoint touchPoint;

    public ButtonRipple(Context context) {
        super(context);
        initPaints();
    }

    public ButtonRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        // The one-argument constructor has no attributes, so only the XML constructors can apply a
        // font.
        loadCustomFont(context, attrs);
    }

    public ButtonRipple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        loadCustomFont(context, attrs);
    }

    private void initPaints() {
        // 21 is Lollipop, the same level the other checks in this class compare against.
        if (Build.VERSION.SDK_INT >= 21) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.GRAY);

            overlayPaint = new Paint();
            // The tint starts fully transparent and is drawn only when a press animates its alpha.
            overlayPaint.setColor(Color.argb(0, 84, 110, 122));

            touchPoint = new TouchPoint(0, 0);
        }
    }

    private void loadCustomFont(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.CustomTextView);
        // Index 0 is the first attribute of the CustomTextView styleable, read as a font name; a
        // null or empty name keeps the default typeface.
        String fontName = typedArray.getString(0);
        if(fontName!=null&&!fontName.equals("")){
            TypefaceHelper.applyFont(context,this,fontName);
        }
        // The array is recycled only after the string has been read, because it must not be used
        // after recycling.
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // This is where the circle drifts to. With no translation, a width of 300 and a
                // height of 120, it gives (150, 60), the middle of the view.
                float x = (this.getTranslationX() + this.getWidth()) / 2;
                float y = (this.getTranslationY() + this.getHeight()) / 2;
                // The circle starts under the finger, so these must be set before the x and y
                // animators read touchPoint as their start values.
                touchPoint.setX(event.getX());
                touchPoint.setY(event.getY());
                // ObjectAnimator finds setRadius by the property name "radius". The circle grows
                // from 10 px to a third of the width, for example from 10 to 100 for a width of
                // 300.
                ObjectAnimator radiusAnimation = ObjectAnimator.ofFloat(ButtonRipple.this, "radius", new float[]{10, this.getWidth() / 3.0F});
                LinearInterpolator interpolator = new LinearInterpolator();
                radiusAnimation.setInterpolator(interpolator);
                radiusAnimation.setDuration(300);

                // The circle fades from alpha 200 to 0 while it grows, so it has vanished by the
                // time it reaches full size.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofInt(circlePaint, "alpha", new int[]{200, 0});
                alphaAnimation.setInterpolator(interpolator);
                alphaAnimation.setDuration(300);

                // These animators move the circle's center through TouchPoint.setX and setY, from
                // the touch point to the target computed above.
                ObjectAnimator translateXAnimation = ObjectAnimator.ofFloat(touchPoint, "x", new float[]{touchPoint.x, x});
                translateXAnimation.setInterpolator(interpolator);
                translateXAnimation.setDuration(300);

                ObjectAnimator translateYAnimation = ObjectAnimator.ofFloat(touchPoint, "y", new float[]{touchPoint.y, y});
                translateYAnimation.setInterpolator(interpolator);
                translateYAnimation.setDuration(300);

                // There are three keyframes, so the tint peaks at alpha 100 after 150 ms and is
                // back to 0 at 300 ms.
                ObjectAnimator overlayAlphaAnimation = ObjectAnimator.ofInt(overlayPaint, "alpha", new int[]{0, 100,
                        0});
                overlayAlphaAnimation.setInterpolator(interpolator);
                overlayAlphaAnimation.setDuration(300);

                AnimatorSet animatorSet = new AnimatorSet();
                // All five animators run together over the same 300 ms. Every ACTION_DOWN builds
                // and starts a new set.
                animatorSet.playTogether(radiusAnimation, alphaAnimation, translateXAnimation, translateYAnimation,
                        overlayAlphaAnimation);
                animatorSet.start();
            }
            // On API 21 and up this redraws after every touch event, not only after ACTION_DOWN.
            invalidate();
        }else{
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Below API 21, a translucent black SRC_ATOP filter darkens the background and is
                // cleared 200 ms later. This path assumes a background drawable is set.
                AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f, 0.8f);
                Drawable drawable=this.getBackground();
                drawable.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = ButtonRipple.this.getBackground();
                        drawable.clearColorFilter();
                    }
                }, 200);
                invalidate();
            }
            invalidate();
        }
        // The result comes from Button's own handling, so clicks and pressed state work as usual.
        // The ripple never consumes an event.
        return super.onTouchEvent(event);
    }

    /**
     * Called by the radius animator on each frame, and each call requests a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // These are drawn before super.onDraw, so the button text paints on top of the circle
            // and tint.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, circlePaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * A mutable point that serves as the circle's center and is moved by the x and y animators.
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
