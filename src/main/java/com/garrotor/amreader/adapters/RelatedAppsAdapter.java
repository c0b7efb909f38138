/*
 * Fills a list of cards, one for each RelatedApp in the RelatedAppList, each with an icon, name,
 * description and a button that opens the app's store page. getView reuses the holder kept in the
 * row's tag and bindView fills it, loading icons through CoverImageLoader. The adapter also
 * listens to touches on every card's scroll view so parents do not take over its scrolling while a
 * description is dragged.
 */
package com.garrotor.amreader.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrotor.amreader.customizeView.ImageRipple;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.RelatedApp;
import com.garrotor.android.core.model.RelatedAppList;
import com.hightimes.android.R;

public class RelatedAppsAdapter extends BaseAdapter implements View.OnTouchListener{
    private Context context;

    private RelatedAppList apps;
    private CoverImageLoader imageLoader;
    /**
     * The holder returned by the most recent getView; onTouch reads it.
     */
    RelatedAppViewHolder currentHolder;

    public RelatedAppsAdapter(Context context, RelatedAppList apps) {
        this.context = context;
        this.apps = apps;
        imageLoader = new CoverImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return apps.getRelatedApps().size();
    }

    @Override
    public Object getItem(int position) {
        return apps.getRelatedApps().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated with no parent and its holder is stored as the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_related_app, null);
            currentHolder = createHolder(convertView);
            convertView.setTag(currentHolder);
        }
        else {
            currentHolder = (RelatedAppViewHolder) convertView.getTag();
        }

        bindView(position, currentHolder);

        return convertView;
    }

    private void bindView(int position, RelatedAppViewHolder holder) {
        // Elements are cast to RelatedApp because the list is read without a type.
        final RelatedApp app = (RelatedApp) apps.getRelatedApps().get(position);

        imageLoader.loadImage(app.getDefaultIconUrl(), holder.icon);

        holder.titleView.setText(app.getAppName());
        holder.descriptionView.setText(app.getAppDescription());
        // The listener is set only when a store URL exists. A recycled row that was hidden is
        // made visible again when its app has a store URL.
        if(app.getGoogleplayUrl().isEmpty()){
            holder.marketButton.setVisibility(View.GONE);
        }else {
            holder.marketButton.setVisibility(View.VISIBLE);
            holder.marketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    String appId = app.getGoogleplayUrl().split("id=")[1];
                    Uri uri = Uri.parse("market://details?id=" + appId);
                    browserIntent.setData(uri);
                    try {
                        context.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles market links.
                    }
                }
            });
        }
    }

    private RelatedAppViewHolder createHolder(View v) {
        RelatedAppViewHolder holder = new RelatedAppViewHolder();
        holder.icon = (ImageView) v.findViewById(R.id.img_thumbnail);
        holder.marketButton = (ImageRipple) v.findViewById(R.id.img_to_go_market);
        holder.titleView = (TextView) v.findViewById(R.id.tv_title);
        holder.descriptionView = (TextView) v.findViewById(R.id.tv_content);
        holder.scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
        // Attached once when the holder is made, so reused rows keep the listener without setting
        // it again.
        holder.scrollView.setOnTouchListener(this);
        return holder;
    }

    public class RelatedAppViewHolder {
        ImageView icon;
        ImageRipple marketButton;
        TextView titleView, descriptionView;
        ScrollView scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every card inflates the same layout, so each scroll view carries the same id and this
        // check matches a touch on any card's scroll view.
        if (v.getId() == currentHolder.scrollView.getId()) {
            // Stops parent views from intercepting the gesture so the inner scroll view can
            // scroll.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Returns false so the scroll view still handles the event itself.
        return false;
    }
}
