/*
 * Wraps AnalyticsStore as a queue: add appends an action, and size counts the raw stored entries,
 * including ones that do not parse.
 */
package com.garrotor.amreader.analytics.events;

public class EventQueue {

    private final AnalyticsStore store;

    public EventQueue(AnalyticsStore store) {
        this.store = store;
    }

    public int size() {
        return this.store.getActions().length;
    }

    public void add(Event Event) {
        this.store.addAction(Event);
    }

    public AnalyticsStore getStore() {
        return store;
    }
}
