/*
 * Builds YouTube Data API URLs from a base URL, an API key and the stored region and language,
 * then turns the JSON responses into CategoryModel, ContentBean and VideoModel lists. Callers wrap
 * a request method in load, which runs it on a new thread and passes the result to a callback on
 * the main thread. page also stores nextPageToken and totalResults on the instance, so a screen
 * that pages through results must use the same YouTubeApi object for every page. For each page,
 * details then makes up to three more requests to fill in durations and counts.
 */
package com.meldevio.hottubevideos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldevio.hottubevideos.R;
import com.meldevio.hottubevideos.default_videos.model.CategoryModel;
import com.meldevio.hottubevideos.default_videos.model.ContentBean;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * YouTube Data API v3 requests, parsed into the app's models
 */
public class YouTubeApi {

    private Context mContext;
    /**
     * This handler is bound to the main looper, so any callback posted through it can touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every page() call; it is null when the response has no next page.
     */
    public String nextPageToken;
    public int totalResults;

    public YouTubeApi(Context context) {
        this.mContext = context;
    }

    /**
     * Runs the request off the main thread and hands its result to the main thread; a failure is only logged
     */
    public <T> void load(final Callable<T> request, final Consumer<T> callback) {
        new Thread(() -> {
            try {
                final T result = request.call();
                // The callback runs only on success. If call throws, nothing is posted.
                mHandler.post(() -> callback.accept(result));
            } catch (Exception e) {
                LogUtils.LOGD("YouTubeApi", e.toString());
            }
        }).start();
    }

    private JSONObject get(String path) throws Exception {
        // A base URL stored in pref_api_url overrides the string resource. The path must already
        // contain "?", because the key is appended with "&".
        String url = Pref.getValue(mContext, "pref_api_url", mContext.getString(R.string.youtube_api_url))
                + path + "&key=" + mContext.getString(R.string.youtube_api_key);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response body a single token, so next() returns the
            // complete JSON text.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }

    private String region() {
        return Pref.getValue(mContext, "pref_location_code", "US");
    }

    private String language() {
        return Pref.getValue(mContext, "pref_language_code", "en");
    }

    public ArrayList<CategoryModel> categories() throws Exception {
        JSONArray items = get("videoCategories?part=snippet&regionCode=" + region() + "&hl=" + language()).getJSONArray("items");
        ArrayList<CategoryModel> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            CategoryModel category = new CategoryModel();
            category.mCategory_ID = items.getJSONObject(i).getString("id");
            category.mCategoryTitle = snippet.getString("title");
            // optString returns an empty string when channelId is missing, while id and title are
            // required and throw if absent.
            category.mChannelID = snippet.optString("channelId");
            category.assignable = snippet.optBoolean("assignable");
            list.add(category);
        }
        return list;
    }

    /**
     * mode 1 = languages, mode 2 = regions
     */
    public ArrayList<ContentBean> contents(int mode) throws Exception {
        JSONArray items = get((mode == 1 ? "i18nLanguages" : "i18nRegions") + "?part=snippet&hl=" + language()).getJSONArray("items");
        ArrayList<ContentBean> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            ContentBean bean = new ContentBean();
            // Languages carry their code in "hl" and regions in "gl", and these are the values
            // stored in Pref.
            bean.mCode = snippet.getString(mode == 1 ? "hl" : "gl");
            bean.mTitle = snippet.getString("name");
            list.add(bean);
        }
        return list;
    }

    /**
     * params: q=, videoCategoryId= or channelId=, and type= for one kind of result
     */
    public ArrayList<VideoModel> search(String params, String pageToken) throws Exception {
        // A null token becomes an empty parameter; for example, search("q=cats", null) with region
        // US asks for search?part=snippet&maxResults=10&regionCode=US&pageToken=&q=cats.
        return page("search?part=snippet&maxResults=10&regionCode=" + region() + "&pageToken=" + (pageToken == null ? "" : pageToken) + "&" + params);
    }

    public ArrayList<VideoModel> playlistItems(String playlistId, String pageToken) throws Exception {
        return page("playlistItems?part=snippet&maxResults=10&playlistId=" + playlistId + "&pageToken=" + (pageToken == null ? "" : pageToken));
    }

    public ArrayList<VideoModel> popular() throws Exception {
        // There is no pageToken parameter, so only the first 10 popular videos are fetched.
        // contentDetails is requested so that durations come in this same response.
        return page("videos?part=snippet,contentDetails&chart=mostPopular&maxResults=10&regionCode=" + region());
    }

    private ArrayList<VideoModel> page(String path) throws Exception {
        JSONObject response = get(path);
        JSONArray items = response.getJSONArray("items");
        ArrayList<VideoModel> list = new ArrayList<>();
        // Each map is keyed by ID and keeps response order, so that a batched details request can
        // match its items back to the models already in the list.
        Map<String, VideoModel> videos = new LinkedHashMap<>(), playlists = new LinkedHashMap<>(), channels = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.getJSONObject("snippet");
            JSONObject thumbnails = snippet.getJSONObject("thumbnails");
            VideoModel video = new VideoModel();
            video.mTitle = snippet.optString("title");
            video.mDescription = snippet.optString("description");
            video.mChannelTitle = snippet.optString("channelTitle");
            video.channelId = snippet.optString("channelId");
            video.mImage_default = url(thumbnails, "default");
            video.mImage_medium = url(thumbnails, "medium");
            video.mImage_standard = url(thumbnails, "standard");
            video.mImage_maxres = url(thumbnails, "maxres");
            // Playlist items name their target in snippet.resourceId and search results in an "id"
            // object. In the popular chart, "id" is a plain string, so optJSONObject returns null.
            JSONObject ids = snippet.has("resourceId") ? snippet.getJSONObject("resourceId") : item.optJSONObject("id");
            if (ids == null) {// A popular video, with its duration
                video.Id = item.getString("id");
                video.duration = item.getJSONObject("contentDetails").getString("duration");
            } else {
                // The nested fallbacks take videoId first, then playlistId, then channelId. The
                // same key decides which map the model goes into.
                video.Id = ids.optString("videoId", ids.optString("playlistId", ids.optString("channelId")));
                (ids.has("videoId") ? videos : ids.has("playlistId") ? playlists : channels).put(video.Id, video);
            }
            // mVideoID is set only for actual videos, so playlist and channel results keep it
            // unset.
            if (ids == null || ids.has("videoId")) {
                video.mVideoID = video.Id;
            }
            list.add(video);
        }
        // An empty map makes no request, so a page with only videos adds one extra call.
        details("videos?part=contentDetails", videos);
        details("playlists?part=contentDetails", playlists);
        details("channels?part=statistics", channels);
        nextPageToken = response.optString("nextPageToken", null);
        // A response without pageInfo throws here, after the detail requests have already run.
        totalResults = response.getJSONObject("pageInfo").getInt("totalResults");
        return list;
    }

    private static String url(JSONObject thumbnails, String size) {
        JSONObject thumbnail = thumbnails.optJSONObject(size);
        // A thumbnail size that is missing gives null, which VideoDetail's isEmpty check skips.
        return thumbnail == null ? null : thumbnail.optString("url");
    }

    /**
     * Fills what a result lacks: a video's duration, a playlist's or a channel's video count
     */
    private void details(String path, Map<String, VideoModel> byId) throws Exception {
        // Returning early avoids sending a request with an empty id parameter.
        if (byId.isEmpty()) {
            return;
        }
        // The IDs are joined with commas, so one request covers the whole page, at most 10 IDs.
        JSONArray items = get(path + "&id=" + TextUtils.join(",", byId.keySet())).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            VideoModel video = byId.get(items.getJSONObject(i).getString("id"));
            JSONObject details = items.getJSONObject(i).optJSONObject("contentDetails");
            JSONObject statistics = items.getJSONObject(i).optJSONObject("statistics");
            // Video and playlist responses carry contentDetails: videos give a duration and
            // playlists give an itemCount. Channel responses, asked for with part=statistics, go
            // to the else branch and fill in the video and subscriber counts.
            if (details != null) {
                video.duration = details.optString("duration", null);
                video.videoCount = details.optString("itemCount", null);
            } else {
                video.videoCount = statistics.getString("videoCount");
                video.subScriberCount = statistics.getString("subscriberCount");
            }
        }
    }
}
