/*
 * Pairs an unchangeable name with an unchangeable long value; the long is stored as given,
 * whatever it measures.
 */
package com.garrotor.amreader.model;

/**
 * A name paired with a long value, such as a folder name and its size in bytes.
 */
public class NamedTimestamp {

    private String name;
    private long timestamp;

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
