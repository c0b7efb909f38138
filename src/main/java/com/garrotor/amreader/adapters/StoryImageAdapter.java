/*
 * Feeds story images into an AdapterView, one ImageView per row, loaded through the shared image
 * loader. With a base path, each image is loaded from a local file named after the last segment of
 * its URL; without one, the URL is used as is.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrotor.android.core.model.StoryImage;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.amreader.image.ImageLoaderProvider;

import java.util.ArrayList;

public class StoryImageAdapter extends BaseAdapter {
	
	private ArrayList<StoryImage> images;
	private Context context;
	private String basePath;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Set only by the three-argument constructor; the two-argument one leaves it at 0.
	 */
	private int screenWidth;
	
	public StoryImageAdapter(Context context, ArrayList<StoryImage> images, String basePath){
		this.context = context;
		this.images = images;
		this.basePath = basePath;
		this.screenWidth = DeviceUtils.getScreenSize(context).x;
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}
	
	/**
	 * An empty base path makes getView load each image from its own URL.
	 */
	public StoryImageAdapter(Context context, ArrayList<StoryImage> images){
		this.context = context;
		this.images = images;
		this.basePath = "";
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public Object getItem(int position) {
		return this.images.get(position);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = null;
		
		if (convertView != null) {
			view = (ImageView)convertView;
		} else {
			view = new ImageView(context);
		}
		// Set on every bind, whether the view is new or reused.
		view.setBackgroundColor(Color.TRANSPARENT);
		if(this.images != null && this.images.size() > 0){
			StoryImage image = this.images.get(position);
			String url = image.getUrl();
			if(!this.basePath.isEmpty())
			{url = "file://"+this.basePath+lastPathSegment(image.getUrl());}
			imageLoader.displayImage(url, view);
		}
		return view;
	}
	
    /**
     * Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". With no slash,
     * lastIndexOf returns -1 and the whole string comes back; a trailing slash gives "", as do
     * null and empty input.
     */
    public String lastPathSegment(String path) {
        if (path == null || path.length() <= 0) {
            return "";
        }

        int lastSlash = path.lastIndexOf('/');
        String segment = path.substring(lastSlash + 1);
        return segment;
    }
}
