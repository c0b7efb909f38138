/*
 * Receives one RssChannel when a load finishes, through a single method.
 */
package com.garrotor.android.core.model.rss;

public interface ChannelCallback {
    void onChannelLoaded(RssChannel channel);
}
