/*
 * Plain holder that pairs a code string with a title.
 */
package com.meldevio.hottubevideos.default_videos.model;

public class ContentBean {
	
	public String mCode;
	public String mTitle;
	
	
}
