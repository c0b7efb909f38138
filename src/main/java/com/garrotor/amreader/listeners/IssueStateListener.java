/*
 * Lets one issue cover in a list put every other cover back to its resting state when it is
 * tapped.
 */
package com.garrotor.amreader.listeners;

/**
 * Issue lists whose covers react to a tap; resetOtherItems puts every cover but the one with the
 * given id back to its resting state (an empty id resets them all).
 */
public interface IssueStateListener {
    void resetOtherItems(String currentId);
}
