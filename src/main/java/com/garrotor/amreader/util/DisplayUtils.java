/*
 * Static helpers that report screen metrics, look up resources by name, hide the keyboard and read
 * a stream as text. They also collect device facts: model, OS, locale, app version, battery,
 * storage, network and signed-in account. Most screen and id facts come from DeviceUtils. Helpers
 * without a Context parameter use ReaderApplication.getInstance(), so the application must exist
 * before they are called. screenWidth, screenHeight and referenceWidth are plain static fields.
 * Both the constructor and updateScreenSize overwrite the screen fields, so the last call wins for
 * every reader.
 */
package com.garrotor.amreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.analytics.model.AppVersionInfo;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Static helpers for screen metrics, resources looked up by name, the keyboard and the device
 * facts sent with logins and support mails. Screen facts that DeviceUtils already knows are taken
 * from there; the helpers without a Context use the application.
 */
public class DisplayUtils {

	/**
	 * Screen width and height in pixels, as of the last updateScreenSize call or constructor.
	 */
	public static int screenWidth;
	/**
	 * Stays 0 until the constructor or updateScreenSize has run.
	 */
	public static int screenHeight;

	/**
	 * Width in pixels the layout was designed for, as given to setReferenceWidth.
	 */
	public static int referenceWidth;

	/**
	 * Reads the screen size from the system's display metrics into screenWidth and screenHeight.
	 */
	public DisplayUtils() {
		// Read from Resources.getSystem(), not from an activity. Constructing any instance
		// overwrites the static size for everyone.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Id of the named resource of the given type ("id", "string", "layout", ...), 0 if there is
	 * none.
	 */
	public static int getResourceId(Context context, String name, String defType) {
		return DeviceUtils.getResourceId(context, name, defType);
	}

	/**
	 * Text of the named string resource.
	 */
	public static String getResourceString(Context context, String name, String defType) {
		// A name with no matching resource makes getString fail.
		return context.getString(getResourceId(context, name, defType));
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		// Uses the density cached in DeviceUtils, not the given context: 18 dp at density 1.5 is
		// 27 px, and 3 dp at 2.625 is 7.875, which rounds to 8.
		return Math.round(dp * DeviceUtils.density);
	}

	/**
	 * Converts a dimension given in dp (such as an integer resource) to pixels; the same as
	 * dpToPx.
	 */
	public static int convertToDp(Context context, int value) {
		// Despite its name it converts to pixels, giving the same result as dpToPx.
		return dpToPx(context, value);
	}

	public static double getDensity(Context context) {
		return DeviceUtils.density;
	}

	public static boolean isPortrait(Context context) {
		return DeviceUtils.isPortrait(context);
	}

	/**
	 * True on Android 5.0 (API 21) and later.
	 */
	public static boolean isLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * True on extra-large screens (10 inch tablets).
	 */
	public static boolean isTenInchTablet() {
		// Checks the application context, so it gives the same answer from any screen.
		return DeviceUtils.isLargeTablet(ReaderApplication.getInstance());
	}

	public static void setReferenceWidth(Context context, int width) {
		// Only stores the value; nothing here uses it for scaling.
		referenceWidth = width;
	}

	/**
	 * Reads the current screen size into screenWidth and screenHeight.
	 */
	public static void updateScreenSize(Context context) {
		// Unlike the constructor, this takes the size from the given context through DeviceUtils.
		Point size = DeviceUtils.getScreenSize(context);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	/**
	 * Hides the soft keyboard from the focused view of the activity.
	 */
	public static void hideKeyboard(Context context) {
		// Nothing happens for non-Activity contexts or when no view has focus, because a window
		// token is needed to hide the keyboard.
		if (context instanceof Activity) {
			View focused = ((Activity) context).getCurrentFocus();
			if (focused != null) {
				InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readStream(InputStream stream, Context context) throws IOException {
		StringBuilder text = new StringBuilder();
		// Always decodes as UTF-8, whatever the stream's real encoding.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops the line ending, so each line gets '\n' back. CRLF input comes
				// out with LF, every non-empty result ends in '\n', and an empty stream gives "".
				text.append(line).append('\n');
			}
		} finally {
			// Closing the reader also closes the stream, even when reading throws.
			reader.close();
		}
		return text.toString();
	}

	public static boolean isIssueDownloaded(String issueId, Context context) {
		return IssueController.getInstance(context).isDownloaded(issueId);
	}

	/**
	 * Current time in seconds since the Unix epoch.
	 */
	public static int getTimestamp() {
		// Integer division drops the milliseconds: 12,345 ms gives 12.
		return (int) (System.currentTimeMillis() / 1000L);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Maker and model, for example "Google Pixel 7".
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getAppVersion(Context context) {
		return AppVersionInfo.getVersionName(context);
	}

	public static String getDeviceId(Context context) {
		return DeviceUtils.getUdid(context);
	}

	/**
	 * Battery charge in percent.
	 */
	public static int getBatteryLevel() {
		// With a null receiver the call returns the last sticky battery broadcast without
		// registering anything.
		Intent battery = ReaderApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// A missing scale counts as 100. Integer division truncates, so level 2 of scale 3 gives
		// 66.
		return level * 100 / scale;
	}

	/**
	 * Size of the internal storage, formatted for display (for example "25.6 GB").
	 */
	public static String getTotalSpace() {
		// Measures the partition that holds the app data directory.
		return Formatter.formatFileSize(ReaderApplication.getInstance(), Environment.getDataDirectory().getTotalSpace());
	}

	/**
	 * Space left on the internal storage, formatted for display.
	 */
	public static String getFreeSpace() {
		// Usable space excludes blocks this app cannot write, so it can be less than the free
		// space the system reports.
		return Formatter.formatFileSize(ReaderApplication.getInstance(), Environment.getDataDirectory().getUsableSpace());
	}

	/**
	 * Type of the active network ("WIFI", "MOBILE", ...), or "none" when offline.
	 */
	public static String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) ReaderApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not yet connected also counts as "none".
		return info != null && info.isConnected() ? info.getTypeName() : "none";
	}

	/**
	 * E-mail of the signed-in user, or an empty string when nobody is signed in.
	 */
	public static String getAccount() {
		// A new SessionManager is built on every call, so it reflects the session as currently
		// stored.
		UserInfo user = new SessionManager(ReaderApplication.getInstance()).getUser();
		return user != null ? user.getEmail() : "";
	}
}
