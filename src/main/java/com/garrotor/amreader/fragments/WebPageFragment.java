/*
 * Shows one of two HTML pages, the terms of service or the privacy policy, in a WebView. The page
 * is chosen by the argument given to newInstance. Its body comes from the settings that
 * ContentManager already holds in memory, so those must have loaded before this fragment is
 * created.
 */
package com.garrotor.amreader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.model.RssDesignModel;
import com.garrotor.android.core.model.RssInfo;
import com.hightimes.android.R;

/**
 * Shows the terms of service ("TAG_TERMS") or the privacy policy ("TAG_PRIVACY") in a WebView. The
 * pages come as HTML with the static settings that ContentManager loads at start, as the legal
 * notices do.
 */
public class WebPageFragment extends BaseFragment {
    private static final String ARG_PAGE = "page";

    public static WebPageFragment newInstance(String page) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal_notices, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // Scripts in the page body run, since the HTML may rely on them.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links are followed inside this view.
        webView.setWebViewClient(new WebViewClient());

        // No load happens here: if ContentManager holds no settings yet, this chain fails while
        // the view is created.
        RssInfo setting = ContentManager.getInstance(getContext()).getRssInfoModel().getSetting();
        // Only the exact string "TAG_PRIVACY" picks the privacy policy. Any other value, including
        // a missing argument, shows the terms of service.
        RssDesignModel page = "TAG_PRIVACY".equals(getArguments().getString(ARG_PAGE))
                ? setting.getPrivacyPolicy() : setting.getTermsOfService();
        // The body is loaded as an HTML string in UTF-8 with no base or history URL.
        webView.loadDataWithBaseURL(null, page.getBody(), "text/html", "UTF-8", null);
        return view;
    }
}
