/*
 * Loads the legal-notices HTML held in ContentManager's info model into a JavaScript-enabled
 * WebView. A progress dialog covers the load and an alert dialog reports load errors. Two flags,
 * initialLoad and redirected, decide whether a finished page is the end of a load, which dismisses
 * the dialog, or a step in a redirect, which keeps it. onDestroy blanks and destroys the WebView.
 */
package com.garrotor.amreader.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrotor.android.core.feed.ContentManager;
import com.hightimes.android.R;

public class LegalNoticesFragment extends BaseFragment {
	WebView webView;
	/**
	 * True before any navigation and again after a non-redirected page finishes; onPageStarted and
	 * shouldOverrideUrlLoading set it false.
	 */
	boolean initialLoad = true;
	/**
	 * Set when a URL is overridden after loading has begun, and cleared by the next
	 * onPageFinished.
	 */
	boolean redirected = false;
	AlertDialog errorDialog;
	private ProgressDialog loadingDialog;

	public LegalNoticesFragment() {	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied until
		// the fragment's container adds it.
		View view = inflater.inflate(R.layout.fragment_legal_notices, null);
		webView = (WebView) view.findViewById(R.id.webview);
		setupWebView();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is cleaned up only when it exists.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearHistory();
			webView.loadUrl("about:blank");
			webView.destroy();
		}
		webView = null;
	}

	public void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy of a resource, even an expired one, and
		// goes to the network only on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// scrollbar overlays the content at the view's edge
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		errorDialog = new AlertDialog.Builder(getActivity()).create();
		// ProgressDialog.show displays the dialog at once, before any content is loaded;
		// onPageFinished dismisses it.
		loadingDialog = ProgressDialog.show(getActivity(), "", "Loading...");

		// handle on url loaded event
		webView.setWebViewClient(new WebViewClient() {
			// Every navigation is loaded in this same WebView instead of an outside browser. An
			// override that comes after loading has begun counts as a redirect.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!initialLoad) {
					redirected = true;
				}
				initialLoad = false;
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				initialLoad = false;
				loadingDialog.isShowing();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Trace: the page loads with no override, so redirected stays false, initialLoad
				// becomes true and the dialog is dismissed. If a later override sets redirected,
				// this finish only clears redirected and the dialog stays up.
				if (!redirected) {
					initialLoad = true;
				}
				if (initialLoad && !redirected) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} else {
					redirected = false;
				}
			}

			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e("LegalNoticesFragment", "Error: " + description);
				// The single errorDialog is reused for each error; its OK button has an empty
				// listener and only closes the dialog.
				if (errorDialog != null) {
					errorDialog.setTitle("Error");
					errorDialog.setMessage(description);
					errorDialog.setButton("OK", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {	}
					});
					errorDialog.show();
				}
			}
		});
		String legalNotices = ContentManager.getInstance(getContext()).getRssInfoModel().getInfo().getLegalNotices().getContent();
		// A null base URL means relative links in the HTML do not resolve against any site.
		webView.loadDataWithBaseURL(null, legalNotices, "text/html", "UTF-8", null);
	}
}
