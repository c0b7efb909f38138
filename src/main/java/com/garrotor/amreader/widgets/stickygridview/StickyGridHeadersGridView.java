/*
 * Wraps a HeadersAdapter in an inner adapter that turns sections into grid positions. Each section
 * takes a header row of numColumns cells (a full-width HeaderCell, then FillerCells), plus its
 * item rows padded out to a whole row with FillerCells. Because every section covers a multiple of
 * numColumns cells, grid rows line up with section rows, and locate maps any position back to its
 * kind, its section and its wrapped index. After the children are drawn, dispatchDraw paints a
 * separately measured copy of the current section's header over the top of the list.
 */
package com.garrotor.amreader.widgets.stickygridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose items come in sections, each under a header row that spans all columns. A
 * section's items start on the row after its header, and its last row is filled up with empty
 * cells. With sticky headers on, the header of the section at the top stays pinned there until the
 * next header pushes it up.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Adapter of a sectioned grid: getView and the other ListAdapter methods cover the items of all
     * sections in order, the methods here the sections.
     */
    public interface HeadersAdapter extends ListAdapter {
        int getNumHeaders();

        int getCountForHeader(int header);

        /**
         * convertView is a view this method returned earlier, or null; the pinned header and each
         * header cell pass back their own earlier view.
         */
        View getHeaderView(int header, View convertView, ViewGroup parent);
    }

    /**
     * Column count as last set; it has no initializer because GridView's constructor already sets
     * it from the layout attributes.
     */
    private int numColumns;
    /**
     * Whether dispatchDraw paints the pinned header.
     */
    private boolean areHeadersSticky = true;
    /**
     * Null when the adapter set is not a HeadersAdapter, which turns off both the section layout
     * and the pinned header.
     */
    private HeadersGridAdapter gridAdapter;
    /**
     * The pinned header view and the section it shows; an index of -1 forces it to be rebuilt on
     * the next draw.
     */
    private View stickyHeader;
    private int stickyHeaderIndex = -1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A HeadersAdapter is shown in sections; any other adapter as a plain grid.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // A fresh wrapper for each adapter; the cached pinned header is dropped because its
        // section index belongs to the old data.
        gridAdapter = adapter instanceof HeadersAdapter ? new HeadersGridAdapter((HeadersAdapter) adapter) : null;
        stickyHeader = null;
        stickyHeaderIndex = -1;
        super.setAdapter(gridAdapter != null ? gridAdapter : adapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // The clamped copy feeds the section math, where zero would divide by zero in rowsOf and
        // in getView's modulo; GridView still gets the raw value.
        this.numColumns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
        // Also runs from GridView's constructor, before any adapter exists, hence the null check.
        // Once an adapter is set, the cell count depends on the columns, so the grid is told to
        // rebuild.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        // A redraw is enough, because the pinned header is only painted and never laid out as a
        // child.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned header paints over them.
        super.dispatchDraw(canvas);
        if (areHeadersSticky && gridAdapter != null && getChildCount() > 0) {
            drawStickyHeader(canvas);
        }
    }

    /**
     * Draws the header of the section of the first visible row at the top, unless that row is the
     * header itself, pushed up by the next header once it reaches it.
     */
    private void drawStickyHeader(Canvas canvas) {
        int first = getFirstVisiblePosition();
        // -1 when the first visible position lies past all sections.
        int header = gridAdapter.headerOf(first);
        // While the first visible cell is the section's own header and still sits fully below the
        // top padding, the real header is visible and nothing is pinned. As soon as it scrolls
        // partly out, the pinned copy covers it.
        if (header < 0 || (gridAdapter.isHeaderCell(first) && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // The previous view is passed back for reuse, and getHeaderView runs only when the section
        // changes.
        if (stickyHeader == null || stickyHeaderIndex != header) {
            stickyHeader = gridAdapter.headersAdapter.getHeaderView(header, stickyHeader, this);
            stickyHeaderIndex = header;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The pinned view is never added as a child, so it is measured and laid out by hand: the
        // exact content width and its natural height.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());

        int top = getPaddingTop();
        // Children map to consecutive positions from first, so the first header cell of another
        // section found here is the next header below.
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (gridAdapter.isHeaderCell(position) && gridAdapter.headerOf(position) != header) {
                // Example: the header is 40 px tall, the top padding is 0 and the next header's
                // top is at 25. Then top becomes 25 - 40 = -15, and the pinned header slides 15 px
                // up. With the next header at 100, the pinned one stays at 0.
                top = Math.min(top, getChildAt(i).getTop() - stickyHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        // The clip keeps a pushed-up header from painting over the top padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
        canvas.translate(getPaddingLeft(), top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Lays the sections out on the grid: per section one header row (the header cell, then empty
     * cells) and the item rows, the last one filled up with empty cells.
     */
    private class HeadersGridAdapter extends BaseAdapter {

        /**
         * These double as the view types of header and filler cells; the wrapped adapter's item
         * types are shifted up by 2.
         */
        private static final int HEADER = 0;
        private static final int FILLER = 1;
        private static final int ITEM = 2;

        private final HeadersAdapter headersAdapter;

        /**
         * First view of the row being built; the empty cells of that row take its height, because
         * the grid takes a row's height from its last cell.
         */
        private View rowStartView;

        HeadersGridAdapter(HeadersAdapter headersAdapter) {
            this.headersAdapter = headersAdapter;
            // Changes in the wrapped adapter are passed on, so the grid recounts its cells.
            headersAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Kind of the cell at the grid position, its section, and for items the position in the
         * wrapped adapter.
         */
        private int[] locate(int position) {
            // Example with 3 columns and sections of 4 and 2 items: section 0 takes 3 + 2 * 3 = 9
            // cells. Position 0 is its header, 1-2 are fillers, 3-6 are items 0-3 and 7-8 are
            // fillers. Position 12 is offset 12 - 9 - 3 = 0 in section 1, so it maps to item 4 of
            // the wrapped adapter.
            int itemsBefore = 0;
            int start = 0;
            // Each call walks the sections from the start, so its cost grows with the number of
            // sections.
            for (int header = 0; header < headersAdapter.getNumHeaders(); header++) {
                int count = headersAdapter.getCountForHeader(header);
                // A section with no items still gets its header row, since rowsOf(0) is 0.
                int cells = numColumns + rowsOf(count) * numColumns;
                if (position < start + cells) {
                    int offset = position - start;
                    if (offset < numColumns) {
                        return new int[]{offset == 0 ? HEADER : FILLER, header, -1};
                    }
                    offset -= numColumns;
                    return offset < count ? new int[]{ITEM, header, itemsBefore + offset} : new int[]{FILLER, header, -1};
                }
                start += cells;
                itemsBefore += count;
            }
            // Positions past the last section come back as a filler of section -1.
            return new int[]{FILLER, -1, -1};
        }

        private int rowsOf(int count) {
            // Ceiling division: 4 items in 3 columns give (4 + 2) / 3 = 2 rows.
            return (count + numColumns - 1) / numColumns;
        }

        boolean isHeaderCell(int position) {
            return locate(position)[0] == HEADER;
        }

        int headerOf(int position) {
            return locate(position)[1];
        }

        @Override
        public int getCount() {
            int cells = 0;
            for (int header = 0; header < headersAdapter.getNumHeaders(); header++) {
                // Must add up exactly as locate walks the sections, or positions and cells would
                // disagree.
                cells += numColumns + rowsOf(headersAdapter.getCountForHeader(header)) * numColumns;
            }
            return cells;
        }

        @Override
        public Object getItem(int position) {
            int[] cell = locate(position);
            // Header and filler cells have no item, so the grid sees null there.
            return cell[0] == ITEM ? headersAdapter.getItem(cell[2]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = locate(position);
            return cell[0] == ITEM ? headersAdapter.getItemId(cell[2]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid consult isEnabled for each cell instead of treating all cells
            // alike.
            return false;
        }

        /**
         * Only item cells can be clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            int[] cell = locate(position);
            return cell[0] == ITEM && headersAdapter.isEnabled(cell[2]);
        }

        @Override
        public int getViewTypeCount() {
            // Two extra types for headers and fillers, so the grid never recycles one kind of cell
            // as another.
            return headersAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = locate(position);
            if (cell[0] == ITEM) {
                int type = headersAdapter.getItemViewType(cell[2]);
                // IGNORE_ITEM_VIEW_TYPE is passed on unshifted, so the grid still leaves those
                // views out of recycling.
                return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 2;
            }
            // 0 for a header, 1 for a filler.
            return cell[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = locate(position);
            View view;
            if (cell[0] == HEADER) {
                HeaderCell headerCell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                // The header currently in the cell is offered for reuse; only a different returned
                // view replaces it.
                View header = headersAdapter.getHeaderView(cell[1], headerCell.getChildAt(0), headerCell);
                if (headerCell.getChildAt(0) != header) {
                    headerCell.removeAllViews();
                    headerCell.addView(header);
                }
                view = headerCell;
            } else if (cell[0] == FILLER) {
                FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                // A filler takes the height of the view at column 0 of its row, which getView
                // built earlier in the same row. Fillers return before the row-start check, so
                // they never become that reference.
                filler.reference = rowStartView;
                return filler;
            } else {
                view = headersAdapter.getView(cell[2], convertView, parent);
            }
            // Every section covers whole rows, so a position divisible by the column count starts
            // a grid row.
            if (position % numColumns == 0) {
                rowStartView = view;
            }
            return view;
        }
    }

    /**
     * Holds a header view and measures it across the whole grid width, so it spans the empty cells
     * that follow it in its row.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
            // GridView expects AbsListView layout params on its children.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width, so the header covers the filler cells of its row.
            int width = StickyGridHeadersGridView.this.getWidth() - getPaddingOfGrid();
            // Before the grid has a width, the column width from the spec is used instead.
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            // An unspecified height lets the header take its natural height, which the fillers of
            // the row then copy.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    private int getPaddingOfGrid() {
        return getPaddingLeft() + getPaddingRight();
    }

    /**
     * Empty cell with the height of the first view of its row.
     */
    private static class FillerCell extends View {

        /**
         * The row-start view set by the wrapper's getView; null leaves the filler zero pixels
         * high.
         */
        View reference;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = reference != null ? reference.getMeasuredHeight() : 0;
            // The width is whatever the grid's column spec gives.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
