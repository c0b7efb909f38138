/*
 * Offers static shortcuts to the Universal Image Loader singleton: one returns the instance, and
 * the other passes a URL and ImageView to its displayImage.
 */
package com.garrotor.android.core.util;

import android.widget.ImageView;

public class ImageLoaderHelper {

    private static final int coreCount = Runtime.getRuntime().availableProcessors();

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void displayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }
}
