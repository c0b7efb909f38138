/*
 * Feeds bookmarked stories to StickyGridHeadersGridView as sections. The results list holds
 * SearchResult entries: each entry is a section, its label is the header and its stories are the
 * cells. The grid's wrapper calls getNumHeaders, getCountForHeader and getHeaderView to lay out
 * the header rows, and getCount, getItem and getView for the cells. Cells are numbered straight
 * through all sections in order. setResults swaps the whole list and notifies observers, and the
 * grid's wrapper passes that change on to the grid.
 */
package com.garrotor.amreader.widgets.stickygridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotor.amreader.adapters.StoryListAdapter;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;
import com.hightimes.android.R;

import java.util.List;

/**
 * Bookmarked stories for the sectioned grid: one section per SearchResult, headed by its label,
 * with its stories as the cells. It is the grid twin of ExpandableSearchAdapter. Taps are handled
 * by the grid's item click listener, which finds the story in the GridItemHolder kept as each
 * cell's tag, so the preview listener passed in is not needed here.
 */
public class BookmarkGridAdapter extends BaseAdapter implements StickyGridHeadersGridView.HeadersAdapter {

    /**
     * Holder of a story cell, bound like the other story rows, which keeps its story.
     */
    public static class GridItemHolder extends StoryListAdapter.ListStoryViewHolder {

        /**
         * Set on every bind, so a recycled cell always points at the story it currently shows.
         */
        public Story story;

        public GridItemHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void bind(Object item, CoverImageLoader imageLoader) {
            this.story = (Story) item;
            super.bind(item, imageLoader);
        }
    }

    private Context context;
    /**
     * Every entry must be a SearchResult, because the methods cast without checking; null means no
     * sections.
     */
    private List<Object> results;
    private int headerLayout;
    private int itemLayout;
    private CoverImageLoader imageLoader;

    public BookmarkGridAdapter(Context context, MenuItemContentFragment.PreviewListener listener, List<Object> results,
                               int headerLayout, int itemLayout) {
        this.context = context;
        this.results = results;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        imageLoader = new CoverImageLoader(context.getApplicationContext());
    }

    /**
     * Replaces the sections and redraws the grid.
     */
    public void setResults(List<Object> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getNumHeaders() {
        // A null list counts as zero sections, which makes getCount zero and keeps getItem from
        // touching the list.
        return results != null ? results.size() : 0;
    }

    @Override
    public int getCountForHeader(int header) {
        // Called only for section indexes below getNumHeaders, so results is non-null here.
        return ((SearchResult) results.get(header)).getStories().size();
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(headerLayout, parent, false);
        }
        SearchResult result = (SearchResult) results.get(header);
        ((TextView) convertView.findViewById(R.id.item_bookmark_group_title)).setText(result.getLabel());
        // A section without a label shows no header.
        convertView.setVisibility(result.getLabel().equals("") ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public int getCount() {
        int count = 0;
        // The sum of all sections' story counts; it must match the positions getItem walks, or the
        // grid asks for items past the end.
        for (int header = 0; header < getNumHeaders(); header++) {
            count += getCountForHeader(header);
        }
        return count;
    }

    /**
     * The story at the position, counting through the sections in order.
     */
    @Override
    public Object getItem(int position) {
        // Subtracts each section's size until the position falls inside one. Example with sections
        // of 3 and 2 stories: position 4 is not below 3, so it becomes 1, and section 1 returns
        // its story at index 1.
        for (int header = 0; header < getNumHeaders(); header++) {
            List<?> stories = ((SearchResult) results.get(header)).getStories();
            if (position < stories.size()) {
                return stories.get(position);
            }
            position -= stories.size();
        }
        // Reached only for a position at or beyond getCount.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so ids shift whenever sections change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            holder = new GridItemHolder(convertView);
        } else {
            // A reused cell carries the GridItemHolder in its tag from when it was created. All
            // story cells share the single default view type, and headers and fillers have their
            // own types in the grid's wrapper, so only story cells come back here.
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.bind(getItem(position), imageLoader);
        return convertView;
    }
}
