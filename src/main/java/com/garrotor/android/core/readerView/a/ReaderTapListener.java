/*
 * Callbacks a reader view uses to report taps on a story, a link, an ad, or general content.
 */
package com.garrotor.android.core.readerView.a;

import com.garrotor.android.core.model.Story;

public interface ReaderTapListener {
    void onStoryTapped(Story story,String storyPositionIndex,String storyPosition);
    void onLinkTapped(String url, String linkStory, String targetStoryId);
    void onAdTapped(String link);
    void onContentTapped();
}
