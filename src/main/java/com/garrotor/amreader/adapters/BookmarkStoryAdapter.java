/*
 * Shows stories in a RecyclerView, highlights each row whose story is bookmarked, and toggles the
 * bookmark when a row is tapped. bindItem runs the base binding first. It then starts a
 * BookmarkCheckTask, which asks IssueController off the UI thread whether the story is bookmarked
 * and applies the answer through setHighlighted. A tap starts a ReadStateCheckTask, which adds or
 * removes the bookmark and highlights the row from that call's result, and then passes the story
 * to the listener. Both tasks reach the row through the BookmarkStoryViewHolder that
 * StoryViewHolder stores as its item view's tag.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrotor.amreader.fragments.BaseRecycleFragment;
import com.garrotor.amreader.fragments.RssContentsFragment;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.util.List;

public class BookmarkStoryAdapter extends StoryRecyclerAdapter {

    public BookmarkStoryAdapter(Context context, BaseRecycleFragment.BaseListener listener, List<?> stories) {
        super(context, listener, stories);
    }

    // **
    //   Adapter Overrides
    // **

    @Override
    public StoryViewHolder createStoryViewHolder(ViewGroup viewGroup, int i) {
        // Returns a BookmarkStoryViewHolder because bindItem and both tasks cast the holder to
        // that type.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content_layout, viewGroup, false);
        return new BookmarkStoryViewHolder(v);

    }

    @Override
    public void bindItem(StoryViewHolder holder, int i) {
        super.bindItem((BookmarkStoryViewHolder) holder, i);
        // The holder goes in as a one-element array. The task reads element 0 and keeps it for
        // onPostExecute, which runs on the UI thread.
        new BookmarkCheckTask().execute(new BookmarkStoryViewHolder[]{(BookmarkStoryViewHolder) holder});

        holder.setOnItemClickListener(new StoryViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view is the item view, whose tag StoryViewHolder set to its own holder, so this
                // recovers the tapped row. The listener, when present, must be an
                // RssContentsFragment.RssListener or the cast throws. position comes from
                // getLayoutPosition and indexes stories.
                new ReadStateCheckTask().execute(new BookmarkStoryViewHolder[]{(BookmarkStoryViewHolder) view.getTag()});
                if (listener != null) {
                    ((RssContentsFragment.RssListener) listener).onStoryClicked2((Story) stories.get(position));
                }
            }
        });
    }

    @Override
    public void recycleItem(StoryViewHolder holder) {
        super.recycleItem(holder);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    // **
    //   Async Tasks
    // **

    public class BookmarkCheckTask extends AsyncTask {
        /**
         * The row whose bookmark state is checked; it is stored in doInBackground and read again
         * in onPostExecute. A null element leaves the result false and highlights nothing.
         */
        private BookmarkStoryViewHolder holder;

        @Override
        protected Object doInBackground(Object[] params) {
            return checkBookmarked((BookmarkStoryViewHolder[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBookmarkResult((Boolean) result);
        }

        protected Boolean checkBookmarked(BookmarkStoryViewHolder... holders) {
            boolean isBookmarked = false;
            holder = holders[0];

            if (holder != null) {
                Story story = ((Story) holder.story);
                isBookmarked = IssueController.getInstance(context.getApplicationContext()).isBookmarked(story.getIssueId(), story.getId());
            }

            return isBookmarked;
        }

        /**
         * Runs on the UI thread. AsyncTask's own onPostExecute does nothing, so the highlight is
         * the only effect.
         */
        protected void onBookmarkResult(Boolean isBookmarked) {
            super.onPostExecute(isBookmarked);

            if (holder != null) {
                holder.setHighlighted(isBookmarked);
            }
        }

    }

    public class ReadStateCheckTask extends AsyncTask {
        /**
         * The row being toggled; it is set in the background step and highlighted with the result
         * afterwards.
         */
        private BookmarkStoryViewHolder holder;

        @Override
        protected Object doInBackground(Object[] params) {
            return checkReadState((BookmarkStoryViewHolder[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onReadStateResult((Boolean) result);
        }

        protected Boolean checkReadState(BookmarkStoryViewHolder... holders) {
            boolean isRead = false;
            holder = holders[0];

            if (holder != null) {
                Story story = ((Story) holder.story);

                // Check Story State
                if (IssueController.getInstance(context.getApplicationContext()).isBookmarked(story.getIssueId(), story.getId())) {
                    // A tap toggles the bookmark; the row is highlighted while it is bookmarked.
                    isRead = (!IssueController.getInstance(context.getApplicationContext()).removeBookmark(story.getIssueId(), story.getId()));
                } else {
                    // On this branch the highlight is addBookmark's return value; on the other
                    // branch it is removeBookmark's return value negated.
                    isRead = IssueController.getInstance(context.getApplicationContext()).addBookmark(story.getIssueId(), story.getId());
                }
            }

            return isRead;

        }

        protected void onReadStateResult(Boolean isRead) {
            super.onPostExecute(isRead);

            if (holder != null) {
                holder.setHighlighted(isRead);
            }
        }

    }

    /*
    INNER CLASSES
     */

    public static class BookmarkStoryViewHolder extends StoryViewHolder {

        public BookmarkStoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Story story, CoverImageLoader cImageLoader) {
            super.bind(story, cImageLoader);

            // Clips the blur overlay to its outline, only when DisplayUtils.isLollipop reports
            // true.
            if (DisplayUtils.isLollipop()) {
                blurView.setClipToOutline(true);
            }
        }

        /**
         * Switches the blur overlay, the bookmark icon and the title colour together. GONE is used
         * so that hidden views take no space.
         */
        public void setHighlighted(boolean isHighlighted) {
            if (isHighlighted) {
                blurView.setVisibility(View.VISIBLE);
                bookmarkIcon.setVisibility(View.VISIBLE);
                storyTitle.setTextColor(storyTitle.getContext().getResources().getColor(R.color.color_blue_deafult));
            } else {
                blurView.setVisibility(View.GONE);
                bookmarkIcon.setVisibility(View.GONE);
                storyTitle.setTextColor(storyTitle.getContext().getResources().getColor(R.color.black));
            }
        }

    }
}
