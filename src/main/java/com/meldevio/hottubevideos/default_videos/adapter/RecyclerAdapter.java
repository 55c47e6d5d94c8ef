/*
 * Feeds a RecyclerView with video cards from a caller-owned list, plus one trailing footer row
 * that shows a pagination spinner. getItemCount reports the list size plus one, and
 * getItemViewType marks the last position as the footer. onCreateViewHolder and onBindViewHolder
 * then pick the layout and holder by that type. addAll appends later pages to the same list the
 * caller passed in, notifying one insert per item. Tapping a card starts VideoDetail with the
 * tapped position and the whole list.
 */
package com.meldevio.hottubevideos.default_videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.VideoDetail;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;
import com.meldevio.hottubevideos.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the footer is
     * the only row of type 1.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context mContext;
    /**
     * Held by reference, not copied: the caller's list and this adapter's rows are the same
     * object, so changes made outside need a notify call to show up.
     */
    private ArrayList<VideoModel> mItemList;
    private ImageFetcher mImageFetcher;
    /**
     * Expected total number of videos; once the list size equals it, the footer spinner is hidden.
     */
    private int total_records = 0;

    public RecyclerAdapter(Context mContext, ArrayList<VideoModel> itemList, int total_records, ImageFetcher mImageLoader) {
        this.mItemList = itemList;
        this.mContext = mContext;
        this.total_records = total_records;
        this.mImageFetcher = mImageLoader;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            vh = new RecyclerItemViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {

            View v = LayoutInflater.from(mContext).inflate(R.layout.paginate_footer, parent, false);
            vh = new LoadingViewHolder(v);
        }else{
            return null;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof RecyclerItemViewHolder) {

            // Any exception while binding is only printed, which can leave the row partly filled.
            try {
                ((TextView) ((RecyclerItemViewHolder) viewHolder).imgTitle).setText(mItemList.get(position).mTitle);

                // Falls back from description to channel title; when both are empty the text is
                // cleared so a recycled row does not keep the previous video's subtitle.
                if (!TextUtils.isEmpty(mItemList.get(position).mDescription)) {
                    ((RecyclerItemViewHolder) viewHolder).txtDescription.setText(mItemList.get(position).mDescription);
                } else {
                    if (!TextUtils.isEmpty(mItemList.get(position).mChannelTitle))
                        ((RecyclerItemViewHolder) viewHolder).txtDescription.setText(mItemList.get(position).mChannelTitle);
                    else
                        ((RecyclerItemViewHolder) viewHolder).txtDescription.setText(null);
                }

                // Picks the largest available thumbnail in the order maxres, standard, medium,
                // default; with none, the image and its tag are cleared so the recycled view shows
                // nothing from an earlier row.
                if (!TextUtils.isEmpty(mItemList.get(position).mImage_maxres)) {
                    mImageFetcher.loadImage(mItemList.get(position).mImage_maxres, (ImageView) ((RecyclerItemViewHolder) viewHolder).imgVideo);
                } else if (!TextUtils.isEmpty(mItemList.get(position).mImage_standard)) {
                    mImageFetcher.loadImage(mItemList.get(position).mImage_standard, (ImageView) ((RecyclerItemViewHolder) viewHolder).imgVideo);
                } else if (!TextUtils.isEmpty(mItemList.get(position).mImage_medium)) {
                    mImageFetcher.loadImage(mItemList.get(position).mImage_medium, (ImageView) ((RecyclerItemViewHolder) viewHolder).imgVideo);
                } else if (!TextUtils.isEmpty(mItemList.get(position).mImage_default)) {
                    mImageFetcher.loadImage(mItemList.get(position).mImage_default, (ImageView) ((RecyclerItemViewHolder) viewHolder).imgVideo);
                } else {
                    ((ImageView) ((RecyclerItemViewHolder) viewHolder).imgVideo).setImageDrawable(null);
                    ((RecyclerItemViewHolder) viewHolder).imgVideo.setTag(null);
                }

                // The duration label is hidden with GONE when there is no duration, so it takes no
                // space in the card.
                if (!TextUtils.isEmpty(mItemList.get(position).duration)) {
                    ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.VISIBLE);
                    ((RecyclerItemViewHolder) viewHolder).itemDurationView.setText(UIUtils.getDurationString(mItemList.get(position).duration));
                } else {
                    ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.GONE);
                }

                ((RecyclerItemViewHolder) viewHolder).card_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the tapped index, its video ID and the full list (VideoModel is
                        // Serializable) to VideoDetail; the static COME_FROM_POSITION is set
                        // before the activity starts.
                        Intent transitionIntent = new Intent(mContext, VideoDetail.class);
                        transitionIntent.putExtra("place_id", position);
                        transitionIntent.putExtra("VIDEO_ID", mItemList.get(position).mVideoID);
                        transitionIntent.putExtra("ARRAY_LIST", mItemList);
                        VideoDetail.COME_FROM_POSITION = position;
                        mContext.startActivity(transitionIntent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // Example: with total_records 50, the spinner shows while only 20 items are loaded and
            // hides once 50 are; if the total is never reached it keeps spinning.
            if (mItemList.size() == total_records) {
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }
    }

    public ArrayList<VideoModel> getArrayList() {
        return mItemList;
    }

    /**
     * Appends to the shared list and notifies an insert at the new last index, which was the
     * footer's position, so the footer moves down by one.
     */
    private void add(VideoModel item) {
        mItemList.add(item);
        notifyItemInserted(mItemList.size() - 1);
    }

    /**
     * Inserts one item at a time, so each item triggers its own notifyItemInserted; an empty list
     * changes nothing.
     */
    public void addAll(List<VideoModel> videos) {

        for (VideoModel video : videos) {
            add(video);
        }

    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer, and a null list yields no rows at all. Example:
        // 3 videos give a count of 4, with position 3 as the footer.
        return (null == mItemList ? 0 : mItemList.size() + 1);
    }

    /**
     * The footer sits right after the last video, at the index equal to the list size.
     */
    private boolean isPositionFooter(int position) {
        return position == mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Holds the card's views; imgVideo and imgTitle are kept as plain View and cast to ImageView
     * and TextView when bound.
     */
    static class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        public View imgVideo;
        public View imgTitle;
        public TextView txtDescription;
        public CardView card_container;
        public TextView itemDurationView;

        public RecyclerItemViewHolder(View convertView) {
            super(convertView);
            imgVideo = convertView.findViewById(R.id.imgVideo);
            imgTitle = convertView.findViewById(R.id.imgTitle);
            txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            card_container = (CardView) convertView.findViewById(R.id.card_container);
            itemDurationView = (TextView) convertView.findViewById(R.id.itemDurationView);
        }
    }

    /**
     * Holds only the spinner of the paginate footer layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.paginate_progress_bar);
        }
    }

}
