/*
 * Shows a single ad page as a full-size image and handles taps on it. newInstance packs a
 * StoryDataDisplay into the fragment arguments, and onCreate unpacks it along with the activity
 * context and the shared image loader. onCreateView picks the image source: a copy in the selected
 * issue's ads folder if that file exists, otherwise the ad's local file URL string. A tap opens an
 * email chooser for "mailto:" clickthroughs, or passes any other clickthrough URL to the tap
 * listener.
 */
package com.garrotor.android.core.readerView.itemView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrotor.android.core.ImageLoader;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.util.DeviceUtils;

import java.io.File;

public class AdFragment extends Fragment implements View.OnClickListener {

    private final String tag = AdFragment.class.getSimpleName();
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private ImageView imageView;
    private StoryDataDisplay storyData;
    private Context context;
    private ReaderTapListener tapListener;

    public void setOnTapListener(ReaderTapListener tapListener) {
        this.tapListener = tapListener;
    }

    private void notifyAdTapped(String link) {
        if(tapListener != null) {
            tapListener.onAdTapped(link);
        }
    }

    /**
     * The display travels through the fragment arguments under the key "storyDataDisplay", so it
     * is available again after the fragment is recreated.
     */
    public static AdFragment newInstance(StoryDataDisplay display) {

        Bundle args = new Bundle();
        args.putParcelable("storyDataDisplay", display);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If unpacking fails, storyData stays null, and onCreateView and onClick will then
            // fail when they dereference it.
            storyData = getArguments().getParcelable("storyDataDisplay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = getActivity();
        // The loader must be ready before onCreateView, because it is used there to show the
        // image.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The ad image defaults to an empty string when the ad has no PDF image.
        String imageUrl = "";
        if(storyData.getAdItem().getIssuePdfImage() != null){
            imageUrl = storyData.getAdItem().getIssuePdfImage().getLocalFileUrl();
        }
        // The file name is taken from the ad URL and looked up inside the ads folder of the issue
        // that IssueController currently has selected.
        String file_path = FileUtils.getAdsDir(context, IssueController.getInstance(context).getSelectedIssueId());
        File dir = new File(file_path+"/"+FileUtils.fileNameFromUrl(imageUrl));
        Log.d(tag,"Ads Dir : "+dir.getAbsolutePath());
        if(dir.exists()){
            Log.d(tag,"file exist at local");
            imageUrl = "file://"+dir.getAbsolutePath();
        }
        Log.d(tag,"Ads Image Url : "+imageUrl);
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageLoader.displayImage(imageUrl, imageView);
        // The click listener is set only on this view, which is why the id check in onClick
        // matches it.
        imageView.setOnClickListener(this);
        return imageView;

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onClick(View v) {
        // A tap does anything only when the network is available, the ad has a PDF image, and its
        // clickthrough URL is non-empty.
        if (v.getId() == imageView.getId() && DeviceUtils.isNetworkAvailable(context) && storyData.getAdItem().getIssuePdfImage() != null && !storyData.getAdItem().getIssuePdfImage().getClickthroughUrl().isEmpty()) {
            if (storyData.getAdItem().getIssuePdfImage().getClickthroughUrl().startsWith("mailto:")) {
                // The "mailto:" prefix is stripped so the remainder can be used as the recipient
                // of an email send intent. The subject and body are left empty.
                String url = storyData.getAdItem().getIssuePdfImage().getClickthroughUrl().replace("mailto:", "");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    // Failure to start the chooser is caught and printed, so the tap does nothing.
                    getActivity().startActivity(Intent.createChooser(intent, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clickthroughs that are not "mailto:" are passed to the tap listener. Nothing
                // happens if no listener is set.
                notifyAdTapped(storyData.getAdItem().getIssuePdfImage().getClickthroughUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener means later taps cannot reach it once the fragment is destroyed.
        tapListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
