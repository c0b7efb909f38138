/*
 * ImageView that drops the layout requests its base class makes while any of the four image
 * setters runs, so swapping the image does not start a layout pass. It also stores a corner
 * radius, 10 by default, that setCorner replaces.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    private int cornerRadius = 10;
    // Suppresses layout requests while a new image is being set
    private boolean layoutEnabled = true;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCorner(int radius) {
        cornerRadius = radius;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The flag is cleared around the base call and restored afterwards. If the base call
        // throws, it stays false and later layout requests are dropped too.
        layoutEnabled = false;
        super.setImageBitmap(bm);
        layoutEnabled = true;
    }

    @Override
    public void setImageResource(int resId) {
        layoutEnabled = false;
        super.setImageResource(resId);
        layoutEnabled = true;
    }

    @Override
    public void setImageURI(Uri uri) {
        layoutEnabled = false;
        super.setImageURI(uri);
        layoutEnabled = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        layoutEnabled = false;
        super.setImageDrawable(drawable);
        layoutEnabled = true;
    }

    @Override
    public void requestLayout() {
        // While the flag is false the request is silently ignored, so a new image of a different
        // size does not resize the view until some other change requests layout.
        if (layoutEnabled) {
            super.requestLayout();
        }
    }
}
