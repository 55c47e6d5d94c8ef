/*
 * Binds a list of videos into a ListView-style adapter, with one row per item and no footer.
 * getView inflates the given layout only when no recycled view is passed in. It stores a
 * ViewHolder in that view's tag and, on reuse, reads the holder back to skip the lookups. Each
 * call then fills the title, description, best available thumbnail and duration.
 */
package com.meldevio.hottubevideos.default_videos.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;
import com.meldevio.hottubevideos.utils.LogUtils;
import com.meldevio.hottubevideos.utils.UIUtils;

import java.util.ArrayList;

public class VideoListArrayAdapter extends ArrayAdapter<VideoModel> {
	private LayoutInflater inflater = null;
	/**
	 * The same list instance is handed to the ArrayAdapter superclass; getCount and getItem read
	 * it directly.
	 */
	private ArrayList<VideoModel> modelArrayList;
	private Context mContext;
	/**
	 * Reassigned on every getView call, so it only points to the holder of the row being bound.
	 */
	private ViewHolder viewHolder;
	private ImageFetcher mImageFetcher;
	private int layoutId;

	public VideoListArrayAdapter(Context mContext, ArrayList<VideoModel> modelArrayList ,ImageFetcher mImageLoader,int layoutId) {
		super(mContext, layoutId, modelArrayList);
		this.mContext = mContext;
		this.modelArrayList = modelArrayList;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageFetcher = mImageLoader;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return modelArrayList.size();
	}

	@Override
	public long getItemId(int position) {
		// IDs are just positions, so they change when items shift.
		return position;
	}

	@Override
	public VideoModel getItem(int position) {
		return modelArrayList.get(position);
	}
	
	public ArrayList<VideoModel> getArrayList() {
		return modelArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A null convertView means no recycled row is available, so the layout is inflated and
			// its holder is created and tagged. Otherwise the tag holds the holder made earlier.
			if (convertView == null) {

				convertView = inflater.inflate(layoutId, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.imgVideo = convertView.findViewById(R.id.imgVideo);
				viewHolder.imgTitle = convertView.findViewById(R.id.imgTitle);
				viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
				viewHolder.card_container = (CardView)convertView.findViewById(R.id.card_container);
				viewHolder.itemDurationView = (TextView)convertView.findViewById(R.id.itemDurationView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
				
			((TextView)viewHolder.imgTitle).setText(modelArrayList.get(position).mTitle);
			// No channel-title fallback is applied here; a null description clears the text.
			viewHolder.txtDescription.setText(modelArrayList.get(position).mDescription);
			
			// Thumbnails are tried in the order maxres, standard, medium, then default; with none,
			// the image and its tag are cleared.
			if(!TextUtils.isEmpty(modelArrayList.get(position).mImage_maxres))
			{
				mImageFetcher.loadImage(modelArrayList.get(position).mImage_maxres,(ImageView) viewHolder.imgVideo);	
			}
			else if(!TextUtils.isEmpty(modelArrayList.get(position).mImage_standard))
			{
				mImageFetcher.loadImage(modelArrayList.get(position).mImage_standard,(ImageView) viewHolder.imgVideo);
			}
			else if(!TextUtils.isEmpty(modelArrayList.get(position).mImage_medium))
			{
				mImageFetcher.loadImage(modelArrayList.get(position).mImage_medium,(ImageView) viewHolder.imgVideo);
			}
			else if(!TextUtils.isEmpty(modelArrayList.get(position).mImage_default))
			{
				mImageFetcher.loadImage(modelArrayList.get(position).mImage_default,(ImageView) viewHolder.imgVideo);
			}
			else
			{
				((ImageView) viewHolder.imgVideo).setImageDrawable(null);
				viewHolder.imgVideo.setTag(null);
			}
			
			// The duration label is hidden with GONE when the duration is empty.
			if(!TextUtils.isEmpty(modelArrayList.get(position).duration)){
				viewHolder.itemDurationView.setVisibility(View.VISIBLE);
				viewHolder.itemDurationView.setText(UIUtils.getDurationString(modelArrayList.get(position).duration));
			}else{
				viewHolder.itemDurationView.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			// A failure is printed and logged, and the possibly half-bound view is still returned;
			// if the failure happens before inflation completes, null is returned.
			e.printStackTrace();
			LogUtils.LOGD(getClass().getSimpleName(), e.toString());
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, stored in that row's tag.
	 */
	public class ViewHolder {
		View imgVideo;
		TextView txtDescription;
		View imgTitle;
		CardView card_container;
		TextView itemDurationView;
	}

}
