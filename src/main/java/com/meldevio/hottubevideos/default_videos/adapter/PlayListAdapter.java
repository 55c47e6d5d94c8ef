/*
 * Binds search results, which may be videos, playlists or channels, to card rows in a
 * RecyclerView, with a pagination footer at the end. The saved "pref_search_type" preference, read
 * through Pref with "video" as its default, is checked on every bind and on every tap to decide
 * which text fields show and which screen opens: PlaylistItem for playlists and channels,
 * VideoDetail for videos. The footer's progress bar stays visible until the list holds exactly
 * total_records items. Items are appended through addAll with one notified insertion per item, and
 * clear empties the list.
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
import com.meldevio.hottubevideos.default_videos.PlaylistItem;
import com.meldevio.hottubevideos.default_videos.VideoDetail;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;
import com.meldevio.hottubevideos.utils.Pref;
import com.meldevio.hottubevideos.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that binds all card items into recycler view of items
 */

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VideoModel> mItemList;
    private Context mContext;
    private ImageFetcher mImageFetcher;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The expected total number of results, fixed at construction; the footer compares the list
     * size with it to decide whether more items are still to come.
     */
    private int total_records = 0;


    public PlayListAdapter(Context mContext, ArrayList<VideoModel> itemList, int totalRecords, ImageFetcher mImageLoader) {
        this.mItemList = itemList;
        this.mContext = mContext;
        this.total_records = totalRecords;
        this.mImageFetcher = mImageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {

            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // the view itself.
            View view = inflater.inflate(R.layout.playlist_row_item, parent, false);

            viewHolder = new RecyclerItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.paginate_footer, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof RecyclerItemViewHolder) {
            try {
                ((TextView) ((RecyclerItemViewHolder) viewHolder).imgTitle).setText(mItemList.get(position).mTitle);

                // The search type is read from Pref again for each bound row, so a changed
                // preference affects rows only as they are next bound, not rows already on screen.
                if (Pref.getValue(mContext, "pref_search_type", "video").equals("playlist")) {
                    ((RecyclerItemViewHolder) viewHolder).txtChannelTitle.setText(mItemList.get(position).mChannelTitle);
                    ((RecyclerItemViewHolder) viewHolder).txtVideoCount.setText(String.format("%s videos", mItemList.get(position).videoCount));
                    ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.GONE);
                } else if (Pref.getValue(mContext, "pref_search_type", "video").equals("channel")) {
                    ((RecyclerItemViewHolder) viewHolder).txtChannelTitle.setText(String.format("%s subscribers", mItemList.get(position).subScriberCount));
                    ((RecyclerItemViewHolder) viewHolder).txtVideoCount.setText(String.format("%s videos", mItemList.get(position).videoCount));
                    ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.GONE);
                } else if (Pref.getValue(mContext, "pref_search_type", "video").equals("video") | Pref.getValue(mContext, "pref_search_type", "video").equals("all")) {
                    ((RecyclerItemViewHolder) viewHolder).txtChannelTitle.setText(mItemList.get(position).mChannelTitle);

                    // The duration badge is shown only when a duration string exists; the raw
                    // value is formatted by UIUtils.getDurationString.
                    if (!TextUtils.isEmpty(mItemList.get(position).duration)) {
                        ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.VISIBLE);
                        ((RecyclerItemViewHolder) viewHolder).itemDurationView.setText(UIUtils.getDurationString(mItemList.get(position).duration));
                    } else {
                        ((RecyclerItemViewHolder) viewHolder).itemDurationView.setVisibility(View.GONE);
                    }

                    ((RecyclerItemViewHolder) viewHolder).txtVideoCount.setVisibility(View.GONE);
                }


                // Thumbnail sizes are tried from largest to smallest, maxres, standard, medium,
                // then default; with no URL at all the image and the view's tag are both cleared.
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

                ((RecyclerItemViewHolder) viewHolder).card_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The search type is read again at tap time, so it can differ from the
                        // value used when the row was bound.
                        if (Pref.getValue(mContext, "pref_search_type", "video").equals("playlist")) {
                            // Only a videoCount string of exactly "0" makes the tap do nothing;
                            // any other value, e.g. "12", opens PlaylistItem.
                            if (!mItemList.get(position).videoCount.equals("0")) {
                                Intent transitionIntent = new Intent(mContext, PlaylistItem.class);
                                transitionIntent.putExtra("PLAYLIST_ID", mItemList.get(position).Id);
                                // MODE "1" marks a playlist; channel taps below send MODE "2" with
                                // the channel's Id in the same PLAYLIST_ID extra.
                                transitionIntent.putExtra("MODE", "1");
                                transitionIntent.putExtra("PLAYLIST_TITLE", mItemList.get(position).mTitle);
                                mContext.startActivity(transitionIntent);
                            }
                        } else if (Pref.getValue(mContext, "pref_search_type", "video").equals("channel")) {
                            if (!mItemList.get(position).videoCount.equals("0")) {
                                Intent transitionIntent = new Intent(mContext, PlaylistItem.class);
                                transitionIntent.putExtra("PLAYLIST_ID", mItemList.get(position).Id);
                                transitionIntent.putExtra("MODE", "2");
                                transitionIntent.putExtra("PLAYLIST_TITLE", mItemList.get(position).mTitle);
                                mContext.startActivity(transitionIntent);
                            }
                        } else if (Pref.getValue(mContext, "pref_search_type", "video").equals("video") | Pref.getValue(mContext, "pref_search_type", "video").equals("all")) {
                            // Video taps send Id as "VIDEO_ID", along with "COME_FROM" set to
                            // "PLAY_LIST_ADAPTER" and the whole list, and set
                            // VideoDetail.COME_FROM_POSITION before startActivity.
                            Intent transitionIntent = new Intent(mContext, VideoDetail.class);
                            transitionIntent.putExtra("place_id", position);
                            VideoDetail.COME_FROM_POSITION = position;
                            transitionIntent.putExtra("COME_FROM", "PLAY_LIST_ADAPTER");
                            transitionIntent.putExtra("VIDEO_ID", mItemList.get(position).Id);
                            transitionIntent.putExtra("ARRAY_LIST", mItemList);
                            mContext.startActivity(transitionIntent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;

            loadingViewHolder.progressBar.setIndeterminate(true);
            // Example: with 20 of 50 total records loaded the spinner shows at the bottom; once 50
            // are loaded it is hidden. Only exact equality hides it, so a list longer than
            // total_records keeps it visible.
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

    public void clear() {
        // Only the backing list is emptied and no notify call is made, so the caller must notify
        // the adapter for the rows to disappear.
        mItemList.clear();
    }


    private void add(VideoModel item) {
        mItemList.add(item);
        // The new item takes the footer's old index and the footer moves down one; e.g. with 20
        // items the new one is inserted at 20 and the footer moves to 21.
        notifyItemInserted(mItemList.size() - 1);
    }

    public void addAll(List<VideoModel> videos) {
        for (VideoModel video : videos) {
            add(video);
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the loading footer
        return mItemList == null ? 0 : mItemList.size() + 1;
    }

    private boolean isPositionFooter(int position) {
        // The footer position is one past the last item, matching the extra row counted in
        // getItemCount.
        return position == mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    /**
     * Holds a card's views; imgVideo and imgTitle are plain Views and are cast to ImageView and
     * TextView when the row is bound.
     */
    private static class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        CardView card_container;
        View imgVideo, imgTitle;
        TextView txtChannelTitle, itemDurationView, txtVideoCount;


        RecyclerItemViewHolder(View convertView) {

            super(convertView);
            card_container = (CardView) convertView.findViewById(R.id.card_container);
            imgVideo = convertView.findViewById(R.id.imgVideo);
            imgTitle = convertView.findViewById(R.id.imgTitle);
            txtChannelTitle = (TextView) convertView.findViewById(R.id.txtChannelTitle);
            itemDurationView = (TextView) convertView.findViewById(R.id.itemDurationView);
            txtVideoCount = (TextView) convertView.findViewById(R.id.txtVideoCount);

        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.paginate_progress_bar);

        }
    }


}
