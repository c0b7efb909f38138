/*
 * Receives the whole list of loaded RssChannel objects in one call.
 */
package com.garrotor.android.core.model.rss;

import java.util.List;

public interface ChannelListCallback {
    void onChannelsLoaded(List<RssChannel> channels);
}
