package com.garrotor.android.core;

import android.widget.ImageView;

/**
 * A thin static wrapper, so callers load images without touching the library loader directly.
 */
public class ImageLoader {

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();

	/**
	 * Returns whatever the library getInstance() gives, and every call delegates to it again.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader getInstance() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/**
	 * Passes both arguments through unchanged. Any handling of a null URL or view is left to the library loader.
	 */
	public static void displayImage(String imgUrl, ImageView imgView) {
		getInstance().displayImage(imgUrl, imgView);
	}
}
