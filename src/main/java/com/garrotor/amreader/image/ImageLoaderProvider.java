/*
 * Gives the app one place to reach the Universal Image Loader instance kept by ImageLoaderHelper.
 * init configures that instance with default settings once, and the other methods load images into
 * views through it. Callers should run init before any display call.
 */
package com.garrotor.amreader.image;

import android.content.Context;
import android.widget.ImageView;

import com.garrotor.android.core.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's access to the shared Universal Image Loader: it configures the loader once at start
 * and loads images into views through it (see ImageLoaderHelper).
 */
public class ImageLoaderProvider {

    /**
     * Only static members, so no instances.
     */
    private ImageLoaderProvider() {
    }

    /**
     * Configures the loader with its default settings. Later calls leave it as it is.
     */
    public static void init(Context context) {
        // This is the same instance that ImageLoaderHelper.displayImage uses, so the configuration
        // set here applies to every image it loads.
        ImageLoader loader = ImageLoaderHelper.getInstance();
        // The isInited check lets init be called from every entry point without configuring the
        // loader twice.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /**
     * Returns the shared instance, whether or not init has run yet.
     */
    public static ImageLoader getImageLoader(Context context) {
        return ImageLoaderHelper.getInstance();
    }

    /**
     * Loads the image at the URI (http://, file://, drawable://&lt;id&gt;, ...) into the view.
     */
    public static void displayImage(String uri, ImageView view) {
        ImageLoaderHelper.displayImage(uri, view);
    }

    /**
     * The same as displayImage.
     */
    public static void loadImage(String uri, ImageView view) {
        displayImage(uri, view);
    }

    /**
     * The same as displayImage.
     */
    public static void load(String uri, ImageView view) {
        displayImage(uri, view);
    }
}
