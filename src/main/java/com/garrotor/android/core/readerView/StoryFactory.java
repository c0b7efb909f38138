/*
 * Looks up the Story object behind a display entry by matching the entry's subtitle against
 * section ids and its image URL against story ids. Only STORY_VIEW entries can match, and null
 * comes back when nothing matches.
 */
package com.garrotor.android.core.readerView;

import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;

public class StoryFactory {
    public static Story findStory(Issue issue, StoryDataDisplay sdd) {
        Story story = null;
        StoryDataDisplay.ViewType type = sdd.getViewType();
        Section section = null;

        // The section search stops at the first section whose id equals the subtitle.
        for (int i = 0; i < issue.getSections().size(); i++) {
            String key = sdd.getSubtitle();
            String sectionKey = issue.getSections().get(i).getId();
            // The type check fails on every pass for non-story entries, so section stays null and
            // so does the result.
            if (type.equals(StoryDataDisplay.ViewType.STORY_VIEW) && sectionKey.equals(key)) {
                section = issue.getSections().get(i);
                break;
            }
        }
        if (section != null) {
            // the last matching story wins
            for (int i = 0; i < section.getStories().size(); i++) {
                // Story ids are matched against the entry's image URL, which is the same key
                // AMReaderView and the adapter use.
                String imageUrl = sdd.getImageUrl();
                String id = section.getStories().get(i).getId();
                if (type.equals(StoryDataDisplay.ViewType.STORY_VIEW) && id.equals(imageUrl)) {
                    story = section.getStories().get(i);
                }
            }
        }
        return story;

    }
}
