/*
 * Shows one story page in a CustomWebView2 by loading a local reader HTML page whose URL fragment
 * carries the story's parameters. onAttach reads the arguments and onActivityCreated binds the
 * views. Then startLoad waits until the IssueController reports the story file as present, and
 * LoadUrlTask configures the WebView, builds the URL and loads it. The page answers through two
 * channels: navigations to amreader: URLs, which pageClient catches, and console messages, which
 * chromeClient catches and which carry the page count and the rendered HTML. That HTML is saved by
 * makeCache and found again by findCachedFile on the next load, and rotation or onFinished repeats
 * the load for the new orientation.
 */
package com.garrotor.android.core.readerView.itemView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.readerView.AMReaderView;
import com.garrotor.android.core.readerView.StoryFactory;
import com.garrotor.android.core.readerView.a.ReaderDoneListener;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.util.TextFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The Class TextModeFragment.
 */
public class TextModeFragment extends Fragment implements IssueController.ProgressListener,
        ReaderDoneListener {

    private final String TAG = TextModeFragment.class.getSimpleName();
    // Store instance variables
    /**
     * The position.
     */
    private int position;
    /**
     * The story data.
     */
    private StoryDataDisplay storyData;
    /**
     * The isPhone.
     */
    private boolean isPhone;
    /**
     * The rootView.
     */
    View rootView;
    private CustomWebView2 webView;
    private IssueController cacheManager;
    /**
     * This field is static and so shared by every instance. Each numberpage reply stores this
     * fragment's position here, and the next fragment compares against it to tell forward paging
     * from backward paging.
     */
    public static int previousPosition;
    public Handler handler;
    private Context context;

    // newInstance constructor for creating fragment with arguments
    public static TextModeFragment newInstance(int position, StoryDataDisplay storyDataDisplay, Issue live, boolean forceVerticalScroll) {

        // All inputs go into the argument Bundle so they survive re-creation of the fragment;
        // position is read in onCreate and the rest in readArguments from onAttach.
        TextModeFragment textModeFragment = new TextModeFragment();

        Bundle args = new Bundle();
        args.putParcelable("storyDataDisplay", storyDataDisplay);
        args.putParcelable("issue", live);
        args.putInt("position", position);
        args.putBoolean("shouldForceVerticalScroll", forceVerticalScroll);

        textModeFragment.setArguments(args);

        return textModeFragment;
    }

    /**
     * Set by onConfigurationChanged and used once by onFinished to mark the next load as a
     * rotation.
     */
    private boolean configChanged;
    private ProgressBar progressBar;
    private LinearLayout waitingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        position = 0;
        if (getArguments() != null) {
            // Position stays 0 when there are no arguments.
            position = getArguments().getInt("position", 0);
        }
    }

    private TextView titleView;
    private int viewHeight;

    private boolean forceVerticalScroll;
    private Issue issue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read at attach time so that storyData and issue exist before
        // onActivityCreated uses them.
        readArguments();

        context = getActivity();
        isPhone = DeviceUtils.isPhone(context);
        cacheManager = IssueController.getInstance(getActivity());
    }

    private void readArguments() {
        // Any failure, such as missing arguments, is only printed, and storyData and issue then
        // remain null.
        try {
            Bundle data = getArguments();
            storyData = data.getParcelable("storyDataDisplay");
            issue = data.getParcelable("issue");
            forceVerticalScroll = data.getBoolean("shouldForceVerticalScroll");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                AppResources.LayoutRes.story_view_layout2,
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: the views must be bound before loadStoryTitle writes the title and
        // startLoad configures the WebView.
        super.onActivityCreated(savedInstanceState);
        //Bind views
        bindViews(rootView);
        loadStoryTitle();
    }

    private void loadStoryTitle() {
        //Load title story

        //Set title for the TextViews
        String title = storyData.getHeader();
        // The progress listener is registered before startLoad, so if the story file is not yet
        // present, onFileDownloaded can start the load later.
        this.titleView.setText(title);

        //Set listener for the cache (this is how we know whenever and if the files are being downloaded)
        cacheManager.addProgressListener(this);

        //Start loading the story
        startLoad();
    }

    private void bindViews(View rootView) {
        //Get views from UI
        webView = (CustomWebView2) rootView.findViewById(DeviceUtils.getIdentifier(getActivity(), "custom_web_view", "id"));
        // Views are looked up by resource name through DeviceUtils.getIdentifier, except the
        // progress bar, which uses a generated id.
        titleView = (TextView) rootView.findViewById(DeviceUtils.getIdentifier(getActivity(), "text_view", "id"));
        waitingLayout = (LinearLayout) rootView.findViewById(DeviceUtils.getIdentifier(getActivity(), "waiting_layout", "id"));
        // The waiting overlay stays visible until hideWaiting runs in answer to a page message.
        waitingLayout.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(AppResources.IdRes.progress_load_textmode);

        Log.i(TAG, "Except WHITE color, Adapt progress bar color belongs to APIConfig.PRIMARY_COLOR: " + ApiConfig.partnerId);

        // A white partner color is skipped, so the spinner keeps its default tint; any other value
        // must be hex digits for parseColor. setProgressTintList exists only from API 21.
        if (!ApiConfig.partnerId.equalsIgnoreCase("ffffff")) {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(Color.parseColor("#" + ApiConfig.partnerId),
                            PorterDuff.Mode.SRC_IN);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#" + ApiConfig.partnerId)));
            }
        }
        updateProgressWidth();

    }

    private void updateProgressWidth() {

        Log.i(TAG, "setWidthProgressBar: " + DeviceUtils.getScreenSize(getActivity()).x / 20);
        // Sets the bar to half the screen width; onConfigurationChanged calls this again so the
        // bar follows the new width.
        progressBar.getLayoutParams().width = DeviceUtils.getScreenSize(getActivity()).x / 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the fragment; onPause does the matching
        // pause.
        webView.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) {
            // The flag is set before onFinished so that call marks the reload as a rotation.
            configChanged = true;
            updateProgressWidth();
            onFinished();
        }
    }

    private boolean pageLoaded = false;

    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Every request returns true, so the WebView never navigates on its own: each
            // amreader: command is handled here and every other URL is dropped. Checks use
            // contains and run in order, so the first marker that matches wins.
            Log.i(TAG, "shouldOverrideUrlLoading :" + url);
            if (url.contains("amreader:page-load-complete")) {
                // Phones hide the overlay at once. Tablets first ask the page for its total page
                // count, and the numberpage reply in chromeClient hides the overlay.
                if (isPhone) hideWaiting();
                else {
                    view.loadUrl("javascript:console.log('numberpage' + getTotalPage());");
                }

            } else if (url.contains("amreader:cache-request")) {

                if (!isPhone) {
                    view.loadUrl("javascript:console.log('numberpage' + getTotalPage());");
                } else {
                    hideWaiting();
                }
                // Asks the page to print its HTML to the console with the prefix "cachepage";
                // chromeClient passes that HTML to makeCache.
                view.loadUrl("javascript:console.log('cachepage' + getPageHTML());");
            } else if (url.contains("amreader:media/gallery:")) {
                Story story = StoryFactory.findStory(issue, storyData);
                openGallery(story, issue.getId(), url);
            } else if (url.contains("amreader:hyperlink/http")) {
                String[] arr = url.split("amreader:hyperlink/");
                String link = arr[1];
                if (link != null && link.contains("http")) {
                    openHyperlink(link);
                }
            } else if (url.contains("amreader:hyperlink/mailto")) {
                // arr[1] is the address after mailto:, and it is sent only if it contains '@'. The
                // subject is empty and the device info goes in the third parameter.
                String[] arr = url.split("amreader:hyperlink/mailto:");
                String email = arr[1];
                if (email != null && email.contains("@")) {
                    sendMailto( "", email, DeviceUtils.getDeviceInfo().toString());
                }

            } else if (url.contains("amreader:clickBody")) {
                onSingleTap();
            } else if (url.contains("amreader:go-prev")) {
                AMReaderView.getInstance().previousPage();
            } else if (url.contains("amreader:go-next")) {
                AMReaderView.getInstance().nextPage();
            }

            return true;
        }
    };

    /**
	 * The readerListener which will be responsable to respond almost all requests from
	 * the WebView in this Fragment.
	 */
	private ReaderTapListener readerListener;

	/**
	 * Sets the internal Listener.
	 * @param readerListener The listener.
	 */
	public void setReaderListener(ReaderTapListener readerListener) {
		this.readerListener = readerListener;
	}


    /**
	 * Forwards a gallery link to the listener.
	 * @param url URL to be open
	 */
	private void openGallery(Story story, String issueId, String url) {
		if(readerListener != null) {
			readerListener.onStoryTapped(story, issueId, url);
		}
	}

	/**
	 * Forwards an external link to the listener.
	 * @param url the URL link
	 */
	private void openHyperlink(String url) {
		if(readerListener!= null) {
			readerListener.onAdTapped(url);
		}
	}

	/**
	 * Open the sendMail screen
	 * @param  subject     The subject of the email
	 * @param  mailto   The mail which this deep link will send the mail to
	 * @param  uri     The body of the email
	 */
	private void sendMailto(String subject, String mailto, String uri) {
		if(readerListener != null) {
			readerListener.onLinkTapped(subject, mailto, uri);
		}
	}

	/**
	 * Notify the listener that the current page has been clicked.
	 */
	private void onSingleTap() {
		Log.i(TAG, "callbackSingleTapOnScreen :" + readerListener);
		if(readerListener != null) {
			readerListener.onContentTapped();
		}
	}


	private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Messages are told apart by prefix, and each prefix is cut off by its length:
            // "devuser" has 7 characters, "cachepage" 9 and "numberpage" 10.
            if (consoleMessage.message().startsWith("devuser")) {
                String cache = consoleMessage.message().substring(7);
                // The item count is the number of pieces between "@@@@@@@@@@" separators, so a
                // message with no separator gives 1.
                String[] cacheMax = cache.split("@@@@@@@@@@");
                Log.d(TAG, "web cache : " + cacheMax.length);
                webView.setMaxItem(cacheMax.length);
            } else if (consoleMessage.message().startsWith("cachepage")) {
                String cacheHTML = consoleMessage.message().substring(9);
                // A NullPointerException, for example from a missing storyData field, is only
                // logged, and no cache file is written.
                try {
                    makeCache(cacheHTML,
                            storyData.getTitle(), storyData.getImageUrl(),
                            storyData.getRank(), storyData.getBadge());
                } catch (NullPointerException e) {
                    Log.d("TextMode", e.toString());
                }

            } else if (consoleMessage.message().startsWith("widthpage")) {
                Log.d(TAG, "Message width: " + consoleMessage.message().toString());
            } else if (consoleMessage.message().startsWith("numberpage")) {
                String numberPage = consoleMessage.message().substring(10);
                // Picks the setNextPage value from where the reader stands relative to this
                // fragment: 2 when the reader's current position is lower, 1 when it is higher.
                // When they are equal, the value is 0 after a rotation or when previousPosition is
                // lower, and 3 otherwise. Paging from 4 to 5 gives 0, and paging back from 6 to 5
                // gives 3.
                if (AMReaderView.getInstance().getCurrentPosition() < position) {
                    webView.setNextPage((byte) 2);
                } else if (AMReaderView.getInstance().getCurrentPosition() > position) {
                    webView.setNextPage((byte) 1);

                } else {
                    if (webView.getRotate()) {
                        webView.setNextPage((byte) 0);
                    } else if (previousPosition < position) {
                            webView.setNextPage((byte) 0);
                    } else {
                        webView.setNextPage((byte) 3);
                    }
                }
                previousPosition = position;
                try {

                    // A reply that is not a number is only logged and the item count is left
                    // unchanged, but the overlay is still hidden.
                    int page = Integer.parseInt(numberPage);
                    webView.setMaxItem(page);
                } catch (Exception e) {
                    Log.d(TAG, "numberpage : " + numberPage);
                }
                hideWaiting();

            }
            return true;
        }
    };

    /**
     * Called from chromeClient with the title, image URL, rank and badge. It writes the HTML to
     * <issue dir of title>/<image URL>/<rank>_<mobile|tablet>_<badge>.html, so rank 3 on a phone
     * in portrait gives 3_mobile_portrait.html, which findCachedFile looks up on later loads. The
     * method is synchronized, so concurrent calls on one fragment write one at a time.
     */
    @JavascriptInterface
    private synchronized void makeCache(String cacheHTML, String
            nameMagazine, String nameArticle, int position, String type) {
        String pathArticle = FileUtils.getIssueDir(context, nameMagazine) + "/%s/";
        String nameLesson = DeviceUtils.isPhone(context) ?
                "mobile" : "tablet";
        String nameFile = "%s_%s_%s.html";
        nameFile = String.format(nameFile, position, nameLesson, type);
        pathArticle = String.format(pathArticle, nameArticle);
        // A write failure is logged and otherwise ignored.
        try {
            TextFileWriter.writeTextFile(cacheHTML, pathArticle, nameFile);
            Log.d("@dev", "write file cache : " + pathArticle + "/" + nameFile);
        } catch (IOException e) {
            Log.e("@dev", "write file cache error : " + e.getMessage());
        }
    }



    private void hideWaiting() {
        pageLoaded = true;
        waitingLayout.setVisibility(View.GONE);
    }

    /**
     * Loads only when the cache manager reports the story file as present. Otherwise nothing
     * happens now, and onFileDownloaded calls this method again when that file arrives.
     */
    private void startLoad() {

        String currentIssueName = storyData.getTitle();
        String fileLocator = storyData.getImageUrl();

        if (cacheManager != null) {
            refreshCacheManager();
        }

        if (cacheManager.isFileAvailable(currentIssueName, fileLocator)) {
            new LoadUrlTask().execute();
        }
    }

    /**
     * Fetches the IssueController instance again with the current context.
     */
    private void refreshCacheManager() {

        cacheManager = IssueController.getInstance(context);
    }

    /**
     * Must run on the UI thread before loadFile; LoadUrlTask calls it from onPreExecute.
     * readerListener is handed to the WebView here, so setReaderListener must be called before the
     * load starts for taps in the WebView to reach it.
     */
    private void configureWebView() {
        applySettings(webView.getSettings());
        webView.setWebViewClient(pageClient);
        webView.setShouldForceVerticalScroll(forceVerticalScroll);
        webView.setWebChromeClient(chromeClient);
        webView.setOnTapListener(readerListener);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Uses hardware layers above API 19 and software layers on 19 and below.
        if (Build.VERSION.SDK_INT > 19){
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        if (!isPhone) {
            webView.setScrollbarFadingEnabled(true);
        }

    }


    /**
     * Each download report is compared with this story's locator, so only this story's file
     * restarts the load and other files are ignored.
     */
    @Override
    public void onFileDownloaded(String issueId, String storyLocator) {
        String fileLocator = storyData.getImageUrl();
        if (storyLocator.equals(fileLocator)) {
            startLoad();
        }
    }

    @Override
    public void onFileCounted(String storyId, int count) {

    }

    /**
     * Runs configureWebView in onPreExecute, buildUrl in doInBackground and loadFile in
     * onPostExecute; AsyncTask runs the first and the last on the UI thread.
     */
    class LoadUrlTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return buildUrlInBackground(params);
        }

        @Override
        protected void onPostExecute(String url) {
            loadUrlOnUi(url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            configureWebView();
        }

        protected String buildUrlInBackground(Void... params) {
            return buildUrl();
        }

        protected void loadUrlOnUi(String url) {
            super.onPostExecute(url);
            loadFile(url);
        }
    }

    /**
     * From JELLY_BEAN on, file: pages may read other file: URLs but universal access stays off.
     * JavaScript and DOM storage are enabled, and the cache is bypassed so each load reads fresh.
     * Remote debugging is enabled only for debuggable builds on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private WebSettings applySettings(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(true);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Landscape lays the page out on a wide viewport scaled to fit, while portrait uses
        // neither. Zoom is off and text scaling is 100% in both.
        if (DeviceUtils.isLandscape(getActivity())) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (DeviceUtils.isPhone(getActivity())) {
                    settings.setTextZoom(100);
                } else {
                    settings.setTextZoom(100);
                }
            } else {
                settings.setTextSize(WebSettings.TextSize.NORMAL);

            }
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
        } else {
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(100);
            } else {
                settings.setTextSize(WebSettings.TextSize.NORMAL);
            }
        }

        return settings;
    }

    private void loadFile(String url) {
        Log.d(TAG, "urlStory : " + url);
        webView.loadUrl("file://" + url);
    }

    /**
     * Builds the url for the client.
     *
     * @return the internal URL for the client side reader.
     */
    private String buildUrl() {
        String badge = "";
        String urlTemplate = getUrlTemplate();
        // The orientation is written back into storyData as its badge, so a later makeCache names
        // the cache file after the same orientation used for this load.
        if (DeviceUtils.isLandscape(getActivity())) {
            badge = "landscape";
            storyData.setBadge(badge);
        } else {
            badge = "portrait";
            storyData.setBadge(badge);
        }
        String url = formatUrl(urlTemplate, storyData.getBadge());
        return url;
    }

    private String formatUrl(String baseUrl, String orientation) {
        String issueId = storyData.getTitle();
        String storyId = storyData.getSubtitle();
        String storyAdress = storyData.getImageUrl();
        int rank = storyData.getRank();
        int count = storyData.getCount();

        String url;
        try {
            // The eight arguments fill the template's eight %s in order. The issue name is
            // URL-encoded as UTF-8, then '#' is removed and '&' becomes '-'. If the encoding
            // fails, the raw name is used.
            url = String.format(baseUrl, issueId, storyId, storyAdress,
                    orientation, count, rank, URLEncoder.encode(issue.getIssueName(), "utf-8").replaceAll("#", "").replaceAll("&", "-"), "/designs/" + issue.getPreferredDesignId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = String.format(baseUrl, issueId, storyId, storyAdress,
                    orientation, count, rank, issue.getIssueName(), "/designs/" + issue.getPreferredDesignId());
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // A cached page with the same title, image URL, rank and orientation is passed by its file
        // name, without the extension, as &cache=.
        String nameFile = findCachedFile(issueId, storyAdress, rank, orientation);
        if (nameFile != null) {
            sb.append("&cache=").append(nameFile);
        }
        sb.append("&navigate=").append(
                navigationFlags());

        // Height is the screen height less 25 px, and both sizes are turned into
        // density-independent units. For example, 1080 x 1920 px at density 3 gives width=360 and
        // height=631.
        viewHeight = DeviceUtils.getScreenSize(getActivity()).y - 25;
        sb.append("&width=")
                .append((int) (DeviceUtils.getScreenSize(getActivity()).x / DeviceUtils.density))
                .append("&height=")
                .append((int) (viewHeight / DeviceUtils.density));

        if (isPhone) {
            sb.append("&platform=mobile");
        } else {
            sb.append("&platform=tablet");
        }
        // Only the language code of the current locale is sent, such as "en".
        sb.append("&language=").append(getLanguage());
        Log.d(TAG, " format URl: " + sb.toString());
        return sb.toString();
    }

    private String getLanguage() {
        return context.getResources().getConfiguration().locale
                .getLanguage();
    }

    /**
     * Returns two digits, left then right. Left is 1 except at position 1, and right is 1 only
     * when the position is below pageCount minus 2. With 10 pages, position 0 gives "11", position
     * 1 gives "01" and position 8 gives "10".
     */
    public String navigationFlags() {

        int leftFlag = 0;
        int rightFlag = 1;

        int currentPage = getPosition();
        int totalPages = getPageCount();

        // Set the left flag unless the current position is 1
        if (currentPage != 1)
            leftFlag = 1;

        // Set the right flag unless the current position is one of the
        // last two.

        if (currentPage < totalPages - 2)
            rightFlag = 1;
        else
            rightFlag = 0;

        return leftFlag + "" + rightFlag;
    }

    public int getPosition() {
        return position;
    }

    public int getPageCount() {
        // The page count comes from the shared AMReaderView adapter, not from this story.
        return AMReaderView.getInstance().getReaderViewAdapter().getCount();
    }

    private String getUrlTemplate() {
        // The template is placed after the issues directory path, and formatUrl adds more
        // &key=value pairs after it.
        String url = "/reader2/reader4.html#issueID=%s&tocID=%s&storyID=%s&orientation=%s&mode=%s&fontSize=%s&issueTitle=%s&designPath=%s";
        url = FileUtils.getIssuesDir(context) + url;

        return url;
    }

    /**
     * Uses the same folder and file naming as makeCache. It returns the name without ".html", or
     * null when no such file exists.
     */
    public String findCachedFile(String nameMagazine, String nameArticle,
                                 int position, String type) {

        String nameLesson = DeviceUtils.isPhone(context) ? "mobile" : "tablet";

        String pathPref = FileUtils
                .getIssueDir(context, nameMagazine);

        String nameFile = "%s_%s_%s";
        nameFile = String.format(nameFile, position, nameLesson, type);
        String nameFolder = "/%s/";
        nameFolder = String.format(pathPref + nameFolder, nameArticle);

        File file = new File(nameFolder, nameFile + ".html");
        boolean isExists = file.exists();
        if (!isExists) {
            return null;
        }
        return nameFile;
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Resets the view for a fresh load: shows the overlay, blanks the WebView with about:blank and
     * starts a new LoadUrlTask, which rebuilds the URL for the current orientation. A pending
     * rotation flag is passed to the WebView once and then cleared, and any exception is only
     * printed.
     */
    @Override
    public void onFinished() {
        titleView.setText(storyData.getHeader());
        try {
            waitingLayout.setVisibility(View.VISIBLE);
            webView.clearView();
            webView.destroyDrawingCache();
            webView.invalidate();
            webView.refreshDrawableState();
            webView.loadUrl("about:blank");
            if (configChanged) {
                webView.setRotate(true);
                configChanged = false;
            }
            new LoadUrlTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Undoes the addProgressListener call from loadStoryTitle, and clears readerListener so
        // later WebView callbacks reach no listener.
        if (cacheManager != null) {
            cacheManager.removeProgressListener(this);
        }
        readerListener = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
