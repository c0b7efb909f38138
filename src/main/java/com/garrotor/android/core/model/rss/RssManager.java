/*
 * Starts one RssFetchTask per RssItem on AsyncTask's thread pool and collects the resulting
 * channels in a static list. It calls the list callback once that list holds requestCount
 * channels. getInstance empties the list on every call, so calling it while a batch is loading
 * drops the channels already collected.
 */
package com.garrotor.android.core.model.rss;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssManager {

    private static final String logTag = RssManager.class.getSimpleName();

    private static RssManager instance = null;

    /**
     * Shared by every load call and emptied only by getInstance.
     */
    private static List<RssChannel> channels = null;

    public static synchronized RssManager getInstance() {

        if (instance == null) {

            instance = new RssManager();

        }

        if (channels != null && channels.size() > 0) {
            Log.e(logTag, "listChannel Clear");
            channels.clear();
        }

        return instance;

    }

    private RssManager() {
        channels = new ArrayList<>();
    }

    public synchronized void load(Context context, final int requestCount, List<RssItem> list, final ChannelListCallback callback) {

        List<RssItem> rssItemList = new ArrayList<RssItem>();

        final ChannelCallback channelCallback = new ChannelCallback() {
            @Override
            public void onChannelLoaded(RssChannel channel) {
                collect(channel, requestCount, callback);
            }
        };

        if (list != null && list.size() > 0) {
            for (RssItem item : list) {
                // Each item's body is used as its feed URL.
                new RssFetchTask(context, item.getBody(), item, channelCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Called from onPostExecute, so adds happen on the main thread one at a time. Null channels
     * are not counted, and the callback fires only when the size equals requestCount exactly.
     */
    private void collect(RssChannel channel, int requestCount, ChannelListCallback callback) {

        if (channel != null) {
            channels.add(channel);
        }

        if (channels.size() == requestCount && callback != null) {
            callback.onChannelsLoaded(channels);
        }
    }

}
