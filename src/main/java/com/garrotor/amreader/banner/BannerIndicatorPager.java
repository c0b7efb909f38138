/*
 * Shows one dot image per page of an attached ViewPager and keeps the highlighted dot in step with
 * the selected page. setViewPager makes this view the pager's page-change listener, so
 * onPageSelected repaints the dots and then passes each event on to the optional listener set
 * through setOnPageChangeListener. updateIndicators must be called once the pager has an adapter,
 * and again whenever the page count changes, because setCurrentItem reads dots by index from the
 * list it builds. Tapping a dot moves the pager to that dot's page.
 */
package com.garrotor.amreader.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicatorPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = BannerIndicatorPager.class.getSimpleName();
    /**
     * Shared by every dot. Each dot's tag holds its page index as an Integer, set in
     * updateIndicators, and that index is unboxed here to choose the page.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            viewPager.setCurrentItem(position);
        }
    };
    private Context context;
    private ViewPager viewPager;
    private OnPageChangeListener onPageChangeListener;
    private LinearLayout indicatorContainer;
    private List<ImageView> indicators;

    public BannerIndicatorPager(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerIndicatorPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerIndicatorPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the indicator layout into this view and finds the container that the dots are added
     * to. If the inflater service is not available, the container and the dot list both stay null.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_pager_indicator, this);
            indicatorContainer = (LinearLayout) findViewById(R.id.pager_indicator_container);
            indicators = new ArrayList<>();
        }
    }

    /**
     * Rebuilds the dots from scratch: it clears the container and the list, then adds one
     * ImageView per adapter item, checked only for the pager's current item. It does nothing until
     * a pager with an adapter is set. Example: 3 pages with item 1 current give the dots
     * unchecked, checked, unchecked.
     */
    public void updateIndicators() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            indicatorContainer.removeAllViews();
            // Empties the list so that dot indices again match page positions as the loop appends.
            indicators.removeAll(indicators);
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                ImageView imageView = new ImageView(context);
                if (i == viewPager.getCurrentItem()) {
                    imageView.setImageResource(R.drawable.banner_indicator_checked);
                } else {
                    imageView.setImageResource(R.drawable.banner_indicator_uncheck);
                }
                imageView.setTag(i);
                imageView.setOnClickListener(onClickListener);
                LayoutParams params = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Margins are raw pixel values and are narrower on small screens.
                if(DeviceUtils.isSmallScreen(getContext())){
                    params.setMargins(10, 0, 10, 0);
                }else {
                    params.setMargins(20, 0, 20, 0);
                }
                indicators.add(imageView);
                indicatorContainer.addView(imageView, params);

            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Replaces any page-change listener already on the pager. Callers that want page events should
     * register through this view's setOnPageChangeListener, which receives every event forwarded
     * below.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Repaints every dot, checking only the one at position. It reads the dot list by index up to
     * the adapter's current count, so the list must have been built by updateIndicators for that
     * same count.
     */
    private void setCurrentItem(int position) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                ImageView imageView = indicators.get(i);
                if (imageView != null) {
                    if (i == position) {
                        imageView.setImageResource(R.drawable.banner_indicator_checked);
                    } else {
                        imageView.setImageResource(R.drawable.banner_indicator_uncheck);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(i, v, i1);
        }
    }

    /**
     * The dots are repainted before the outer listener hears of the new page.
     */
    @Override
    public void onPageSelected(int i) {
        setCurrentItem(i);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(i);
        }
    }
}
