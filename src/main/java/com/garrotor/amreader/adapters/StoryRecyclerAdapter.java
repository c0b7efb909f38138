/*
 * Base RecyclerView adapter for story rows that sends each RecyclerView callback through an
 * overridable hook: createStoryViewHolder, bindItem or recycleItem. By default a row is a
 * StoryViewHolder over item_content_layout showing the story's cover, section title and title. The
 * cover is loaded from a downloaded copy when one exists. Subclasses such as BookmarkStoryAdapter
 * replace the hooks to change the holder type and to attach click handling through
 * setOnItemClickListener.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.fragments.BaseRecycleFragment;
import com.garrotor.amreader.customizeView.RoundedImageView;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.io.File;
import java.util.List;

public abstract class StoryRecyclerAdapter extends RecyclerView.Adapter {
    // **
    //   Properties and Members
    // **
    private static final String TAG = StoryRecyclerAdapter.class.getSimpleName();

    protected List<?> stories;
    protected Context context;
    protected CoverImageLoader imageLoader;
    protected BaseRecycleFragment.BaseListener listener;

    // **
    //   Constructors and Setup
    // **

    public StoryRecyclerAdapter() {
    }

    /**
     * The no-argument constructor leaves every field null, so getItemCount and bindItem throw
     * until the fields are set; this constructor fills them all.
     */
    public StoryRecyclerAdapter(Context context, BaseRecycleFragment.BaseListener listener, List<?> stories) {
        this.context = context;
        this.stories = stories;
        this.listener = listener;
        this.imageLoader = new CoverImageLoader(context.getApplicationContext());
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
        // StoryViewHolder or a subclass of it.
        bindItem((StoryViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((StoryViewHolder) holder);
    }

    // **
    //   Inner Structure
    // **

    public StoryViewHolder createStoryViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content_layout, viewGroup, false);
        return new StoryViewHolder(v);
    }

    public void bindItem(StoryViewHolder holder, int i) {
        // stories is untyped, so every element must be a Story or the cast throws.
        holder.bind((Story) stories.get(i), imageLoader);
    }

    public void recycleItem(StoryViewHolder holder) {
        // Goes straight to RecyclerView.Adapter's method; calling onViewRecycled here would loop
        // back into recycleItem.
        super.onViewRecycled(holder);
    }


    /*
    INNER CLASSES
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Story story;

        public RoundedImageView coverImage;
        public TextView sectionTitle;
        public TextView storyTitle;

        protected CoverImageLoader imageLoader;

        private OnItemClickListener itemClickListener;

        public View blurView;
        public ImageView bookmarkIcon;
        public View dividerView;

        public StoryViewHolder(View itemView) {
            super(itemView);

            coverImage = (RoundedImageView) itemView.findViewById(R.id.item_content_img);
            sectionTitle = (TextView) itemView.findViewById(R.id.item_content_section_title);
            storyTitle = (TextView) itemView.findViewById(R.id.item_content_story_title);

            blurView = itemView.findViewById(R.id.bookmark_blur_view);
            dividerView = itemView.findViewById(R.id.line_divider);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.bookmark_icon);

            // The bookmark overlay, icon and divider start hidden. Only other code turns them on,
            // for example BookmarkStoryViewHolder.setHighlighted.
            blurView.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
            // BookmarkStoryAdapter's click handler reads this tag to recover the holder from the
            // clicked view.
            itemView.setTag(this);
        }

        public void bind(Story story, CoverImageLoader cImageLoader) {
            this.story = story;
            this.imageLoader = cImageLoader;

            // A null or empty thumbnail gets the default image. Otherwise the local file in the
            // issue's sub directory, named from the URL, is preferred over the remote URL.
            if (this.story.getThumbnail() != null && !this.story.getThumbnail().equals("")) {
                File f = new File(FileUtils
                        .getIssueSubDir(coverImage.getContext(), story.getIssueId(), story.getId())
                        + "/"
                        + FileUtils.fileNameFromUrl(this.story.getThumbnail()));

                if (f.exists()) {
                    this.imageLoader.loadImage(f.getAbsolutePath(), coverImage);
                } else {
                    this.imageLoader.loadImage(this.story.getThumbnail(), coverImage);
                }
            } else {
                coverImage.setImageResource(R.drawable.ic_default_img);
            }


            // Set Story Text Views
            sectionTitle.setText(story.getIssueSectionTitle());
            // Only a null title falls back to the name; an empty title stays empty.
            storyTitle.setText((story.getTitle() != null) ? story.getTitle() : story.getName());
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The click is reported only after setOnItemClickListener has been called. The
                // position is read at tap time with getLayoutPosition.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        public static interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

    }
}
