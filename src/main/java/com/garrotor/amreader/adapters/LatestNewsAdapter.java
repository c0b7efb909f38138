/*
 * Lists RSS categories in a RecyclerView. Position 0 uses a larger top layout and every other
 * position a content card, and each holder binds an icon, a section label and a title. The adapter
 * keeps its own copy of the incoming list, and both holders pass that copy to the click listener
 * along with the clicked item. The listener must be an RssListFragment.RssListListener, because
 * clicks cast it to that type.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.fragments.BaseRecycleFragment;
import com.garrotor.amreader.fragments.RssListFragment;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.rss.RssCategory;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with a copy of the caller's list, so later
     * changes to the caller's list do not show here.
     */
    private ArrayList<RssCategory> items = new ArrayList<RssCategory>();
    private CoverImageLoader newsRepository;
    private Context context;
    protected BaseRecycleFragment.BaseListener clickListener;

    public LatestNewsAdapter(Context context, List<RssCategory> items, BaseRecycleFragment.BaseListener listener) {
        this.items = new ArrayList<RssCategory>(items);
        this.context = context;
        newsRepository = new CoverImageLoader(context);
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // View type 1 means a content card and any other value means the top row; getItemViewType
        // returns 0 only for position 0.
        if(viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_latest_news_content, parent, false);
            viewHolder = new LatestNewsContentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_latest_news_top, parent, false);
            viewHolder = new LatestNewsTopViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built the holder for the same view type, so
        // position 0 always gets a top holder.
        if(this.isTopPosition(position)) {
            ((LatestNewsTopViewHolder)holder).bindItem(items.get(position), clickListener);
        } else {
            ((LatestNewsContentViewHolder)holder).bindItem(items.get(position), clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isTopPosition(position))
            return 0;
        return 1;
    }

    public ArrayList<RssCategory> getItems() {
        return items;
    }

    /**
     * Only the first row is the top item; an empty list simply has no top row.
     */
    public boolean isTopPosition(int position) {
        return position == 0;
    }

    /**
     * Holder for the top row; it registers itself as its view's click handler and tag.
     */
    public class LatestNewsTopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BaseRecycleFragment.BaseListener clickListener;
        public RssCategory item;
        public TextView title;
        public TextView sectionTitle;
        public ImageView image;
        protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;

        public LatestNewsTopViewHolder(View v) {
            super(v);
            this.image = (ImageView)v.findViewById(R.id.image_item);
            this.sectionTitle = (TextView) v.findViewById(R.id.tv_section_title);
            this.title = (TextView)v.findViewById(R.id.tv_title);
            v.setOnClickListener(this);
            v.setTag(this);
        }

        public void bindItem(final RssCategory item, BaseRecycleFragment.BaseListener clickListener) {
            this.item = item;
            this.clickListener=clickListener;
            // The loader is fetched from ImageLoaderProvider on every bind rather than kept by the
            // adapter.
            imageLoader = ImageLoaderProvider.getImageLoader(context);

            // A null or empty icon starts no load and leaves the image view as it was.
            if(item.getIcon()!=null&&!item.getIcon().equals("")){
                imageLoader.displayImage(this.item.getIcon(), image);
            }

            // The section label shows the category's getImageUrl text and is set to GONE when that
            // text is null or empty.
            if(item.getImageUrl()!=null&&!item.getImageUrl().isEmpty()){
                this.sectionTitle.setText(item.getImageUrl());
                this.sectionTitle.setVisibility(View.VISIBLE);
            }else this.sectionTitle.setVisibility(View.GONE);

            this.title.setVisibility(View.VISIBLE);
            this.title.setText(this.item.getTitle());
        }

        @Override
        public void onClick(View v) {
            // A click with a null listener does nothing; otherwise the listener gets this item and
            // the adapter's full list.
            if(clickListener!=null)
            ((RssListFragment.RssListListener)clickListener).onStorySelected(this.item,getItems());
        }
    }

    /**
     * Holder for every row after the first; the root view must be a CardView, because the
     * constructor casts it.
     */
    public class LatestNewsContentViewHolder extends GenericRecyclerAdapter.GenericViewHolder implements View.OnClickListener {
        private BaseRecycleFragment.BaseListener clickListener;
        public RssCategory item;
        public CardView card;
        public TextView title;
        public TextView sectionTitle;
        public ImageView image;
        protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;

        public LatestNewsContentViewHolder(View v) {
            super(v);
            this.card = (CardView) v;
            this.image = (ImageView)v.findViewById(R.id.item_content_img);
            this.sectionTitle = (TextView) v.findViewById(R.id.item_content_section_title);
            this.title = (TextView)v.findViewById(R.id.item_content_story_title);
            v.setOnClickListener(this);
            v.setTag(this);
        }

        public void bindItem(final RssCategory item, BaseRecycleFragment.BaseListener clickListener) {
            this.item = item;
            this.clickListener=clickListener;
            imageLoader = ImageLoaderProvider.getImageLoader(context);


            if(item.getIcon()!=null&&!item.getIcon().equals("")){
                imageLoader.displayImage(this.item.getIcon(), image);
            } else {
                // Cancelling the pending load keeps a reused card from later receiving the
                // previous item's image on top of the default drawable.
                imageLoader.cancelDisplayTask(image);
                image.setImageResource(R.drawable.ic_default_img);
            }

            if(item.getImageUrl()!=null&&!item.getImageUrl().isEmpty()){
                this.sectionTitle.setText(item.getImageUrl());
                this.sectionTitle.setVisibility(View.VISIBLE);
            }else this.sectionTitle.setVisibility(View.GONE);

            // This bind does not change the title's visibility.
            this.title.setText(this.item.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Passes the bound item and the adapter's whole list, so the receiver can move between
            // stories.
            if(clickListener!=null)
            ((RssListFragment.RssListListener)clickListener).onStorySelected(item,getItems());
        }
    }
}
