package com.garrotor.amreader.listeners;

/**
 * Marks the news viewer that hosts the story pages of the latest news pager.
 */
public interface NewsItemCallback {
}
