/*
 * Shows one video from a list passed in the intent: its title, description and the best available
 * thumbnail. Tapping the thumbnail opens the video's YouTube watch page, and the whole list is
 * shown below it with DetailsRecyclerAdapter. All the data comes from the serialized list in the
 * intent, so no network request is made here except for loading images.
 */
package com.meldevio.hottubevideos.default_videos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.adapter.DetailsRecyclerAdapter;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;

import java.util.ArrayList;

public class VideoDetail extends Activity {

    /**
     * Written by MainActivity before it starts this screen; it is used only when the intent has no
     * place_id extra.
     */
    public static int COME_FROM_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ImageFetcher imageFetcher = new ImageFetcher(this);
        ArrayList<VideoModel> list = (ArrayList<VideoModel>) getIntent().getSerializableExtra("ARRAY_LIST");
        VideoModel video = list.get(getIntent().getIntExtra("place_id", COME_FROM_POSITION));
        setTitle(video.mTitle);
        ((TextView) findViewById(R.id.imgTitle)).setText(video.mTitle);
        ((TextView) findViewById(R.id.txtDescription)).setText(video.mDescription);

        ImageView imgVideo = findViewById(R.id.imgVideo);
        // The thumbnails are tried from largest to smallest, and the first non-empty URL is
        // loaded. If all four are empty, no image is requested.
        for (String url : new String[]{video.mImage_maxres, video.mImage_standard, video.mImage_medium, video.mImage_default}) {
            if (!TextUtils.isEmpty(url)) {
                imageFetcher.loadImage(url, imgVideo);
                break;
            }
        }
        // The watch URL uses the VIDEO_ID extra rather than the ID of the selected list item.
        imgVideo.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("VIDEO_ID")))));

        RecyclerView rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        rvVideos.setAdapter(new DetailsRecyclerAdapter(this, list, imageFetcher));
    }
}
