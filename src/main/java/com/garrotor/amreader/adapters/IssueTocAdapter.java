/*
 * Lists an issue's stories in a RecyclerView, one row per story, with all binding done by
 * TableOfContentsViewHolder.bind. Each row shows the section title, the story title and, on phones
 * only, the intro; on tablets the intro is hidden and the title is shrunk. Thumbnails are loaded
 * with Glide bound to the hosting fragment, preferring a copy already saved in the story's local
 * directory. A row tap reports the story to the IssueTocCallback given at construction.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.IssueTocCallback;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hightimes.android.R;

import java.io.File;
import java.util.ArrayList;

public class IssueTocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Passed to each bind so that Glide ties image requests to this fragment's lifecycle and so
     * the local story directory can be resolved from its context.
     */
    protected Fragment fragment;

    private ArrayList<Story> stories;
    private IssueTocCallback listener;

    public IssueTocAdapter(Context context, ArrayList<Story> stories, Fragment fragment, IssueTocCallback listener){
        this.context = context;
        this.stories = stories;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.item_table_content_frag,parent, false);
        return new TableOfContentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Story story = stories.get(position);
        TableOfContentsViewHolder tocViewHolder = (TableOfContentsViewHolder) holder;
        tocViewHolder.bind(story, fragment, listener);
    }

    @Override public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return stories != null?stories.size():0;
    }

    public static class TableOfContentsViewHolder extends RecyclerView.ViewHolder{
        public Story story;
        public TextViewCustomFont categoryView;
        public TextViewCustomFont nameView;
        public TextViewCustomFont descriptionView;
        public ImageView coverView;
        public View rootView;


        public TableOfContentsViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.categoryView = (TextViewCustomFont) rootView.findViewById( R.id.txt_category );
            this.nameView = (TextViewCustomFont) rootView.findViewById( R.id.txt_story_name  );
            this.descriptionView = (TextViewCustomFont) rootView.findViewById( R.id.txt_description  );
            this.coverView = (ImageView) rootView.findViewById( R.id.img_story  );
        }

        public void bind(final Story story, Fragment fragment, final IssueTocCallback listener) {
            this.story = story;

            String category = story.getIssueSectionTitle();
            String name = story.getTitle();
            // Falls back to the story name when the title is null or empty.
            if(name == null || name.isEmpty())
                name = story.getName();
            String description = story.getIntro();
            if (DeviceUtils.isTablet(coverView.getContext())) {
                // A null or empty category is written as "" so that a recycled row never keeps the
                // previous story's section.
                if(!TextUtils.isEmpty(category))
                    categoryView.setText(category);
                else
                    categoryView.setText("");
                nameView.setText(name);
                // The single-argument setTextSize takes scaled pixels.
                nameView.setTextSize(14);
                descriptionView.setVisibility(View.GONE);
            } else{
                if(!TextUtils.isEmpty(category))
                    categoryView.setText(category);
                else
                    categoryView.setText("");
                nameView.setText(name);
                descriptionView.setText(description);
                descriptionView.setVisibility(View.VISIBLE);
            }

            if(story.getThumbnail() != null) {
                coverView.setVisibility(View.VISIBLE);

                // When the story has no local folder, getExistingFileDir gives an empty value. The
                // else branch then fetches the thumbnail from the network with full disk caching.
                String storyImageDir = FileUtils.getExistingFileDir(
                        fragment.getContext(), story.getIssueId(), story.getId());
                Log.d("StoryViewHolder", " local path story image: " + storyImageDir);
                if(!TextUtils.isEmpty(storyImageDir)){
                    // The directory and the file name are joined directly, with no separator added
                    // between them.
                    File storyImageFile = new File(storyImageDir +
                            FileUtils.fileNameFromUrl(story.getThumbnail()));

                    String imageUrl = story.getThumbnail();
                    if(storyImageFile.exists()) {
                        imageUrl = "file://" + storyImageFile;
                    }

                    Log.d("StoryViewHolder", " load Glide at local " + imageUrl);
                    Glide.with(fragment)
                            .load(imageUrl)
                            .centerCrop()
                            .placeholder(R.drawable.ic_default_img)
                            .crossFade()
                            .into(coverView);
                }else{
                    Log.d("StoryViewHolder", " load Glide at internet checked");
                    Glide.with(fragment)
                            .load(story.getThumbnail())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.ic_default_img)
                            .crossFade()
                            .into(coverView);
                }


            }else{
                // Hidden rather than cleared, so rows without a thumbnail take no image space.
                coverView.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so a tap reports the story bound now, not the one
            // the recycled view showed earlier.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onStorySelected(story);
                }
            });
        }


    }
}
