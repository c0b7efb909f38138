/*
 * Lists an issue's stories as table-of-contents rows in a RecyclerView, each row showing the
 * section title, the story title and a thumbnail. TocViewHolder.bind fills a row and keeps the
 * story and listener, which its click handler later passes to TableContentListener. Thumbnails
 * come from the story's folder in the issue directory when the file is already there, and
 * otherwise from the story's thumbnail URL, both through ImageLoaderProvider.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.io.File;
import java.util.ArrayList;

public class TableContentAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    private static final String LOG_TAG = TableContentAdapter.class.getSimpleName();
    Context context;
    private ArrayList <Story> stories;
    private TableContentListener listener;
    private CoverImageLoader helper;

    /**
     * Affects only rows bound after the call, since each holder copies the listener during bind.
     */
    public void setListener(TableContentListener listener) {
        this.listener = listener;
    }


    public TableContentAdapter(Context context, ArrayList<Story> stories, TableContentListener listener){
        this.context = context;
        this.stories = stories;
        this.listener = listener;
        helper= new CoverImageLoader(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.item_list_story_toc,parent, false);
        return new TocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Story story = stories.get(position);
        TocViewHolder tocViewHolder = (TocViewHolder) holder;
        tocViewHolder.bind(story, listener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return stories !=null?stories.size():0;
    }



    /**
     * Swaps the list reference without notifying observers, so the RecyclerView shows the new
     * stories only after a notify call.
     */
    public void setStories(ArrayList <Story> stories) {
        this.stories = stories;
    }

    public static class TocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public Story story;
        public TextViewCustomFont categoryView;
        public TextViewCustomFont descriptionView;
        public ImageView coverView;
        private TableContentListener listener;

        public TocViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            this.categoryView = (TextViewCustomFont) v.findViewById( R.id.txt_category );
            this.descriptionView = (TextViewCustomFont) v.findViewById( R.id.txt_description  );
            this.coverView = (ImageView) v.findViewById( R.id.img_story  );
        }

        public void bind(Story story, TableContentListener listener) {
            this.story = story;
            this.listener = listener;
            String categoryTitle = story.getIssueSectionTitle();
            String description = story.getTitle();
            
            // Falls back to the story name when the title is null or empty.
            if(description == null || description.isEmpty())
                description = story.getName();

            categoryView.setText(categoryTitle);
            descriptionView.setText(description);

            if(story.getThumbnail() != null) {
                coverView.setVisibility(View.VISIBLE);

                // Example path: the story's issue subdirectory, then a "/", then the file name
                // taken from the thumbnail URL.
                File imageFile = new File(FileUtils.getIssueSubDir(coverView.getContext(), story.getIssueId(), story.getId()) +
                        "/" + FileUtils.fileNameFromUrl(story.getThumbnail()));

                if(imageFile.exists()){
                    ImageLoaderProvider.displayImage( "file://" + imageFile.getAbsolutePath(), coverView );
                }else {
                    ImageLoaderProvider.displayImage( story.getThumbnail(), coverView );
                }
            }else{
                // Rows without a thumbnail hide the image view entirely.
                coverView.setVisibility(View.GONE);
            }
        }

        @Override public void onClick(View view) {
            // A click that comes before the first bind, or when there is no listener, is only
            // logged.
            if(null != story && listener != null)
                listener.onStorySelected(story);
            else Log.d(LOG_TAG, " listener null, do nothing");
        }
    }

    public interface TableContentListener {
        void onStorySelected(Story story);
    }
}
