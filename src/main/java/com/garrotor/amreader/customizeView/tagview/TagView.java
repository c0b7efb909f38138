/*
 * Draws a rounded grey chip holding a keyword and a small close icon on its right, all built in
 * code without a layout file. Taps and long presses on the keyword reach an OnTagClickListener
 * with the keyword read at that moment. Clicks on the icon go to a separate plain click listener.
 * Both listeners must be set from outside after the chip is created, because initView wires none.
 */
package com.garrotor.amreader.customizeView.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A keyword chip: the keyword, which can be tapped or long-pressed, and a remove button next to
 * it.
 */
public class TagView extends LinearLayout {

    /**
     * Told of taps and long presses on a chip's keyword.
     */
    public interface OnTagClickListener {
        void onTagClicked(String text);

        void onTagLongClicked(String text);
    }

    /**
     * Only this child reacts to taps and long presses, so the padding and the close icon do not
     * count as a keyword tap.
     */
    private TextView textView;
    /**
     * Its clicks are kept apart from the keyword's and are set through setOnRemoveClickListener.
     */
    private ImageView removeView;

    public TagView(Context context) {
        super(context);
        // Both constructors end in initView, so a chip built in code and one inflated from XML
        // look the same.
        initView(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPx(8);
        // The left padding is 12 dp and the other sides 8 dp, because the close icon already adds
        // its own 6 dp gap on the right.
        setPadding(dpToPx(12), padding, padding, padding);

        // A GradientDrawable with a 16 dp corner radius and a flat colour gives the pill shape
        // without a drawable resource.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EEEEEE"));
        background.setCornerRadius(dpToPx(16));
        setBackground(background);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.DKGRAY);
        addView(textView);

        removeView = new ImageView(context);
        removeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = dpToPx(18);
        // The icon is a fixed 18 dp square whatever the size of the system drawable, and its left
        // margin is the gap after the text.
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = dpToPx(6);
        addView(removeView, params);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Reports taps and long presses on the keyword to the listener with the keyword text.
     */
    public void setOnTagClickListener(final OnTagClickListener listener) {
        // The listener is called without a null check, so passing null makes the first tap throw.
        // getText runs at tap time, so a later setText is reported correctly.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagClicked(getText());
            }
        });
        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onTagLongClicked(getText());
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * Listener of the remove button.
     */
    public void setOnRemoveClickListener(OnClickListener listener) {
        // The handler gets only the icon view, so it must already know which chip to remove.
        removeView.setOnClickListener(listener);
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 6 dp at
        // density 2.625 is 15.75, plus 0.5 is 16.25, which becomes 16.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
