/*
 * Shows one RSS story by loading a locally stored HTML reader page into a WebView. The story,
 * channel, orientation, platform, language and screen size are passed in the URL fragment.
 * onCreateView reads the arguments, shows a waiting panel, configures the WebView and calls
 * loadStory, and the panel is hidden when the page finishes or signals completion. The page talks
 * back by navigating to amreader: URLs, which webViewClient turns into actions such as opening
 * links in WebViewActivity or composing mail. Replies to injected JavaScript come back as console
 * messages. A configuration change reapplies the settings and reloads the page with the new
 * dimensions.
 */
package com.garrotor.amreader.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.listeners.NewsItemCallback;
import com.garrotor.amreader.model.MailMessage;
import com.garrotor.amreader.util.DensityUtil;
import com.garrotor.android.core.AppConstants;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.Locale;

public class StoryFragment extends BaseFragment {

    private static String TAG = StoryFragment.class.toString();
    /**
     * The story order from the arguments. buildUrl uses it as both storyID and storyOrder.
     */
    private String order;
    /**
     * Set by setupWebView, which must run before buildUrl so that the platform parameter and
     * scrollbar choice match the device.
     */
    private boolean mobile;
    /**
     * Set in onAttach. The WebView callbacks and getLanguage use it to start activities and read
     * the locale.
     */
    private Context context;
    private WebView webView;
    private  String navigateIndicator;
    private String channel;
    private LinearLayout waitingLayout;
    TextView titleView;
    ProgressBar progressBar;
    String storyTitle;
    private int position;
    boolean configChanged;

    public static StoryFragment newInstance(String storyTitle, String order,  String navigateIndicator, String channel){
        StoryFragment storyFragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putString("storyTitle",storyTitle);
        args.putString("order", order);
        args.putString("navigateIndicator", navigateIndicator);
        args.putString("channel", channel);
        storyFragment.setArguments(args);
        return storyFragment;
    }

    public StoryFragment(){
        position = 0;
        configChanged = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_view_latest_news, null);

        webView = (WebView) rootView.findViewById(R.id.webWiew);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Each argument falls back to an empty string when no arguments Bundle was set.
        storyTitle = getArguments() != null ? getArguments().getString("storyTitle") : "";
        order = getArguments() != null ? getArguments().getString("order") : "";
        navigateIndicator = getArguments() != null ? getArguments().getString("navigateIndicator") : "";
        channel = getArguments() != null ? getArguments().getString("channel") : "";



        waitingLayout = (LinearLayout) rootView.findViewById(R.id.waiting_layout_news);
        titleView = (TextView) rootView.findViewById(R.id.text_view);
        // The title is parsed as HTML, so entities and simple markup in feed titles are rendered.
        titleView.setText(Html.fromHtml(storyTitle));
        waitingLayout.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load_news);
        setupProgressBar();

        // setupWebView must come before loadStory, because it sets mobile, which buildUrl reads.
        setupWebView();
        loadStory(order, navigateIndicator, channel);
        return rootView;
    }
    private void  setupProgressBar (){
        Log.i(TAG, "setWidthProgressBar: "+ DeviceUtils.getScreenSize(getActivity()).x / 20);

        // Width is half the screen width in pixels, recomputed on each call so a rotation resizes
        // the bar.
        progressBar.getLayoutParams().width = DeviceUtils.getScreenSize(getActivity()).x/2;

        Log.i(TAG, "Except WHITE color, Adapt progress bar color belongs to APIConfig.PRIMARY_COLOR: "  + ApiConfig.partnerId);

        // Unless partnerId equals ffffff (ignoring case), it is parsed as a hex colour with #
        // prepended to tint the bar. Color.parseColor throws IllegalArgumentException on a string
        // it cannot parse.
        if (!ApiConfig.partnerId.equalsIgnoreCase("ffffff")){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.getIndeterminateDrawable().setColorFilter
                        (
                        Color.parseColor("#" + ApiConfig.partnerId),
                        android.graphics.PorterDuff.Mode.SRC_IN);

                // Lollipop and later also tint the determinate progress. Older versions only
                // filter the indeterminate drawable.
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#" + ApiConfig.partnerId)));

            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + ApiConfig.partnerId), android.graphics.PorterDuff.Mode.SRC_IN );

            }
        }
    }
    private void hideProgressBar() {

        Log.i(TAG, "hideProgressBar");
        waitingLayout.setVisibility(View.GONE);
    }

    private void setupWebView() {


        mobile = DeviceUtils.isMobile(context);

        configureSettings(webView.getSettings());

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        if(!mobile) {
            webView.setScrollbarFadingEnabled(true);
        }
        // A hardware layer is used above API 19 and a software layer at 19 and below.
        if (Build.VERSION.SDK_INT > 19){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        }else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadStory(String order, String navigateIndicator, String channel) {

        String urlRss = buildUrl(order, channel);
        Log.d(TAG, " format URl RSS: " + urlRss);
        webView.loadUrl("file://" + urlRss);
    }

    /**
     * Appends the parameters to the storage path plus /reader2/index.html. For example, order 5
     * and channel 12 on an English portrait phone give
     * #issueID=<rssFolderType>&storyID=5&storyOrder=5&tocID=12&footer=1&storyType=rss&navigate=<field>&orientation=portrait&platform=mobile&language=en&width=…&height=….
     * The navigate value comes from the field, not from a parameter.
     */
    private String buildUrl(String index, String channel){
        String path = FileUtils.getStoragePath(getActivity());
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(path);
        urlBuilder.append("/reader2/index.html");
        urlBuilder.append(String.format("#issueID=%s&storyID=%s&storyOrder=%s&tocID=%s",  AppConstants.rssFolderType, index, index, channel));
        urlBuilder.append("&footer=1&storyType=rss");
        urlBuilder.append(String.format("&navigate=%s",  navigateIndicator));

        if (DeviceUtils.isLandscape(getActivity()))
            urlBuilder.append("&orientation=landscape");
        else
            urlBuilder.append("&orientation=portrait");

        if (mobile) {
            urlBuilder.append("&platform=mobile");
        } else {
            urlBuilder.append("&platform=tablet");
        }
        urlBuilder.append("&language=")
                .append(getLanguage());

        // Height loses 25 px, and both sizes are divided by DeviceUtils.density and truncated. For
        // example, 1080x1920 at density 3.0 gives width 360 and height (1920-25)/3 = 631.
        int height = DeviceUtils.getScreenSize(getActivity()).y - 25;
        urlBuilder.append("&width=")
                .append((int)(DeviceUtils.getScreenSize(getActivity()).x/ DeviceUtils.density))
                .append("&height=")
                .append((int)(height/DeviceUtils.density));

        return urlBuilder.toString();
    }
    private String getLanguage() {
        // Returns only the language code of the current locale, such as en.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * Handle command from JavaScript of webView
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished");
            // Hides the waiting panel as soon as any page load finishes, as a fallback to the
            // page's own completion signal.
            hideProgressBar();

        }

        @JavascriptInterface
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading ==> url : " + url);

            // This is the page's load-complete signal. Tablets ask for the page count, and both
            // phones and tablets ask for the page width. The answers return through
            // onConsoleMessage and are only logged. This branch falls through to return false.
            if (url.contains("amreader:page-load-complete")) { //after load HTML
                if(mobile){
                    hideProgressBar();
                }else {
                    view.loadUrl("javascript:console.log('numberpage' + getTotalPage());");
                }
                view.loadUrl("javascript:console.log('widthpage' + getPageWidth());");
                hideProgressBar();


            } else if (url.contains("amreader:cache-request")) {
                if(!mobile){
                    view.loadUrl("javascript:console.log('numberpage' + getTotalPage());");

                }
                // On a cache request, the page's HTML (plus the page count on tablets) is
                // requested through console.log and only logged.
                view.loadUrl("javascript:console.log('cachepage' + getPageHTML());");

            } else if (url.contains("amreader:hyperlink/http")) {
                // Splitting on the prefix leaves the link target in strings[1], which is opened in
                // WebViewActivity. Returning true stops the WebView from navigating away from the
                // reader page.
                String[] strings = url.split("amreader:hyperlink/");
                String hyperLinkURL = strings[1];

                if (hyperLinkURL != null && hyperLinkURL.contains("http")) {
                    Log.d(TAG, "Load hyperlink : " + hyperLinkURL);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", hyperLinkURL);
                    context.startActivity(intent);

                }
                return true;
            }

            else if ((url.indexOf("http:")) ==0)
            {
                // Plain links that start with http: also open in WebViewActivity instead of
                // replacing the reader page.
                Log.d(TAG, "Load hyperlink : " + url);

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            }

            else if (url.contains("amreader:hyperlink/mailto")) {
                // strings[1] is the address after the reader's mailto prefix. Only addresses
                // containing @ start a mail through DensityUtil.sendMail, with the magazine name
                // as the third MailMessage argument.
                String[] strings = url.split("amreader:hyperlink/mailto:");
                String emailURL = strings[1];

                if (emailURL != null && emailURL.contains("@")) {
                    MailMessage mailMessage = new MailMessage("", emailURL, ApiConfig.magazineName);
                    DensityUtil.sendMail(context, mailMessage);
                }
                return true;
            } else if (url.contains("mailto:")) {
                // Handles mailto: links that reach the WebView without the amreader prefix in the
                // same way.
                String[] strings = url.split("mailto:");
                String emailURL = strings[1];

                if (emailURL != null && emailURL.contains("@")) {
                    MailMessage mailMessage = new MailMessage("", emailURL, ApiConfig.magazineName);
                    DensityUtil.sendMail(context, mailMessage);
                }
                return true;
            } else if (url.contains("amreader:clickBody")) {
                // Body taps are only logged. Returning false leaves the URL to the WebView.
                Log.d(TAG, "amreader:clickBody ");

            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Receives the console.log replies requested by the javascript: URLs above. Returning
            // true marks each message as handled.
            Log.d(TAG, "onConsoleMessage, Message : " + consoleMessage.message().toString());
            return true;
        }

    };

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public WebSettings configureSettings(WebSettings webSettings) {

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // Pages loaded from file URLs may read other file URLs, which the local reader page
            // relies on. Universal access from file URLs stays off.
            webSettings.setAllowFileAccessFromFileURLs(true);

        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript is required for the reader's scripts and for the functions called through
        // javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Remote debugging of web contents is enabled only for debuggable builds on KitKat and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);

        }

        // Landscape tablets render text at 80%, and every other case at 100% (NORMAL before API
        // 14). Wide viewport, overview mode and zoom are off in both orientations.
        if(DeviceUtils.isLandscape(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (DeviceUtils.isMobile(getActivity())) {
                    webSettings.setTextZoom(100);

                } else {
                    webSettings.setTextZoom(80);

                }
            } else {
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            }

            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        }
        else {
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                webSettings.setTextZoom(100);

            } else {
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            }
        }

        return webSettings;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // webView is null before onCreateView. After it, the bar is resized for the new screen
        // width and the story is reloaded so the URL carries the new orientation and size.
        if(webView != null) {
            setupProgressBar();
            reload();
            configChanged = true;
        }
    }

    /**
     * Shows the waiting panel and blanks the page. It then reapplies the settings, since text zoom
     * depends on orientation, and rebuilds the URL. Any exception, such as one from a call before
     * onCreateView while waitingLayout is still null, is caught and logged.
     */
    public void reload() {
        try {
            waitingLayout.setVisibility(View.VISIBLE);
            webView.clearView();
            webView.destroyDrawingCache();
            webView.invalidate();
            webView.refreshDrawableState();
            webView.loadUrl("about:blank");
            if(configChanged){

                configChanged = false;
            }
            setupWebView();
            loadStory(order, navigateIndicator, channel);
        }catch (Exception e){
            Log.e(TAG, TAG + e);
        }
    }

    private NewsItemCallback callback;
    public void setCallback(NewsItemCallback callback) {
        Log.d(TAG, "setCallback for News item");
        this.callback = callback;
    }

}
