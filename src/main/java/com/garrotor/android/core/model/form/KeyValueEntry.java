/*
 * Holds a key and a value fixed at construction; the constructor does no checks, so either may be
 * null, and only the key has a getter.
 */
package com.garrotor.android.core.model.form;

/**
 * Entry holding a key/value pair.
 */
public class KeyValueEntry {

    private final String key;
    private final String value;

    private volatile int hits = 0;
    private volatile int version = 0;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

}
