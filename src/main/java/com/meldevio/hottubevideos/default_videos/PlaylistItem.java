/*
 * Lists the videos of one playlist or one channel by reusing SearchedVideoListing's paging and
 * replacing only the request and the adapter. MODE "1" reads playlist items, and any other value
 * searches a channel's videos, newest first.
 */
package com.meldevio.hottubevideos.default_videos;

import android.os.Bundle;

import com.meldevio.hottubevideos.default_videos.adapter.RecyclerAdapter;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;

import java.util.ArrayList;

/**
 * The videos of playlist PLAYLIST_ID (MODE 1) or of channel PLAYLIST_ID (MODE 2)
 */
public class PlaylistItem extends SearchedVideoListing {

    private RecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the superclass has set its own title and has already started loading the
        // first page, so PLAYLIST_TITLE replaces that title.
        setTitle(getIntent().getStringExtra("PLAYLIST_TITLE"));
    }

    @Override
    protected ArrayList<VideoModel> request(String pageToken) throws Exception {
        String id = getIntent().getStringExtra("PLAYLIST_ID");
        // A missing MODE extra is treated the same as any value other than "1", so the channel
        // search is used.
        if ("1".equals(getIntent().getStringExtra("MODE"))) {
            return mApi.playlistItems(id, pageToken);
        }
        return mApi.search("type=video&channelId=" + id + "&order=date", pageToken);
    }

    @Override
    protected void show(ArrayList<VideoModel> list) {
        // Because show is overridden, the superclass's own adapter stays null, and this
        // RecyclerAdapter is the one the scroll listener counts items against.
        if (mAdapter == null) {
            mAdapter = new RecyclerAdapter(this, list, mApi.totalResults, mImageFetcher);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addAll(list);
        }
    }
}
