package com.garrotor.amreader.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.adapters.BannerPagerAdapter.BannerActionListener;
import com.garrotor.android.core.model.Banner;
import com.garrotor.android.core.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private static final String TAG = BannerPagerAdapter.class.getSimpleName();
    private Context context;
    private ImageLoader imageLoader;
    private List<Banner> banners;
    private final BannerActionListener listener;

    public BannerPagerAdapter(Context context, List<Banner> banners, BannerActionListener listener) {
        this.banners = banners;
        this.context = context;
        imageLoader = ImageLoaderHelper.getInstance();
        this.listener = listener;
    }

    /**
     * Removes the page view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    /**
     * The key object for each page is its view, so a plain identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must lie within the banner list.
        final Banner banner = banners.get(position);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickThroughUrl = banner.getClickthroughUrl();
                if (!clickThroughUrl.equals("")) {
                    if (clickThroughUrl.equalsIgnoreCase("app://current_issue")) {
                        if (listener != null) {
                            listener.onCurrentIssueClicked();
                        }
                    } else {
                        if (clickThroughUrl.equalsIgnoreCase("app://subscribe_page")) {
                            if (listener != null) {
                                listener.onSubscribeClicked();
                            }
                        } else {
                            if (clickThroughUrl.equalsIgnoreCase("app://support")) {
                                if (listener != null) {
                                    listener.onSupportClicked();
                                }
                            } else {
                                if (clickThroughUrl.equalsIgnoreCase("app://contact")) {
                                    if (listener != null) {
                                        listener.onContactClicked();
                                    }
                                } else {
                                    Log.d(TAG, "Open url: " + clickThroughUrl);
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", clickThroughUrl);
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when
                                    // context is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Without a file link the ImageView stays blank but still becomes a page.
        if (banner != null) {
            String imageLink = banner.getFile();
            if (imageLink != null) {
                imageLoader.displayImage(imageLink, imageView);
            }
        }
        // The view is inserted at child index 0. The pager tracks pages through isViewFromObject,
        // not through child order.
        container.addView(imageView, 0);
        return imageView;
    }
}
