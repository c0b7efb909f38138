/*
 * Shows an issue's description text and cover image, with a progress button that mirrors the
 * download state of that issue. When the view is built it asks the shared IssueController whether
 * the issue is already preparing or downloading and sets the button to match. While resumed, one
 * broadcast receiver listens for five download actions and routes each, by its issueId extra, to a
 * show method that ignores other issues. The vertical scroll offset is recorded as the user
 * scrolls and reapplied on each resume, and getScrollY exposes it.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.ImageLoaderHelper;
import com.garrotor.android.core.util.IssueListener;
import com.hightimes.android.R;

import mbanje.kurt.fabbutton.FabButton;

public class DescriptionMobileFragment extends Fragment {
    public static final String logTag = DescriptionMobileFragment.class.getSimpleName();
    @Bind(R.id.text_issue_description)
    TextViewCustomFont issueDescription;
    @Bind(R.id.image_issue)
    ImageView imageIssue;
    @Bind(R.id.determinate)
    FabButton fabButton;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollDescription;
    @Bind(R.id.linear_scroll_view)
    LinearLayout scrollLinear;
    /**
     * Shared controller from IssueController.getInstance, set in onAttach; initUI reads it, which
     * works because onAttach runs before onCreateView.
     */
    IssueController downloadManager;

    // Store instance variables
    private Issue issue;
    private View rootView;
    /**
     * Last vertical offset of the description, written by the scroll listener and reapplied in
     * onResume.
     */
    private int scrollY;
    private Context context;

    /**
     * Set by the host and dropped in onDestroy so the fragment releases its reference.
     */
    IssueListener downloadListener;

    public void setDownloadListener(IssueListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void clearDownloadListener() {
        downloadListener = null;
    }

    public DescriptionMobileFragment() {

    }

    public static DescriptionMobileFragment newInstance(Issue item) {
        DescriptionMobileFragment fragmentFirst = new DescriptionMobileFragment();
        Bundle args = new Bundle();
        args.putParcelable("issuePreviewItem", item);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        downloadManager = IssueController.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered only between onResume and onStop, so broadcasts sent while the
        // fragment is stopped do not reach the button.
        registerReceivers();
        Log.d(logTag, logTag + " onResume issue ID TOC: " + issue.getId() + "|" +scrollY);
        // Reapplies the offset recorded by the scroll listener, which survives while this fragment
        // instance does.
        scrollDescription.scrollTo(0, scrollY);
    }
    @Override
    public void onStop() {
        super.onStop();
        // A single unregisterReceiver call removes the receiver from all five filters it was
        // registered with.
        unregisterReceivers();
    }

    /**
     * Each action name must match the string compared in downloadReceiver.
     */
    IntentFilter prepareFilter = new IntentFilter("BROADCAST_DOWNLOAD_PREPARE");

    IntentFilter downloadingFilter = new IntentFilter("BROADCAST_DOWNLOAD_DOWNLOADING");

    IntentFilter progressFilter = new IntentFilter("BROADCAST_DOWNLOAD_PROGRESS");

    IntentFilter downloadedFilter = new IntentFilter("BROADCAST_DOWNLOAD_DOWNLOADED");

    IntentFilter cancelFilter = new IntentFilter("BROADCAST_DOWNLOAD_CANCEL");

    private void registerReceivers() {
        try {
            // The same receiver is registered once per action; if any call throws, the error is
            // logged and the remaining registrations are skipped.
            context.registerReceiver(downloadReceiver, prepareFilter);
            context.registerReceiver(downloadReceiver, downloadingFilter);
            context.registerReceiver(downloadReceiver, progressFilter);
            context.registerReceiver(downloadReceiver, downloadedFilter);
            context.registerReceiver(downloadReceiver, cancelFilter);


        } catch (Exception e) {
            Log.e(logTag, " registerReceiver error");
        }
    }

    private void unregisterReceivers() {
        try {
            context.unregisterReceiver(downloadReceiver);

        } catch (Exception e) {
            Log.e(logTag, " unRegisterReceiver error");
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance.
        issue = getArguments().getParcelable("issuePreviewItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout for the fragment
        rootView = inflater.inflate(R.layout.description_mobile_fragment, container, false);

        ButterKnife.bind(this, rootView);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so the root view and its children
                // still handle it.
                return false;
            }
        });
        initUI();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Log.d(logTag, logTag + " onViewCreated issuePreviewItem: " + issue + "|" + scrollY);

        super.onViewCreated(view, savedInstanceState);
    }

    private void initUI() {
        // Both checks can match: preparing is applied first, then downloading switches the button
        // to determinate progress at 0.
        if (downloadManager.getPreparingIssues().contains(issue.getId())) {
            Log.d(logTag, logTag + " initUI preparing ");
            showPreparing(issue.getId());
        }
        if (downloadManager.getDownloadingIssues().contains(issue.getId())){
            Log.d(logTag, logTag + " initUI downloading");
            showDownloading(issue.getId());

        }

        issueDescription.setText(issue.getDetail());
        // scrollY is 0 on first creation, so nothing scrolls then.
        scrollDescription.smoothScrollBy(0, scrollY);

        if (!TextUtils.isEmpty(issue.getCoverImageUrl())) {
            ImageLoaderHelper.displayImage(issue.getCoverImageUrl(), imageIssue);
        }
        Log.d(logTag, "y index: " + scrollY);

        scrollDescription.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int y, int i2, int i3) {
                scrollY = y;
                Log.d(logTag, "y onScrollChange: " + y);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        clearDownloadListener();
    }

    private void fadeInView(View view) {
        try {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(150);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(fadeIn);
        } catch (Exception e) {
            Log.e(logTag, "fadeInView initUI downloading");
        }

    }

    private void fadeOutView(final View view) {

        try {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(150);
            // Visibility changes at once; the animation only plays the fade over it.
            view.setVisibility(View.INVISIBLE);
            view.startAnimation(fadeOut);
            if (view instanceof FabButton) {
                Log.d(logTag, "STATE_DOWNLOAD_DOWNLOADED FabButton fadeOutView");
                // Resets the button icon once the 150 ms fade has ended, so the change is not seen
                // during the fade.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FabButton) view).resetIcon();
                    }
                }, 150);
            }

        } catch (Exception e) {
            Log.e(logTag, "STATE_DOWNLOAD_DOWNLOADED FabButton fadeOutView error");
        }


    }

    public void showPreparing(String starterIssueID) {
        Log.d(logTag, "preparingDownload" + fabButton + "|" + issue);
        // An already visible button is left alone, so a repeated prepare broadcast does not
        // restart the fade.
        if (fabButton == null || issue == null || !issue.getId().equalsIgnoreCase(starterIssueID)
                || fabButton.getVisibility() == View.VISIBLE) {
            return;
        }
        fabButton.resetIcon();
        fabButton.setVisibility(View.VISIBLE);
        try {
            fadeInView(fabButton);
        } catch (Exception ex) {
        }
        // Stays indeterminate until showDownloading or updateProgress switches to measured
        // progress.
        fabButton.setIndeterminate(true);
    }

    public void showDownloading(String starterIssueID) {
        if (fabButton == null || issue == null || !issue.getId().equalsIgnoreCase(starterIssueID)) {
            return;
        }
        Log.d(logTag, "downloadingIssue stop ring");
        fabButton.setVisibility(View.VISIBLE);
        fabButton.setIndeterminate(false);
        fabButton.showProgress(true);
        fabButton.setProgress(0);
    }

    /**
     * The percentage uses integer division, so cur 3 of max 8 gives 300 / 8 = 37; max must be
     * above 0, which the receiver checks before calling.
     */
    public void updateProgress(final String issueId, int cur, int max) {
        if (fabButton == null || issue == null || !issue.getId().equalsIgnoreCase(issueId))
            return;
        // A progress broadcast can arrive without a prepare or downloading one before it, so the
        // button is shown here as well.
        if (fabButton.getVisibility() == View.GONE || fabButton.getVisibility() == View.INVISIBLE) {
            fabButton.setVisibility(View.VISIBLE);
            Log.e(logTag, "downloadProgress set visible progress");
            fabButton.setIndeterminate(false);

        }

        Log.d(logTag, "downloadProgress show fabButton issue ID|cur|max % " + issueId + "|" + cur + "|" + max + "|" + cur * 100 / max);
        fabButton.setProgress(cur * 100 / max);


    }

    public void showDownloaded(final String starterIssueID) {
        // Only a visible button is completed; a hidden one is left untouched.
        if (fabButton == null || !issue.getId().equalsIgnoreCase(starterIssueID)
                || fabButton.getVisibility() != View.VISIBLE) {
            return;
        }
        Log.d(logTag, "downloadedIssue" + fabButton + "|" + issue);
        fabButton.onProgressCompleted();
        fabButton.showProgress(false);
        try {
            // Keeps the completed state on screen for 2 seconds before fading out, and the fade
            // then resets the icon.
            fabButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutView(fabButton);
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    public void showCancelled(String starterIssueID) {
        if (fabButton == null || issue == null || !issue.getId().equalsIgnoreCase(starterIssueID)) {
            return;
        }
        Log.d(logTag, "cancelDownloadIssue" + fabButton + "|" + issue);
        fabButton.showProgress(false);
        fabButton.setIndeterminate(true);
        fabButton.resetIcon();
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (fabButton.getVisibility() == View.VISIBLE) {
            fabButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Intents without extras are only logged; a missing issueId extra is null, which every show
     * method rejects because equalsIgnoreCase(null) is false.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String issueId = bundle.getString("issueId");
                if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_PREPARE")) {
                    showPreparing(issueId);
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_DOWNLOADING")) {
                    showDownloading(issueId);
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_PROGRESS")) {
                    int cur = bundle.getInt("cur");
                    int max = bundle.getInt("max");

                    // Checks max before updateProgress divides by it; this id match is
                    // case-sensitive, while updateProgress ignores case.
                    if (issueId != null && max > 0 && issueId.equals(issue.getId())) {
                        Log.d(logTag, "receive bc, update progress bar");
                        updateProgress(issueId, cur, max);
                    }
                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_DOWNLOADED")) {
                    showDownloaded(issueId);

                } else if (intent.getAction().equalsIgnoreCase("BROADCAST_DOWNLOAD_CANCEL")) {
                    showCancelled(issueId);
                }

            } else {
                Log.w(logTag, logTag + " extrs null " + issue);
            }

        }
    };

    /**
     * The current offset, 0 until the user scrolls.
     */
    public int getScrollY() {
        return scrollY;
    }
}
