/*
 * Shows a title-less preview of an issue with its cover, name and action buttons, and passes the
 * chosen action for the given Story to a PreviewListener. Download mode shows a download notice
 * and the download button and hides buy and subscribe. The constructor values are held until
 * onCreate builds the views from them.
 */
package com.garrotor.amreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.customizeView.ButtonRipple;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.hightimes.android.R;

public class SearchResultDialog extends Dialog implements View.OnClickListener {
    public ImageView coverImage;
    public ButtonRipple buyButton;
    public ButtonRipple subscribeButton;
    private Context context;
    private TextView cancelView;
    private String coverUrl, subtitle, extra;
    private CoverImageLoader imageLoader;
    private ButtonRipple downloadButton;
    private TextView notificationView, nameView;
    private Boolean downloadMode;
    MenuItemContentFragment.PreviewListener listener;

    private Story story;

    public SearchResultDialog(Context context,
                              String coverUrl,
                              String subtitle,
                              String extra,
                              boolean downloadMode,
                              MenuItemContentFragment.PreviewListener listener,
                              Story story) {
        super(context);
        this.context = context;
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.extra = extra;
        imageLoader = new CoverImageLoader(context);
        this.downloadMode = downloadMode;
        this.listener = listener;
        this.story = story;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        buyButton = (ButtonRipple) findViewById(R.id.btn_buy_issue);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        subscribeButton = (ButtonRipple) findViewById(R.id.btn_subscribe);
        coverImage = (ImageView) findViewById(R.id.img_issue_view);
        nameView = (TextView) findViewById(R.id.tv_issue_name);
        downloadButton = (ButtonRipple) findViewById(R.id.btn_download_issue);
        notificationView = (TextView) findViewById(R.id.tv_notifi);

        if (downloadMode) {
            notificationView.setText(R.string.download_issue_notification);
            downloadButton.setVisibility(View.VISIBLE);

            buyButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
        }
        imageLoader.displayImage(coverUrl, coverImage);
        // The shown name is the ApiConfig magazine name with the word "Magazine" removed and
        // trimmed, then " - " and the subtitle. Example: "Example Magazine" with subtitle "Issue
        // 5" gives "Example - Issue 5".
        String magazineName = ApiConfig.magazineName.replace("Magazine", "").trim();
        nameView.setText(magazineName + " - " + subtitle);

        buyButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buy maps to onBuyIssueClicked, subscribe to onItemOpened and download to onStoryClicked,
        // each with the stored story. The listener must be non-null for these three.
        switch (v.getId()) {
            case R.id.btn_buy_issue:
                listener.onBuyIssueClicked(story);
                break;
            case R.id.btn_subscribe:
                listener.onItemOpened(story);
                dismiss();
                break;
            case R.id.btn_download_issue:
                listener.onStoryClicked(story);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }

        // Reached after every branch, so any click closes the dialog, including ids not matched
        // above.
        dismiss();
    }
    
}
