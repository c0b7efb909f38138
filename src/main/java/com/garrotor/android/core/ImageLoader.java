package com.garrotor.android.core;

import android.widget.ImageView;

import com.d.a.b.d_2;

/**
 * A thin static wrapper, so callers load images without touching d_2 directly.
 */
public class ImageLoader {

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();

	/**
	 * Returns whatever d_2.a() gives, and every call delegates to it again.
	 */
	public static d_2 getInstance() {
		return d_2.a();
	}

	/**
	 * Passes both arguments through unchanged. Any handling of a null URL or view is left to d_2.
	 */
	public static void displayImage(String imgUrl, ImageView imgView) {
		getInstance().a(imgUrl, imgView);
	}
}
