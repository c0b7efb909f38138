package com.garrotor.android.core.util;

import android.widget.ImageView;

public class ImageLoaderHelper {

    private static final int coreCount = Runtime.getRuntime().availableProcessors();

    public static com.d.a.b.d_2 getInstance() {
        return com.d.a.b.d_2.a();
    }

    public static void displayImage(String url, ImageView imageView) {
        com.d.a.b.d_2.a().a(url, imageView);
    }
}
