/*
 * Measures itself from its drawable: the width comes from the width spec, and the height follows
 * the drawable's intrinsic aspect ratio. Without a drawable that reports a size, it measures as a
 * plain ImageView.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills the width it is given and takes the height that keeps its image's aspect
 * ratio, such as a cover shown whole at any width.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Sizes of zero or less, such as the -1 a ColorDrawable reports, would divide by zero or
        // give a negative height.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic rounds down. A 600x900 image at width 400 gives 400 * 900 / 600 =
        // 600. The height spec is ignored, so the height may exceed the parent's limit.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
