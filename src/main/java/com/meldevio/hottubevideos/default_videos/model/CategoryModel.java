/*
 * Plain holder of a category's channel ID, category ID, title and assignable flag.
 */
package com.meldevio.hottubevideos.default_videos.model;

public class CategoryModel {

	public String mChannelID;
	public String mCategory_ID;
	public String mCategoryTitle;
	public boolean assignable;

}
