/*
 * Draws a divider line along the top edge of every visible item in a RecyclerView, plus one under
 * the last visible item. Because it draws in onDrawOver, the lines appear on top of the item
 * views. getItemOffsets still reserves a bottom gap equal to the divider height under every item,
 * since the private hook always returns true.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hightimes.android.R;

public class TocItemDecoration extends RecyclerView.ItemDecoration{

    private Drawable divider;
    private static final String TAG = TocItemDecoration.class.getSimpleName();


    public TocItemDecoration(Context context)
    {
        divider = context.getResources().getDrawable(R.drawable.line_divider);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Without a drawable, drawing falls back to the base class and no lines are painted.
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int childCount = parent.getChildCount();
        int dividerHeight = divider.getIntrinsicHeight();
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();
        int top;
        int bottom;

        // Top of each visible item
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits just above the child's top margin; for example, top 100, margin 4 and
            // height 2 give bounds from 96 to 98.
            top = child.getTop() - params.topMargin;
            bottom = top + dividerHeight;
            divider.setBounds(dividerLeft, top, dividerRight, bottom);
            divider.draw(c);
        }

        // Bottom of last visible item
        if (childCount > 0) {

            // This closing line goes below the last visible child, past its bottom margin, and is
            // drawn only when at least one child is visible.
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            top = child.getBottom() + params.bottomMargin;
            bottom = top + dividerHeight;
            divider.setBounds(dividerLeft, top, dividerRight, bottom);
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

            // Every item gets a bottom inset equal to the drawable's intrinsic height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    private boolean shouldDrawDividerAbove(int childAdapterPosition, int itemCount) {

        return true;
    }
}
