/*
 * Shows search or category results as a RecyclerView that loads 10 results per page. It loads more
 * when the last row comes into view. The first page is requested in onCreate, and each later page
 * uses the nextPageToken that YouTubeApi saved from the previous response. While a request is
 * running, mLoading stops the scroll listener from asking for the same page twice. Subclasses
 * override request and show to change what is fetched and which adapter shows it.
 */
package com.meldevio.hottubevideos.default_videos;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldevio.hottubevideos.default_videos.adapter.PlayListAdapter;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;
import com.meldevio.hottubevideos.utils.Pref;
import com.meldevio.hottubevideos.utils.YouTubeApi;

import java.util.ArrayList;

public class SearchedVideoListing extends Activity {

    protected YouTubeApi mApi;
    protected ImageFetcher mImageFetcher;
    protected RecyclerView mRecyclerView;
    private PlayListAdapter mAdapter;
    /**
     * This flag is set before each request and cleared only in the success callback.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When COME_FROM is "CATEGORY" the title comes from CATEGORY_TITLE; any other value, such
        // as "SEARCH", uses the query text.
        setTitle(getIntent().getStringExtra("CATEGORY".equals(getIntent().getStringExtra("COME_FROM")) ? "CATEGORY_TITLE" : "SEARCH_QUERY"));
        mApi = new YouTubeApi(this);
        mImageFetcher = new ImageFetcher(this);
        mRecyclerView = new RecyclerView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer is in sight: load the next page
                if (!mLoading && mApi.nextPageToken != null && layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    // onScrolled fires many times during one gesture, so the mLoading check is
                    // what keeps this to one call per page. A null token means the last page has
                    // been reached.
                    loadPage(mApi.nextPageToken);
                }
            }
        });
        setContentView(mRecyclerView);
        loadPage(null);
    }

    private void loadPage(final String pageToken) {
        mLoading = true;
        mApi.load(() -> request(pageToken), list -> {
            mLoading = false;
            show(list);
            // After the list has grown, the last adapter position is rebound so that its row is
            // redrawn.
            mRecyclerView.getAdapter().notifyItemChanged(mRecyclerView.getAdapter().getItemCount() - 1);// The footer
        });
    }

    protected ArrayList<VideoModel> request(String pageToken) throws Exception {
        if ("CATEGORY".equals(getIntent().getStringExtra("COME_FROM"))) {
            return mApi.search("type=video&videoCategoryId=" + getIntent().getStringExtra("CATEGORY_ID"), pageToken);
        }
        String type = Pref.getValue(this, "pref_search_type", "video");
        // A query of "hot tub" with type "channel" becomes q=hot%20tub&type=channel. With type
        // "all" the search returns every kind of result.
        return mApi.search("q=" + Uri.encode(getIntent().getStringExtra("SEARCH_QUERY")) + (type.equals("all") ? "" : "&type=" + type), pageToken);
    }

    /**
     * The first page creates the adapter with the API's totalResults, and later pages are appended
     * to it.
     */
    protected void show(ArrayList<VideoModel> list) {
        if (mAdapter == null) {
            mAdapter = new PlayListAdapter(this, list, mApi.totalResults, mImageFetcher);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addAll(list);
        }
    }
}
