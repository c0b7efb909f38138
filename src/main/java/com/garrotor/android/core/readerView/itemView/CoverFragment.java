/*
 * Displays an issue cover page as a full-size image loaded by a CoverImageLoader. newInstance
 * stores the cover's StoryDataDisplay in the arguments. The lifecycle then fills in the context
 * (onAttach), the display and the loader (onCreate), and builds the view (onCreateView). The image
 * path is built from the display's title, used as the issue id, and the file name of its footer
 * URL. The loader is released in onDestroy.
 */
package com.garrotor.android.core.readerView.itemView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.StoryDataDisplay;

public class CoverFragment extends Fragment {
    private String tag = CoverFragment.class.getSimpleName();

    private CoverImageLoader coverImageLoader;

    private StoryDataDisplay storyData;
    private Context context;

    public static CoverFragment newInstance(StoryDataDisplay display) {

        Bundle args = new Bundle();
        args.putParcelable("storyDataDisplay",display);
        CoverFragment fragment = new CoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is captured in onAttach because getCoverUrl needs it during onCreateView.
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            storyData = getArguments().getParcelable("storyDataDisplay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new loader is created for each fragment instance. onDestroy must release it.
        coverImageLoader = new CoverImageLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String coverImageUrl = getCoverUrl();
        Log.d(tag, "Cover Image Url : " + coverImageUrl);
        // The cover path is handed to the loader without checking whether the file exists.
        coverImageLoader.displayImage(coverImageUrl, imageView);
        return imageView;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        // The loader is released before the superclass teardown.
        coverImageLoader.release();
        super.onDestroy();

    }
    
    /**
     * Joins the issue folder with the file name of the cover URL. For a footer ending in
     * "cover.jpg", the result is "<issue dir>/cover.jpg". It requires that onAttach and onCreate
     * have already run.
     */
    public String getCoverUrl(){

        return  FileUtils.getIssueDir(context,storyData.getTitle()) + "/" + FileUtils.fileNameFromUrl(storyData.getFooter());
    }
}
