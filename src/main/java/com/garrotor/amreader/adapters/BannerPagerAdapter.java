package com.garrotor.amreader.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.android.core.model.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter{
    private final String LOG_TAG = getClass().getSimpleName();

    private Context context;
    /**
     * Held by reference: the constructor keeps the caller's list, and setBanners refills that same
     * list in place rather than swapping it.
     */
    private ArrayList <Banner> banners;
    private ImageLoader imageLoader;
    private BannerActionListener listener;

    /**
     * Entries are added in instantiateItem and removed in destroyItem, so this holds only the
     * pages the pager currently has attached.
     */
    SparseArray<View> viewsByPosition = new SparseArray <View>(); // <position, view>

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList <Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
    }

    public BannerPagerAdapter(Context context, ArrayList <Banner> banners, Point point, BannerActionListener listener){
        this.banners = banners;
        this.context = context;
        this.imageLoader = ImageLoaderProvider.getImageLoader(context);
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        String url = (String) ((ImageView) object).getTag();
        int position = findPosition(url);
        Log.d(LOG_TAG, "getItemPosition: "+position);
        // Example: a page tagged "b.jpg" against banners [a.jpg, B.JPG] resolves to 1 because the
        // match ignores case. If no banner matches, or the tag is null, findPosition gives -1 and
        // the pager removes the page.
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * Linear scan that returns the first banner whose file equals url ignoring case. It returns -1
     * for a null or empty list or when nothing matches.
     */
    private int findPosition(String url) {
        if(banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                Log.d(LOG_TAG, "checkPosition: " + i
                        + "|url: " + url);
                if (banners.get(i).getFile().equalsIgnoreCase(url))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        viewsByPosition.remove(position);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final Banner banner = banners.get(position);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickThroughUrl = banner.getClickthroughUrl();

                if(!clickThroughUrl.equals("")){
                    if(clickThroughUrl.equalsIgnoreCase("app://current_issue")){
                        if(listener != null)
                            listener.onCurrentIssueClicked();
                    } else if(clickThroughUrl.equalsIgnoreCase("app://subscribe_page")){
                        if(listener != null)
                            listener.onSubscribeClicked();
                    } else if(clickThroughUrl.equalsIgnoreCase("app://support")){
                        if(listener != null)
                            listener.onSupportClicked();
                    } else if(clickThroughUrl.equalsIgnoreCase("app://contact")){
                        if(listener != null)
                            listener.onContactClicked();
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", clickThroughUrl);
                        // Starting an activity from a context that is not an Activity requires a
                        // new-task flag, and the context here is whatever the caller supplied.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The tag stays "" when the banner is null and becomes null when the banner has no file;
        // in both cases no image is loaded. The tag is the value getItemPosition later compares
        // against the banner files.
        String url = "";
        if(banner != null){
            url = banner.getFile();
            if(url != null)
                imageLoader.displayImage(url, imageView);

        }

        imageView.setTag(url);


        container.addView(imageView, 0);
        viewsByPosition.put(position, imageView);

        return imageView;

    }


    /**
     * Callbacks for the in-app click-through targets. A banner tap invokes one only when the
     * adapter was given a non-null listener.
     */
    public interface BannerActionListener{
        void onSubscribeClicked();
        void onCurrentIssueClicked();
        void onSupportClicked();
        void onContactClicked();
    }

}
