/*
 * Holds one process-wide title and subtitle pair, created on the first getInstance call, which
 * callers set, read, and reset to null with clear.
 */
package com.garrotor.amreader.navigation;

public class TitleHolder {
	
	private static TitleHolder instance;
	private String title, subtitle;
	
	public static TitleHolder getInstance() {
		if (instance == null) {
			instance = new TitleHolder();
		}
		return instance;
	}
	
	public void clear() {
		title = null;
		subtitle = null;
	}
	
	public void setTitle(String mainTitle) {
		title = mainTitle;
	}
	
	public void setSubtitle(String subTitle) {
		subtitle = subTitle;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}

}
