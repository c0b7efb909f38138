/*
 * A support-library Fragment that shows one story page in a web view. On attach it reads the story
 * data and issue from its arguments. Once the activity exists it binds the views, registers itself
 * with IssueController as a progress listener and loads the page. A load runs only while the
 * controller reports the story's file available: a background task builds a local file URL from a
 * layout template and the story fields, then the web view loads it and the waiting overlay is
 * hidden. Custom amreader: links clicked in the page are caught and passed to the tap listener,
 * and controller callbacks trigger reloads.
 */
package com.garrotor.android.core.readerView.itemView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.readerView.StoryFactory;
import com.garrotor.android.core.readerView.a.ReaderDoneListener;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.util.DeviceUtils;

public class StoryPageFragment extends Fragment implements IssueController.ProgressListener, ReaderDoneListener {

    private final String logTag = StoryPageFragment.class.getSimpleName();
    private CustomWebView webView;
    private TextView titleView;
    private StoryDataDisplay storyData;
    private Issue issue;
    private Context context;
    /**
     * Taken from the story's highlighted flag in onAttach; when true, buildUrl sets the story's
     * badge to "landscape".
     */
    private boolean forceLandscape;
    private boolean isTablet;
    private IssueController readerManager;
    private LinearLayout waitingLayout;
    View rootView;

    // Tap listener
    private ReaderTapListener listener;

    public StoryPageFragment() {
    }

    /**
     * Set this listener to this item
     *
     * @param listener to be notified for user interactions with this item
     */
    public void setListener(final ReaderTapListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies when image click has occurred
     */
    private void notifyGalleryClick(Story s, String id, String url) {
        if (listener != null) {
            listener.onStoryTapped(s, id, url);
        }
    }

    private void notifyHyperlinkClick(String url) {
        if (listener != null) {
            listener.onAdTapped(url);
        }
    }

    /**
     * Notifies when a mailto link click has occurred
     */
    private void notifyMailtoClick(String link, String email, String author) {
        if (listener != null) {
            listener.onLinkTapped(link, email, author);
        }
    }

    /**
     * Called for the amreader:clickBody link; forwards a plain tap on the page body to
     * onContentTapped.
     */
    private void notifyBodyTap() {
        Log.i(logTag, "callbackSingleTapOnScreen :" + listener);
        if (listener != null) {
            listener.onContentTapped();
        }
    }

    /**
     * The two argument keys must match those read in readArguments, or storyData and issue stay
     * null after attach.
     */
    public static StoryPageFragment newInstance(StoryDataDisplay storyDataDisplay, Issue issue) {
        StoryPageFragment f = new StoryPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("storyDataDisplay", storyDataDisplay);
        args.putParcelable("issue", issue);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Must run before the next lines, since forceLandscape and the later loads all read
        // storyData.
        readArguments();
        context = getActivity();
        forceLandscape = storyData.isHighlighted();
        isTablet = DeviceUtils.isTablet(context);
        readerManager = IssueController.getInstance(getActivity());
    }

    /**
     * Recoger argumentos
     */
    private void readArguments() {
        try {
            Bundle args = getArguments();
            storyData = args.getParcelable("storyDataDisplay");
            issue = args.getParcelable("issue");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(DeviceUtils.getIdentifier(context, "story_view_layout", "layout"), container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs rootView from onCreateView; initStory must follow because it writes to titleView
        // and uses the bound web view.
        bindViews(rootView);
        initStory();
    }

    private void initStory() {
        titleView.setText(storyData.getHeader());

        // From here on, download and finish callbacks from the controller can reload the page
        // until onDestroy unregisters.
        readerManager.addProgressListener(this);

        reloadStory();
    }

    private void bindViews(View v) {
        webView = (CustomWebView) v.findViewById(DeviceUtils.getIdentifier(getActivity(), "custom_web_view", "id"));
        titleView = (TextView) v.findViewById(DeviceUtils.getIdentifier(getActivity(), "text_view", "id"));
        waitingLayout = (LinearLayout) v.findViewById(DeviceUtils.getIdentifier(getActivity(), "waiting_layout", "id"));
        // The overlay stays shown until onPageFinished hides it.
        waitingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The web view is only bound after onActivityCreated, so a configuration change before
        // then is skipped.
        if (webView != null) {
            configureWebView();
        }
    }


    @Override
    public void onFileDownloaded(String key, String path) {
        // Only the download of this story's own image URL triggers a reload; other files are
        // ignored.
        if (path.equals(storyData.getImageUrl())) {
            reloadStory();
        }
    }

    @Override
    public void onFileCounted(String amount, int id) {

    }


    /** WEBVIEW **/

    private boolean pageLoaded = false;

    /**
     * Runs before every load in onPreExecute and again on configuration changes, so settings,
     * clients and the tap listener are reapplied each time.
     */
    private void configureWebView() {
        this.applySettings(webView.getSettings());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setOnTapListener(listener);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Software layer rendering is set for this view only.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
    }

    @TargetApi(14)
    private WebSettings applySettings(WebSettings settings) {
        // Text autosizing needs KitKat or later; older versions keep their default layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(true);
        }

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(false);
        settings.setTextZoom(100);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLoadWithOverviewMode(true);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);

        return settings;
    }

    /**
     * The URL is an absolute path from FileUtils.getIssuesDir, so only the scheme is prefixed;
     * load errors are printed and not rethrown.
     */
    private void loadFile(String url) {
        Log.d(logTag, "urlStory : " + url);
        try {
            webView.loadUrl("file://" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildUrl() {
        // Always "portrait"; forceLandscape only changes the story's badge, not the layout file
        // chosen.
        String mode = "portrait";
        String urlStory = templateUrl();
        String sufix = "";
        if (forceLandscape) {
            storyData.setBadge("landscape");
        }

        // Phones get the "-iphone" layout, so a phone loads story-portrait-iphone.html and a
        // tablet loads story-portrait.html.
        if (!isTablet) {
            sufix = "-iphone";
        }

        urlStory = formatUrl(urlStory, mode, sufix);
        return urlStory;
    }

    /**
     * String.format fills the nine placeholders from templateUrl positionally: the first three
     * build the file name, and the six fragment parameters receive title, subtitle, image URL,
     * label, rank and count in that order.
     */
    private String formatUrl(String urlStory, String mode, String sufix) {
        String title = storyData.getTitle();
        String subTitle = storyData.getSubtitle();
        String imageUrl = storyData.getImageUrl();
        String label = storyData.getLabel();
        int rank = storyData.getRank();
        int count = storyData.getCount();

        urlStory = String.format(urlStory,
                "story",
                mode,
                sufix,
                title,
                subTitle,
                imageUrl,
                label, rank, count);
        return urlStory;
    }

    private String templateUrl() {
        String urlStory = storyData.getTitle();

        // Three placeholders form the layout file name inside the issue's preferred design folder;
        // the fragment part below adds six more, matching the nine arguments in formatUrl.
        urlStory = FileUtils.getIssuesDir(context) + "/designs/" + issue.getPreferredDesignId() + "/layouts/%s-%s%s.html";
        // Set the templated url parameter
        urlStory = urlStory
                + "#issueID=%s&tocID=%s&" +
                "storyID=%s&storyOrder=%s&" +
                "fontSize=%s&mode=%s";

        return urlStory;
    }

    /**
     * Builds the URL off the main thread, while setup and loading run on the main thread before
     * and after it.
     */
    class LoadPageTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return buildUrl();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadFile(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            configureWebView();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            // Hiding is posted to the web view 300 ms after the page finishes, so the overlay
            // covers the page for that short time.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitingLayout.setVisibility(View.GONE);
                }
            }, 300);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(logTag, "shouldOverrideUrlLoading :" + url);

            // Checks run in order and only the first match acts; any other URL is ignored.
            if (url.contains("amreader:media/gallery:")) {
                Story s = StoryFactory.findStory(issue, storyData);

                notifyGalleryClick(s, issue.getId(), url);
            }

            /** Handle single click on hyperlink */
            else if (url.contains("amreader:hyperlink/http")) {
                String link = url.split("amreader:hyperlink/")[1];

                if (link != null && link.contains("http")) {
                    notifyHyperlinkClick(link);
                }
            } else if (url.contains("amreader:hyperlink/mailto")) {
                // The address after "mailto:" is passed as the email with an empty link and the
                // device info text as the author.
                String email = url.split("amreader:hyperlink/mailto:")[1];

                if (email != null && email.contains("@")) {
                    notifyMailtoClick("", email, DeviceUtils.getDeviceInfo().toString());
                }
            } else if (url.contains("amreader:clickBody")) {
                notifyBodyTap();
            }
            // Always true, so the web view never follows any link itself; all navigation goes
            // through the listener.
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the page's console output is
            // dropped.
            return true;
        }
    };

    @Override
    public void onFinished() {
        // Controller callback: refreshes the title and reloads, printing any exception instead of
        // passing it to the controller.
        titleView.setText(storyData.getHeader());
        try {
            reloadStory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* *************************************** Controller *******************************/
    private void reloadStory() {
        String storyLabel = storyData.getTitle();
        String path = storyData.getImageUrl();

        if (readerManager != null) {
            // Refetches the controller singleton so the availability check uses the instance the
            // controller currently returns.
            refreshManager();
        }

        if (readerManager.isFileAvailable(storyLabel, path)) {
            new LoadPageTask().execute();
        }
    }

    private void refreshManager() {
        readerManager = IssueController.getInstance(context);
    }

    @Override
    public void onDestroy() {
        // Cleared first so that no tap is delivered while the fragment is torn down.
        listener = null;
        if (readerManager != null) {
            // Unregistering stops download and finish callbacks from reaching a destroyed
            // fragment.
            readerManager.removeProgressListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
