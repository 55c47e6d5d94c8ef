/*
 * Builds the home screen: a horizontal row of video categories, a list of popular videos, a search
 * box with a result-type spinner, and two labels that show and change the chosen language and
 * region. Every network load goes through YouTubeApi.load, so results arrive on the main thread
 * and replace an adapter. The chosen language, region and search type are kept in Pref, where
 * YouTubeApi and SearchedVideoListing read them when they build their next request. Picking a new
 * language or region saves it first and then reloads both lists so they use the new value.
 */
package com.meldevio.hottubevideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldevio.hottubevideos.default_videos.SearchedVideoListing;
import com.meldevio.hottubevideos.default_videos.VideoDetail;
import com.meldevio.hottubevideos.default_videos.adapter.AllCategoryAdapter;
import com.meldevio.hottubevideos.default_videos.adapter.ContentAdapter;
import com.meldevio.hottubevideos.default_videos.adapter.VideoListArrayAdapter;
import com.meldevio.hottubevideos.default_videos.model.ContentBean;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.imageloaing.ImageFetcher;
import com.meldevio.hottubevideos.utils.Pref;
import com.meldevio.hottubevideos.utils.YouTubeApi;

import java.util.ArrayList;

public class MainActivity extends Activity {

    private YouTubeApi mApi;
    private ImageFetcher mImageFetcher;
    private RecyclerView rvCategories;
    private ListView lvPopular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mApi = new YouTubeApi(this);
        mImageFetcher = new ImageFetcher(this);
        rvCategories = findViewById(R.id.rvCategories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lvPopular = findViewById(R.id.lvPopular);
        // A tap sends the tapped position both as the place_id extra and in the static
        // COME_FROM_POSITION, along with the adapter's whole list, which VideoDetail also shows as
        // related videos.
        lvPopular.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<VideoModel> list = ((VideoListArrayAdapter) parent.getAdapter()).getArrayList();
            Intent intent = new Intent(this, VideoDetail.class);
            intent.putExtra("place_id", position);
            intent.putExtra("VIDEO_ID", list.get(position).mVideoID);
            intent.putExtra("ARRAY_LIST", list);
            VideoDetail.COME_FROM_POSITION = position;
            startActivity(intent);
        });

        final EditText edtSearch = findViewById(R.id.edtSearch);
        final Spinner spSearchType = findViewById(R.id.spSearchType);
        findViewById(R.id.btnSearch).setOnClickListener(v -> {
            // The spinner text is stored rather than passed in the intent;
            // SearchedVideoListing.request reads pref_search_type and drops the type filter when
            // the value is "all".
            Pref.setValue(this, "pref_search_type", spSearchType.getSelectedItem().toString());
            Intent intent = new Intent(this, SearchedVideoListing.class);
            intent.putExtra("COME_FROM", "SEARCH");
            intent.putExtra("SEARCH_QUERY", edtSearch.getText().toString());
            startActivity(intent);
        });

        // Mode 1 lists languages and mode 2 lists regions; the keys and defaults here match those
        // that YouTubeApi uses for its hl and regionCode parameters.
        loadContent(1, findViewById(R.id.txtLanguage), "pref_language_code", "en");
        loadContent(2, findViewById(R.id.txtRegion), "pref_location_code", "US");
        loadLists();
    }

    private void loadLists() {
        // The two requests run on separate threads and can finish in either order, and each one
        // installs a new adapter rather than updating the old one.
        mApi.load(mApi::categories, list -> rvCategories.setAdapter(new AllCategoryAdapter(this, list)));
        mApi.load(mApi::popular, list -> lvPopular.setAdapter(new VideoListArrayAdapter(this, list, mImageFetcher, R.layout.video_list_item)));
    }

    /**
     * mode 1 = language, mode 2 = region: shows the chosen one, and a tap opens the dialog to choose another
     */
    private void loadContent(final int mode, final TextView textView, final String key, final String defaultCode) {
        mApi.load(() -> mApi.contents(mode), list -> {
            for (ContentBean bean : list) {
                // The label keeps its layout text if no fetched code equals the stored code, for
                // example when the stored code is not in the list for the current language.
                if (bean.mCode.equals(Pref.getValue(this, key, defaultCode))) {
                    textView.setText(bean.mTitle);
                }
            }
            textView.setOnClickListener(v -> new AlertDialog.Builder(this)
                    .setAdapter(new ContentAdapter(this, list, textView, mode), (dialog, which) -> {
                        // The choice is saved before loadLists runs, because the new requests read
                        // the region and language from Pref when they are built.
                        Pref.setValue(this, key, list.get(which).mCode);
                        textView.setText(list.get(which).mTitle);
                        loadLists();
                    }).show());
        });
    }
}
