/*
 * Wraps a story with a selection flag for pickers that let the user check stories. Every getter
 * forwards to the story, so the story passed in must not be null.
 */
package com.garrotor.amreader.model;

import com.garrotor.android.core.model.Story;

/**
 * A story shown in the bookmark, share and text-mode pickers, with its selection state.
 */
public class SelectableStory {

    private Story story;
    /**
     * Starts unselected.
     */
    private boolean selected;

    public SelectableStory(Story story) {
        this.story = story;
    }

    public String getTitle() {
        return story.getTitle();
    }

    /**
     * The story's intro, shown under the title.
     */
    public String getContent() {
        return story.getIntro();
    }

    public String getByline() {
        return story.getByline();
    }

    /**
     * The story's thumbnail URL.
     */
    public String getImageUrl() {
        return story.getThumbnail();
    }

    public String getStoryId() {
        return story.getId();
    }

    /**
     * Id of the issue the story belongs to, which together with the story id keys its bookmark.
     */
    public String getLink() {
        return story.getIssueId();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The wrapped story itself.
     */
    public Story toStory() {
        return story;
    }
}
