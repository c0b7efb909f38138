// Stand-in for com.zendesk.logger.Logger (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central): the SDK's
// log, written to the Android log.
package com.zendesk.logger;

import android.util.Log;

import java.util.Locale;

/**
 * Logs SDK messages; a message with arguments is a String.format pattern.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(Locale.US, message, args);
    }
}
