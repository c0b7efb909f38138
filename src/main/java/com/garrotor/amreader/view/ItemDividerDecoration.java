/*
 * Reserves a gap under list items in a RecyclerView and paints a divider drawable into it.
 * getItemOffsets adds the drawable's intrinsic height as a bottom inset for each item that
 * shouldDrawDividerAbove approves. onDraw then paints the drawable into that gap, spanning the
 * list's width inside its left and right padding. The hook returns true here, so every item gets
 * the gap, but the last visible child is never painted.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hightimes.android.R;

public class ItemDividerDecoration extends  RecyclerView.ItemDecoration {
    private Drawable divider;
    private static final String TAG = ItemDividerDecoration.class.getSimpleName();


    public ItemDividerDecoration(Context context)
    {
        divider = context.getResources().getDrawable(R.drawable.line_divider);

    }

    /**
     * Uses the given drawable resource as the divider.
     */
    public ItemDividerDecoration(Context context, int dividerRes)
    {
        divider = context.getResources().getDrawable(dividerRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin, inside the inset that
            // getItemOffsets reserved; for example, bottom 300, margin 8 and intrinsic height 2
            // give bounds from 308 to 310.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);

            // The last visible child is skipped, so lines appear only between visible items, even
            // though that child still has its gap reserved.
            if (i!=childCount-1 && shouldDrawDividerAbove(parent.getChildAdapterPosition(child), parent.getAdapter().getItemCount()))
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // If we should not draw a divider then don't inset the view
        if (!shouldDrawDividerAbove(parent.getChildAdapterPosition(view), parent.getAdapter().getItemCount())) {
            outRect.set(0, 0, 0, 0);
        }
        else {

            // The inset equals the drawable's intrinsic height, so the bounds computed in onDraw
            // fill the gap exactly.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    /**
     * Whether the item at the position gets a divider. Every item does here; subclasses may skip
     * some.
     */
    protected boolean shouldDrawDividerAbove(int childAdapterPosition, int itemCount) {

        return true;
    }

}
