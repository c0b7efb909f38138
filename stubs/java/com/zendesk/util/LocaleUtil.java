// Stand-in for com.zendesk.util.LocaleUtil (Zendesk Support SDK for Android v1, served only from zendesk.jfrog.io, not Maven Central).
package com.zendesk.util;

import java.util.Locale;

/**
 * Locale helpers of the SDK.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * The locale as the Zendesk API names it: the language, and "-" and the country when the
     * locale has one, e.g. "en-US" or "fr".
     */
    public static String toLanguageTag(Locale locale) {
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
