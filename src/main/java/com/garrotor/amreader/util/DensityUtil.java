/*
 * Converts dp to pixels and opens a mail chooser filled from a MailMessage.
 */
package com.garrotor.amreader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrotor.amreader.model.MailMessage;
import com.hightimes.android.R;

/**
 * Pixel conversion and mail helpers used by the content screens.
 */
public class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * Converts dp to pixels; see DisplayUtils.dpToPx.
	 */
	public static int dpToPx(Context context, int dp) {
		// Forwards to DisplayUtils, so both classes give the same pixel values.
		return DisplayUtils.dpToPx(context, dp);
	}

	/**
	 * Opens the user's choice of mail app with a new mail to the message's address, its subject
	 * and its body filled in.
	 */
	public static void sendMail(Context context, MailMessage message) {
		// ACTION_SENDTO with a mailto URI matches only apps that handle mail. The address is not
		// encoded before it goes into the URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + message.getEmail()));
		intent.putExtra(Intent.EXTRA_SUBJECT, message.getSubject());
		intent.putExtra(Intent.EXTRA_TEXT, message.getBody());
		// A chooser is always shown, even if only one mail app is installed.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.choice_mail_client)));
	}
}
