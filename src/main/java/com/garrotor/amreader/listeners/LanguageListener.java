/*
 * Lets the store front tell its host when the issue list is requested and loaded. It also reports
 * which drawer entries the server settings turn on, each entry as its own visibility flag.
 */
package com.garrotor.amreader.listeners;

import com.garrotor.android.core.model.rss.SocialSharingPinterest;
import com.garrotor.android.core.model.rss.SocialSharingYoutube;
import com.garrotor.android.core.model.rss.SocialsharingInstagram;

/**
 * Host callbacks of the store front: the issue list load and the drawer entries that depend on the
 * settings sent by the server.
 */
public interface LanguageListener {
    void onIssueListRequested();

    void onIssueListLoaded();

    void setLatestNewsVisible(boolean visible);

    void setMoreMagazinesVisible(boolean visible);

    void setAccountManagementVisible(boolean visible);

    void setVoucherVisible(boolean visible);

    /**
     * The social entries carry their settings model along with the flag.
     */
    void setYoutubeSharing(boolean visible, SocialSharingYoutube youtube);

    void setInstagramSharing(boolean visible, SocialsharingInstagram instagram);

    void setPinterestSharing(boolean visible, SocialSharingPinterest pinterest);
}
