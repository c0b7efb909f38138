/*
 * Resolves the charset name UTF_8, in any letter case, to UTF-8 on the test JVM, and provides no
 * other charset.
 */
package com.garrotor.amreader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Android looks charsets up through ICU, which ignores '_' and '-' in names, so the app's "UTF_8"
 * (the RSS feed parser) names UTF-8 on a device. The JVM under Robolectric knows no such alias;
 * this provider (registered in META-INF/services) gives it that one name.
 */
public class IcuCharsetNames extends CharsetProvider {

    @Override
    public Iterator<Charset> charsets() {
        // Empty, so the available-charsets listing gains nothing and the name is served only on
        // lookup.
        return Collections.emptyIterator();
    }

    @Override
    public Charset charsetForName(String charsetName) {
        // Any other name gets null, so the lookup moves on to other providers.
        return "UTF_8".equalsIgnoreCase(charsetName) ? StandardCharsets.UTF_8 : null;
    }
}
