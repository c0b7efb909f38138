/*
 * Every field is set independently, so callers check each one. issue and story stay null,
 * searchQuery stays null and bookmarked stays false until their setters run.
 */
package com.garrotor.android.core.model;

/**
 * What the reader should open and where: the issue, the story, the saved view mode or position
 * and the PDF page. -1 in savedPosition or currentPage means none.
 */
public class ReaderState {

    // the issue id of the saved reading state
    private String searchQuery;
    /**
     * Starts at -1, so a fresh state reads as having no saved position. A caller restoring a
     * position must test for -1 before using the value as an index.
     */
    private int savedPosition = -1;
    /**
     * Also starts at -1, so a page must be set before this value can serve as a page number.
     */
    private int currentPage = -1;
    // keep the position / preview
    private boolean bookmarked;
    private Issue issue;
    private Story story;

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }
}
