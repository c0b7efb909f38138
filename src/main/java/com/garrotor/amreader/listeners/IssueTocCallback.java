/*
 * Passes the story tapped in an issue's table of contents to the host.
 */
package com.garrotor.amreader.listeners;

import com.garrotor.android.core.model.Story;

/**
 * Receives the story tapped in an issue's table of contents.
 */
public interface IssueTocCallback {
    void onStorySelected(Story story);
}
