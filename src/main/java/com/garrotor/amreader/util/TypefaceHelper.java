/*
 * Loads a font from the app's assets the first time it is asked for and keeps it in a static map
 * keyed by font name, so later calls reuse the same Typeface.
 */
package com.garrotor.amreader.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Applies fonts bundled under assets/fonts/ to text views. Each font is loaded once and shared.
 */
public class TypefaceHelper {

	private static final String TAG = TypefaceHelper.class.getSimpleName();

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private TypefaceHelper() {
	}

	/**
	 * Sets the font file assets/fonts/&lt;fontName&gt; on the view. A font that cannot be loaded is
	 * logged and the view keeps its current typeface.
	 */
	public static void applyFont(Context context, TextView view, String fontName) {
		Typeface typeface;
		// The lock covers the lookup, the load and the store together, so two threads asking for a
		// new name still load it only once.
		synchronized (typefaces) {
			typeface = typefaces.get(fontName);
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontName);
				} catch (RuntimeException e) {
					Log.e(TAG, "Cannot load font " + fontName + ": " + e);
					// This returns before put, so a failed font is never cached and the next call
					// for that name tries to load it again.
					return;
				}
				typefaces.put(fontName, typeface);
			}
		}
		view.setTypeface(typeface);
	}
}
