/*
 * Wraps the app's default SharedPreferences. Recent search keywords are stored as numbered string
 * keys, YOUR_LAST_KEYWORDS0 upward, with their count as an int under the bare YOUR_LAST_KEYWORDS
 * key. Publication, publisher and social sharing values are single strings, each read back as ""
 * when unset. The keyword methods write with synchronous commits, while the setters use
 * asynchronous apply.
 */
package com.garrotor.amreader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garrotor.android.core.model.rss.PublicationId;
import com.garrotor.android.core.model.rss.PublicationName;
import com.garrotor.android.core.model.rss.PublisherId;
import com.garrotor.android.core.model.rss.PublisherName;
import com.garrotor.android.core.model.rss.SocialSharingPinterest;
import com.garrotor.android.core.model.rss.SocialSharingYoutube;
import com.garrotor.android.core.model.rss.SocialsharingInstagram;

import java.util.ArrayList;

public class PreferencesManager {

	private String tag = "SharedPreferencesManager";

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Shared editor: the getters, the keyword methods and setPublicationId replace it with a fresh
	 * one, while the other setters write through whichever editor is current.
	 */
	private SharedPreferences.Editor editor;

	public PreferencesManager(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = prefs.edit();
	}

	/**
	 * Writes at the slot given by the stored count, then raises the count; duplicates are kept.
	 * Example: with a count of 2, it writes YOUR_LAST_KEYWORDS2 and sets the count to 3.
	 */
	public void addKeyword(String keyword) {

		editor = prefs.edit();

		int position = prefs.getInt("YOUR_LAST_KEYWORDS", 0);
		editor.putString("YOUR_LAST_KEYWORDS" + String.valueOf(position), keyword).commit();
		Log.d("test", prefs.getString("YOUR_LAST_KEYWORDS" + String.valueOf(position), ""));

		editor.putInt("YOUR_LAST_KEYWORDS", position + 1).commit();

	}

	/**
	 * Removes only the first exact match, moves each later entry down one slot and lowers the
	 * count. Example: with [a, b, c], removing b puts c into slot 1 and sets the count to 2. Slot
	 * 2 still holds c, but it lies past the count, so getKeywords skips it and the next addKeyword
	 * overwrites it.
	 */
	public void removeKeyword(String keyword) {

		editor = prefs.edit();

		int size = prefs.getInt("YOUR_LAST_KEYWORDS", 0);

		if (size > 0)
			for (int i = 0; i < size; i++) {

				if (keyword.equals(prefs.getString("YOUR_LAST_KEYWORDS" + i, ""))) {
					editor.remove("YOUR_LAST_KEYWORDS" + i).commit();

					// shift the following keywords down by one position
					for (int j = i + 1; j < size; j++) {
						editor.putString("YOUR_LAST_KEYWORDS" + String.valueOf(j - 1), prefs.getString("YOUR_LAST_KEYWORDS" + j, "")).commit();
					}

					editor.putInt("YOUR_LAST_KEYWORDS", size - 1).commit();
					break;
				}
			}

	}

	/**
	 * Removes every slot below the count and resets the count to 0; nothing is written when the
	 * count is already 0.
	 */
	public void clearKeywords() {
		editor = prefs.edit();
		int size = prefs.getInt("YOUR_LAST_KEYWORDS", 0);

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				editor.remove("YOUR_LAST_KEYWORDS" + i).commit();
			}
			editor.putInt("YOUR_LAST_KEYWORDS", 0).commit();
		}

	}

	/**
	 * Reads slots 0 to count minus one in the order they were added; a missing slot reads as "".
	 */
	public ArrayList<String> getKeywords() {
		ArrayList<String> keywords = new ArrayList<String>();
		editor = prefs.edit();

		int size = prefs.getInt("YOUR_LAST_KEYWORDS", 0);

		if (size > 0)
			for (int i = 0; i < size; i++) {
				keywords.add(prefs.getString("YOUR_LAST_KEYWORDS" + i, ""));
			}
		return keywords;
	}

	/**
	 * Stores the body text of the feed element under its own key.
	 */
	public void setPublicationId(PublicationId publicationId) {
		editor = prefs.edit();
		editor.putString("PUBLICATION_ID", publicationId.getBody()).apply();
	}

	public String getPublicationId() {
		editor = prefs.edit();
		return prefs.getString("PUBLICATION_ID", "");
	}

	/**
	 * Writes through the shared editor field rather than a fresh one; apply saves in the
	 * background, unlike the keyword commits.
	 */
	public void setPublicationName(PublicationName publicationName) {
		editor.putString("PUBLICATION_NAME", publicationName.getBody()).apply();
	}

	public String getPublicationName() {
		editor = prefs.edit();
		return prefs.getString("PUBLICATION_NAME", "");
	}

	public void setPublisherId(PublisherId publisherId) {
		editor.putString("PUBLISHER_ID", publisherId.getBody()).apply();
	}

	public String getPublisherId() {
		editor = prefs.edit();
		return prefs.getString("PUBLISHER_ID", "");
	}

	public void setPublisherName(PublisherName publisherName) {
		editor.putString("PUBLISHER_NAME", publisherName.getBody()).apply();
	}

	public String getPublisherName() {
		editor = prefs.edit();
		return prefs.getString("PUBLISHER_NAME", "");
	}

	/**
	 * The Zenith values are read and set as plain strings rather than feed elements.
	 */
	public String getZenithPublicationId() {
		editor = prefs.edit();
		return prefs.getString("ZENITH_PUBLICATION_ID", "");
	}

	public void setZenithPublicationId(String publisherId) {
		editor.putString("ZENITH_PUBLICATION_ID", publisherId).apply();
	}

	public String getZenithPublisherId() {
		editor = prefs.edit();
		return prefs.getString("ZENITH_PUBLISHER_ID", "");
	}

	public void setZenithPublisherId(String publisherId) {
		editor.putString("ZENITH_PUBLISHER_ID", publisherId).apply();
	}



	public void setSocialSharingYoutube(SocialSharingYoutube socialSharingYoutube) {
		editor.putString("SOCIAL_SHARING_YOUTUBE", socialSharingYoutube.getBody()).apply();
	}

	public String getSocialSharingYoutube() {
		editor = prefs.edit();
		return prefs.getString("SOCIAL_SHARING_YOUTUBE", "");
	}

	public void setSocialSharingInstagram(SocialsharingInstagram socialsharingInstagram) {
		editor.putString("SOCIAL_SHARING_INSTAGRAM", socialsharingInstagram.getBody()).apply();
	}

	public String getSocialSharingInstagram() {
		editor = prefs.edit();
		return prefs.getString("SOCIAL_SHARING_INSTAGRAM", "");
	}

	public void setSocialSharingPinterest(SocialSharingPinterest socialSharingPinterest) {
		editor.putString("SOCIAL_SHARING_PINTEREST", socialSharingPinterest.getBody()).apply();
	}

	public String getSocialSharingPinterest() {
		editor = prefs.edit();
		return prefs.getString("SOCIAL_SHARING_PINTEREST", "");
	}

}
