/*
 * Shows stories as cards sorted by their numeric order value, each with an optional cover image, a
 * section title and a story title. The constructor copies the given objects into its own list,
 * drops any element that is not a Story, and sorts that list once, so later changes to the
 * caller's list are not seen. RecyclerView callbacks go through createStoryViewHolder, bindItem
 * and recycleItem so that a subclass can replace them. bindItem forwards a tapped card's story to
 * the listener.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.fragments.BaseRecycleFragment;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedStoryAdapter extends RecyclerView.Adapter {
    // **
    //   Properties and Members
    // **
    private static final String TAG = SortedStoryAdapter.class.getSimpleName();

    /**
     * Starts empty, so a null stories argument leaves an adapter with zero rows.
     */
    protected List<Story> stories = new ArrayList<>();
    private boolean showPreview;
    protected Context context;
    protected CoverImageLoader imageLoader;
    protected BaseRecycleFragment.BaseListener listener;

    // **
    //   Constructors and Setup
    // **


    public SortedStoryAdapter(Context context, BaseRecycleFragment.BaseListener listener, List<Object> stories, boolean showPreview) {
        this.context = context;
        this.listener = listener;
        this.imageLoader = new CoverImageLoader(context);
        //sort stories
        if (stories != null) {
            this.stories = new ArrayList<>();
            for (Object story : stories) {
                try {
                    // A non-Story element makes the cast throw, and it is logged and skipped. For
                    // example, [story, "x", story] keeps two entries.
                    this.stories.add((Story) story);
                } catch (Exception e) {
                    Log.e(TAG, TAG + e);
                }
            }
            // Sorts ascending by the numeric value of getOrder, e.g. "10", "2", "1" become 1, 2,
            // 10, not the string order. An order that cannot be parsed sorts after the rest.
            // Collections.sort is stable, so equal stories keep their input order.
            Collections.sort(this.stories, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareStories((Story) lhs, (Story) rhs);
                }

                int compareStories(Story story1, Story story2) {
                    int results = 0;
                    try {
                        int order1 = orderOf(story1);
                        int order2 = orderOf(story2);
                        Log.e(TAG, "ContentRecycleAdapter order 1|2: " + order1 + "|" + order2);

                        // Explicit comparisons are used instead of order1 - order2 to avoid int
                        // overflow. For example, -5 - Integer.MAX_VALUE would wrap to a positive
                        // number, while these comparisons give -1.
                        if (order1 > order2) {
                            results = 1;
                        } else if (order1 == order2) {
                            results = 0;
                        } else {
                            results = -1;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, TAG + e);
                    }
                    return results;
                }

                /** The story's order as a number; an order that does not parse sorts after all others. */
                int orderOf(Story story) {
                    try {
                        // A null story or a null order also ends up as Integer.MAX_VALUE, because
                        // the exception is caught.
                        return Integer.parseInt(story.getOrder());
                    } catch (Exception e) {
                        return Integer.MAX_VALUE;
                    }
                }
            });
            this.showPreview = showPreview;
        }
        this.showPreview = showPreview;
    }

    // **
    //   Adapter Overrides
    // **

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStoryViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast requires createStoryViewHolder, including any override, to return a
        // StoryCardViewHolder.
        bindItem((StoryCardViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((StoryCardViewHolder) holder);
    }

    // **
    //   Inner Structure
    // **

    public StoryCardViewHolder createStoryViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content_reader_child, viewGroup, false);
        return new StoryCardViewHolder(v);
    }

    public void bindItem(StoryCardViewHolder holder, final int i) {
        holder.bind(stories.get(i), imageLoader);
        holder.setOnItemClickListener(new StoryCardViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener, when present, must be a MenuItemContentFragment.PreviewListener or
                // the cast throws. position is the layout position at tap time, not the i captured
                // at bind.
                if (listener != null) {
                    Log.d(TAG, " callback and not preview");
                    ((MenuItemContentFragment.PreviewListener) listener).onStoryClicked(stories.get(position));
                }
            }
        });
    }

    public void recycleItem(StoryCardViewHolder holder) {
        // Calls the base RecyclerView.Adapter method directly. Calling onViewRecycled here would
        // route back into recycleItem and recurse.
        super.onViewRecycled(holder);
    }

    /*
    INNER CLASSES
     */
    public static class StoryCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Story story;

        public ImageView coverImage;
        public TextView sectionTitle;
        public TextView storyTitle;
        RelativeLayout layout;

        protected CoverImageLoader imageLoader;

        private OnItemClickListener itemClickListener;

        public StoryCardViewHolder(View itemView) {
            super(itemView);

            layout = (RelativeLayout) itemView.findViewById(R.id.ln_img);
            coverImage = (ImageView) itemView.findViewById(R.id.item_content_img);
            sectionTitle = (TextView) itemView.findViewById(R.id.item_content_section_title);
            storyTitle = (TextView) itemView.findViewById(R.id.item_content_story_title);


            itemView.setOnClickListener(this);
            // Tagging the item view with its holder lets code that has only the view get back to
            // the row.
            itemView.setTag(this);
        }

        public void bind(Story story, CoverImageLoader cImageLoader) {
            this.story = story;
            this.imageLoader = cImageLoader;

            String storyTitleText = null;
            // Only a null title falls back to the name; an empty title is shown as empty.
            if (story.getTitle() != null)
                storyTitleText = story.getTitle();
            else
                storyTitleText = story.getName();

            // With no thumbnail the whole image container is hidden, so the card shows text only.
            if (story.getThumbnail() == null || story.getThumbnail().equals("")) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                // The expected local copy is the issue's sub directory plus the file name taken
                // from the thumbnail URL.
                File f = new File(FileUtils
                        .getIssueSubDir(coverImage.getContext(), story.getIssueId(), story.getId())
                        + "/"
                        + FileUtils.fileNameFromUrl(story.getThumbnail()));

                if (f.exists()) {
                    ImageLoaderProvider.loadImage("file://" + f.getAbsolutePath(), coverImage);
                } else {
                    ImageLoaderProvider.loadImage(story.getThumbnail(), coverImage);
                }
            }

            // setTextSize(float) uses sp, so the titles are fixed at 12sp and 14sp on every bind,
            // whatever the layout says.
            sectionTitle.setTextSize(12f);
            storyTitle.setTextSize(14f);

            sectionTitle.setText(story.getIssueSectionTitle());
            storyTitle.setText(storyTitleText);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the view and the layout position. Nothing happens until
                // setOnItemClickListener has been called.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        public static interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }
    }
}
