/*
 * Adapts story items to grid rows through StoryListAdapter. It supplies a holder that remembers
 * the Story it last bound, for click handling that reads the holder.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.view.View;

import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;

import java.util.List;

/**
 * Story rows of a grid. Each row's holder keeps the story it shows, so a click can hand it on.
 */
public class StoryAdapter extends StoryListAdapter {

    public StoryAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    public ListStoryViewHolder createViewHolder(View view) {
        // Called by the base adapter for each new row view, so every row gets this holder type.
        return new ViewHolder(view);
    }

    public static class ViewHolder extends ListStoryViewHolder {
        public Story story;

        public ViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void bind(Object o, CoverImageLoader imageLoader) {
            // The cast throws for any item that is not a Story, so the list must hold only
            // stories; the field is set before the base class binds the row.
            this.story = (Story) o;
            super.bind(o, imageLoader);
        }
    }
}
