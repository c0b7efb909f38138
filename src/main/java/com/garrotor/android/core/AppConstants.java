/*
 * Holds process-wide static settings: boolean flags and string keys that any class can read or
 * reassign at run time. None of the fields is final, so none is a compile-time constant; each read
 * fetches the current value, and a write from one class is seen by later readers in the same class
 * loader.
 */
package com.garrotor.android.core;

public class AppConstants {

	public static boolean enabled = true;

	// Empty value
	public static String emptyValue = "";

	public static String loginStateChanged = "LOGIN_STATE_CHANGED";
	public static String downloadCompleted = "DOWNLOAD_COMPLETED";
	public static String downloadPdfCompleted = "DOWNLOAD_PDF_COMPLETED";
	public static String downloadAllPdfCompleted = "DOWNLOAD_ALL_PDF_COMPLETED";
	public static String downloadCoverIssueCompleted = "DOWNLOAD_COVER_ISSUE_COMPLETED";
	public static String downloadDesignPackCompleted = "DOWNLOAD_DESIGN_PACK_COMPLETED";
	public static String downloadStoryCompleted = "DOWNLOAD_STORY_COMPLETED";
	/**
	 * syncInProgress and forceRefresh start false and carry no volatile marker or synchronization
	 * here, so a value set on one thread has no visibility guarantee on another.
	 */
	public static boolean syncInProgress = false;
	public static boolean forceRefresh = false;
	public static String rssType = "rss";
	public static String rssFolderType = "rss_folder";
	public static String noDownload = "NO_DOWNLOAD";
	public static String issueType = "issue";
	/**
	 * The device-specific keys come in pairs that differ only in the trailing OnTablet or OnMobile
	 * part of the field name and the matching suffix of the string.
	 */
	public static String downloadIssueOnTablet = "DOWNLOAD_ISSUE_ON_TABLET";
	public static String downloadIssueOnMobile = "DOWNLOAD_ISSUE_ON_MOBILE";
	public static String deleteIssueOnTablet = "DELETE_ISSUE_ON_TABLET";
	public static String deleteIssueOnMobile = "DELETE_ISSUE_ON_MOBILE";

	public static String purchasedBtnClickIssueOnTablet = "PURCHASED_BTN_CLICK_ISSUE_ON_TABLET";
	public static String purchasedBtnClickIssueOnMobile = "PURCHASED_BTN_CLICK_ISSUE_ON_MOBILE";
	public static String purchasedSuccessIssueOnTablet = "PURCHASED_SUCCESS_ISSUE_ON_TABLET";
	public static String purchasedSuccessIssueOnMobile = "PURCHASED_SUCCESS_ISSUE_ON_MOBILE";
	public static String viewIssueOnTablet = "VIEW_ISSUE_ON_TABLET";
	public static String viewIssueOnMobile = "VIEW_ISSUE_ON_MOBILE";

	public static String signOutOnTablet = "SIGN_OUT_ON_TABLET";
	public static String signOutOnMobile = "SIGN_OUT_ON_MOBILE";
	public static String signInOnTablet = "SIGN_IN_ON_TABLET";
	public static String signInOnMobile = "SIGN_IN_ON_MOBILE";

	public static String subscriptionSuccessOnTablet = "SUBSCRIPTION_SUCCESS_ON_TABLET";
	public static String subscriptionSuccessOnMobile = "SUBSCRIPTION_SUCCESS_ON_MOBILE";

	public static String contentScriptFile = "content.js";
	public static String designPackName = "designpack";

	public static boolean trackingEnabled = true;
}
