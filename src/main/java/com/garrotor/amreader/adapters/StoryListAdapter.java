/*
 * Feeds story rows to a ListView and reuses row views through the holder stored in each view's
 * tag. getView inflates a new row only when none is offered for reuse, and asks the subclass's
 * createViewHolder for its holder. ListStoryViewHolder tags the view in its constructor so that
 * the reuse path can read the holder back. Binding loads the thumbnail from a downloaded copy when
 * one exists, otherwise from its URL. On tablets a divider shows under every row but the last.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.customizeView.RoundedImageView;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.io.File;
import java.util.List;

public abstract class StoryListAdapter extends BaseAdapter {
    // **
    //   Properties and Members
    // **

    protected List<?> items;

    protected Context context;
    protected CoverImageLoader imageLoader;

    // **
    //   Setup and Initialization
    // **

    public StoryListAdapter(Context context, List<?> items) {
        this.context = context;
        // Must be non-null, because getCount and getView index it directly.
        this.items = items;
        this.imageLoader = new CoverImageLoader(context.getApplicationContext());
    }

    // **
    //   Adapter Overrides
    // **

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListStoryViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_content_layout, null);

            holder = createViewHolder(convertView);
        } else {
            holder = (ListStoryViewHolder) convertView.getTag();
        }

        // A null holder from createViewHolder leaves the row unbound.
        if (holder != null) {
            holder.bind(items.get(position), imageLoader);

            if (DeviceUtils.isTablet(context)) {
                // Example: with 5 rows, positions 0 to 3 show the divider and position 4 hides it.
                // On phones the divider keeps the GONE set by the holder's constructor.
                if (position < getCount() - 1) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    // **
    //   Inner Structure
    // **

    public abstract ListStoryViewHolder createViewHolder(View view);


    /*
        INNER CLASSES
         */
    public static class ListStoryViewHolder {
        public RoundedImageView coverImage;
        public TextView sectionTitle;
        public TextView storyTitle;

        public View blurView;
        public ImageView bookmarkIcon;
        public View dividerView;

        protected CoverImageLoader imageLoader;

        public ListStoryViewHolder(View convertView) {
            coverImage = (RoundedImageView) convertView.findViewById(R.id.item_content_img);
            sectionTitle = (TextView) convertView.findViewById(R.id.item_content_section_title);
            storyTitle = (TextView) convertView.findViewById(R.id.item_content_story_title);

            blurView = convertView.findViewById(R.id.bookmark_blur_view);
            dividerView = convertView.findViewById(R.id.line_divider);
            bookmarkIcon = (ImageView) convertView.findViewById(R.id.bookmark_icon);

            blurView.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            // getView reads this tag back when the view is reused.
            convertView.setTag(this);
        }

        public void bind(Object o, CoverImageLoader imageLoader) {
            Story story = (Story) o;

            // Reset to the placeholder before loading the thumbnail
            coverImage.setImageResource(R.drawable.ic_default_img);
            this.imageLoader = imageLoader;
            if (story.getThumbnail() != null && !story.getThumbnail().equals("")) {
                File f = new File(FileUtils
                        .getIssueSubDir(coverImage.getContext(), story.getIssueId(), story.getId())
                        + "/"
                        + FileUtils.fileNameFromUrl(story.getThumbnail()));

                if (f.exists()) {
                    this.imageLoader.loadImage(f.getAbsolutePath(), coverImage);
                } else {
                    this.imageLoader.loadImage(story.getThumbnail(), coverImage);
                }
            } else {
                coverImage.setImageResource(R.drawable.ic_default_img);
            }

            // Clip the image to its outline on Lollipop and above
            if (DisplayUtils.isLollipop()) {
                coverImage.setClipToOutline(true);
            }

            // Set Story Text Views
            sectionTitle.setText(story.getIssueSectionTitle());

            String storyTitleText = null;
            // A null or empty title falls back to the name.
            if (story.getTitle() != null && !story.getTitle().isEmpty())
                storyTitleText = story.getTitle();
            else
                storyTitleText = story.getName();

            // The title is rendered through Html.fromHtml, so markup and entities such as &amp;
            // show as formatted text.
            storyTitle.setText(Html.fromHtml(storyTitleText));

        }


    }

}
