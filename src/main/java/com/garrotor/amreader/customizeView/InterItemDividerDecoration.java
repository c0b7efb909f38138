/*
 * Decides, per row, whether ItemDividerDecoration draws a divider above it, using a set of header
 * adapter positions.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;

import com.garrotor.amreader.view.ItemDividerDecoration;

import java.util.Set;

/**
 * Divider between the story rows of a sectioned list. Header rows get none, nor does the last row
 * of a section, the one right above the next header.
 */
public class InterItemDividerDecoration extends ItemDividerDecoration {

    /**
     * Held by reference, so later changes to the caller's set apply on the next draw.
     */
    private Set<Integer> headerPositions;

    public InterItemDividerDecoration(Context context, Set<Integer> headerPositions) {
        super(context);
        this.headerPositions = headerPositions;
    }

    @Override
    protected boolean shouldDrawDividerAbove(int childAdapterPosition, int itemCount) {
        // With headers at {0, 5}, rows 1 to 3 get a divider; row 0 and row 5 are headers, and row
        // 4 sits just above the header at 5, so none of those three gets one.
        return !headerPositions.contains(childAdapterPosition) && !headerPositions.contains(childAdapterPosition + 1);
    }
}
