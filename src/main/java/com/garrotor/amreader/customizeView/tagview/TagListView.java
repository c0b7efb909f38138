/*
 * Flows keyword chips into wrapped rows with a fixed gap between chips and between rows. onMeasure
 * and onLayout run the same wrapping walk over the visible children, one to size the view and one
 * to place them. addTag appends a chip whose tap goes to the OnTagListener first, then to the
 * caller's click listener, and whose remove button reports the chip's text.
 */
package com.garrotor.amreader.customizeView.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays keyword chips (TagView) out in rows, left to right, starting a new row when one is full.
 * Chips keep the order they were added in, so the child index is the keyword's index. A tap on a
 * chip's keyword searches for it and its remove button asks for its removal, both through the
 * OnTagListener.
 */
public class TagListView extends ViewGroup {

    /**
     * Told when a chip's keyword is to be searched or removed.
     */
    public interface OnTagListener {
        void onTagSearched(String text);

        void removeRecentKeyword(String text);
    }

    private OnTagListener tagListener;
    /**
     * Gap in pixels, used both between chips in a row and between rows.
     */
    private int spacing;

    public TagListView(Context context) {
        super(context);
        initView();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 8dp rounded to the nearest pixel: density 2.0 gives 16.5, truncated to 16, and density
        // 1.5 gives 12.5, truncated to 12.
        spacing = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTagListener(OnTagListener listener) {
        tagListener = listener;
    }

    /**
     * Adds a chip for the keyword at the end. Taps and long presses on it also go to the click
     * listener.
     */
    public void addTag(final String text, final TagView.OnTagClickListener clickListener) {
        TagView tagView = new TagView(getContext());
        tagView.setText(text);
        // The per-chip click listener is called without a null check, so addTag needs a non-null
        // one.
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClicked(String tag) {
                if (tagListener != null) {
                    tagListener.onTagSearched(tag);
                }
                clickListener.onTagClicked(tag);
            }

            @Override
            public void onTagLongClicked(String tag) {
                clickListener.onTagLongClicked(tag);
            }
        });
        tagView.setOnRemoveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagListener != null) {
                    // Reports the text captured when the chip was added, even if the chip's shown
                    // text changed later.
                    tagListener.removeRecentKeyword(text);
                }
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no right edge, so every chip stays on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's own specs, minus padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > left-padding test keeps a chip wider than the row alone on its own row,
            // instead of starting a new empty row before it.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Taken before the gap is added, so the trailing gap of a row does not count toward
            // the width. With a right edge of 300, no padding, gap 16 and three chips 120 wide,
            // the second chip ends at 256 and the third would end at 392, so it wraps.
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps the width inside the parent's limit, and the height below likewise.
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the bounds actually assigned; the wrapping rule must match
        // onMeasure's so the rows placed here fit the height measured there.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // Moves past the chip and the gap, just as onMeasure does, so both walks break rows at
            // the same chips.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
