/*
 * Rewrites bare local paths into file URLs and hands each load to the shared ImageLoader, bounded
 * to a maxSizePx square when a bound is set. Every target view is remembered so release() can
 * cancel its pending display.
 */
package com.garrotor.android.core.imageloading;

import android.content.Context;
import android.widget.ImageView;

import com.garrotor.android.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads covers and thumbnails into views through the shared ImageLoader. A URL may also be a
 * plain local file path. release() cancels the loads this loader started that are still running.
 */
public class CoverImageLoader {

    // 0 = no bound; otherwise images are decoded no larger than this on either side
    private int maxSizePx;
    /**
     * The map has weak keys, so a view collected before release() drops out of the set by itself.
     * Adding the same view twice keeps one entry.
     */
    private Set<ImageView> views = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    public CoverImageLoader(Context context) {
        this(context, 0);
    }

    public CoverImageLoader(Context context, int heightPx) {
        maxSizePx = heightPx;
    }

    public void displayImage(String url, ImageView imageView) {
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        views.add(imageView);
        // A bound of 0 (the one-argument constructor) or a negative value takes the unbounded
        // call.
        if (maxSizePx > 0) {
            ImageLoader.getInstance().displayImage(url, imageView, new ImageSize(maxSizePx, maxSizePx));
        } else {
            ImageLoader.displayImage(url, imageView);
        }
    }

    public void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public void release() {
        for (ImageView view : views) {
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
        views.clear();
    }
}
