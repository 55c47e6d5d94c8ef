/*
 * Stand-in for the YouTube Data API v3, not the real service: a small server on 127.0.0.1 that answers the
 * requests the app makes from data.json beside it (filtering, counting and paging for real), and serves
 * thumbnail.png (a play sign) as every thumbnail. Started in-process by the tests and by the start (see README).
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeStub {

    private final HttpServer server;
    private final JSONObject data;
    public final String url;

    public YouTubeStub() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/youtube/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        // Parameters such as part and key are parsed but never read, whereas the real API requires
        // both and shapes each answer by part.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        byte[] body;
        int status = 200;
        try {
            body = path.equals("thumbnail.png") ? Files.readAllBytes(Paths.get("stubs/youtube/thumbnail.png"))
                    : answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure, including an unknown path, gets status 400 with the exception text as
            // a plain body, unlike the real API's JSON error objects.
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        JSONArray items = new JSONArray();
        switch (path) {
            case "i18nLanguages":
                return new JSONObject().put("items", data.getJSONArray("languages"));
            case "i18nRegions":
                return new JSONObject().put("items", data.getJSONArray("regions"));
            case "videoCategories":
                for (JSONObject category : all("categories")) {
                    if (Arrays.asList(category.getString("regions").split(" ")).contains(params.get("regionCode"))) {
                        items.put(new JSONObject().put("id", category.get("id")).put("snippet", new JSONObject()
                                .put("title", category.get("title")).put("channelId", "UCyoutube").put("assignable", true)));
                    }
                }
                return new JSONObject().put("items", items);
            case "search":
                // Matches a lowercase substring of the title and description, and gives videos,
                // then playlists, then channels in file order; the real search ranks results by
                // relevance.
                String text = params.getOrDefault("q", "").toLowerCase();
                for (String kind : new String[]{"video", "playlist", "channel"}) {
                    for (JSONObject item : all(kind + "s")) {
                        if ((!params.containsKey("type") || params.get("type").equals(kind))
                                && (item.getString("title") + " " + item.getString("description")).toLowerCase().contains(text)
                                && params.getOrDefault("videoCategoryId", item.optString("categoryId")).equals(item.optString("categoryId"))
                                && params.getOrDefault("channelId", channelId(item)).equals(channelId(item))) {
                            items.put(new JSONObject().put("id", new JSONObject().put("kind", "youtube#" + kind)
                                    .put(kind + "Id", item.get("id"))).put("snippet", snippet(item)));
                        }
                    }
                }
                return page(items, params);
            case "playlistItems":
                JSONArray videos = find("playlists", params.get("playlistId")).getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    String id = videos.getString(i);
                    items.put(new JSONObject().put("snippet", snippet(find("videos", id))
                            .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", id))));
                }
                return page(items, params);
            case "videos":
                for (JSONObject video : all("videos")) {
                    String region = find("categories", video.getString("categoryId")).getString("regions");
                    if (params.containsKey("chart") ? region.contains(params.get("regionCode"))
                            : Arrays.asList(params.get("id").split(",")).contains(video.getString("id"))) {
                        items.put(new JSONObject().put("id", video.get("id")).put("snippet", snippet(video))
                                .put("contentDetails", new JSONObject().put("duration", video.get("duration"))));
                    }
                }
                return page(items, params);
            case "playlists":
                for (String id : params.get("id").split(",")) {
                    items.put(new JSONObject().put("id", id).put("contentDetails", new JSONObject()
                            .put("itemCount", find("playlists", id).getJSONArray("videos").length())));
                }
                return new JSONObject().put("items", items);
            case "channels":
                for (String id : params.get("id").split(",")) {
                    int videoCount = 0;
                    for (JSONObject video : all("videos")) {
                        videoCount += video.getString("channelId").equals(id) ? 1 : 0;
                    }
                    items.put(new JSONObject().put("id", id).put("statistics", new JSONObject()
                            .put("videoCount", String.valueOf(videoCount)).put("subscriberCount", find("channels", id).get("subscribers"))));
                }
                return new JSONObject().put("items", items);
            default:
                throw new IllegalArgumentException("unknown request " + path);
        }
    }

    /** One page of items, from the offset in pageToken, maxResults long */
    private JSONObject page(JSONArray items, Map<String, String> params) throws Exception {
        String token = params.getOrDefault("pageToken", "");
        // pageToken is read as the index of the first item, whereas real page tokens are opaque
        // strings.
        int start = token.isEmpty() ? 0 : Integer.parseInt(token);
        int end = Math.min(items.length(), start + Integer.parseInt(params.getOrDefault("maxResults", "5")));
        JSONArray slice = new JSONArray();
        for (int i = start; i < end; i++) {
            slice.put(items.get(i));
        }
        JSONObject page = new JSONObject().put("items", slice)
                .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", end - start));
        return end < items.length() ? page.put("nextPageToken", String.valueOf(end)) : page;
    }

    private JSONObject snippet(JSONObject item) throws Exception {
        JSONObject thumbnail = new JSONObject().put("url", url + "thumbnail.png");
        return new JSONObject().put("title", item.get("title")).put("description", item.get("description"))
                .put("channelId", channelId(item)).put("channelTitle", find("channels", channelId(item)).get("title"))
                .put("thumbnails", new JSONObject().put("default", thumbnail).put("medium", thumbnail));
    }

    private String channelId(JSONObject item) {
        return item.optString("channelId", item.optString("id"));
    }

    private List<JSONObject> all(String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private JSONObject find(String name, String id) throws Exception {
        for (JSONObject item : all(name)) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        throw new IllegalArgumentException("no " + name + " " + id);
    }
}
