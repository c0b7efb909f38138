/*
 * Gives reader display settings and the last reading spot a single entry point. Every getter and
 * setter forwards to a PreferenceStore built from the same Context, so the values live in the
 * app's default shared preferences. getReadingState gathers four of these stored values into one
 * ReaderState object.
 */
package com.garrotor.android.core.preferences;

import android.content.Context;

import com.garrotor.android.core.model.ReaderState;

public class AppPreferences {

    private Context context;
    private PreferenceStore store;

    public AppPreferences(Context context) {
        this.context = context;
        store = new PreferenceStore(context);
    }

    public void setLightDarkSetting(int setting) {
        store.setLightDarkSetting(setting);
    }

    public int getLightDarkSetting() {
        return store.getLightDarkSetting();
    }

    public void setFontSize(int fontSize) {
        store.setFontSize(fontSize);
    }

    public int getFontSize() {
        return store.getFontSize();
    }

    public int getIssueViewMode() {
        return store.getIssueViewMode();
    }

    public void setIssueViewMode(int mode) {
        store.setIssueViewMode(mode);
    }

    public String getLastIssueId() {
        return store.getLastIssueId();
    }

    public void setLastIssueId(String filioNumber) {
        store.setLastIssueId(filioNumber);
    }

    public void setPreview(boolean isPreview) {
        store.setPreview(isPreview);
    }

    public boolean isPreview() {
        return store.isPreview();
    }

    public int getLastPosition() {
        return store.getLastPosition();
    }

    public void setLastPosition(int mPosition) {
        store.setLastPosition(mPosition);
    }

    /**
     * Builds a new ReaderState on each call. The last issue id goes into the search query, the
     * view mode into the saved position, the last position into the current page, and the preview
     * flag into bookmarked. On a fresh install these are "", -1, 0 and false.
     */
    public ReaderState getReadingState() {
        ReaderState state = new ReaderState();
        state.setSearchQuery(getLastIssueId());
        state.setSavedPosition(getIssueViewMode());
        state.setCurrentPage(getLastPosition());
        state.setBookmarked(isPreview());

        return state;
    }

}
