/*
 * Plain data record for one video, with every value, counts included, held as a String. It is
 * Serializable so a list of it can travel in Intent extras.
 */
package com.meldevio.hottubevideos.default_videos.model;

import java.io.Serializable;

public class VideoModel implements Serializable {

	public String mImage;

	public String mTitle;
	public String mDescription;
	public String mVideoID;
	public String mTotalResults;

	/**
	 * Thumbnail URLs by size; the two adapters try maxres, standard, medium, then default, and
	 * skip mImage_high.
	 */
	public String mImage_default;
	public String mImage_medium;
	public String mImage_high;
	public String mImage_standard;
	public String mImage_maxres;
	public String mViews;
	public String mLikeCount;
	public String mDisLikeCount;
	public String mViewCount;
	public String mPublishDate;
	public String mChannelTitle;
	public String mPlayListId;

	public String Id;

	public String duration;
	public String description;
	public String categoryId;
	public String categoryName;

	public String channelId;
	public String videoCount;
	public String subScriberCount;
}
