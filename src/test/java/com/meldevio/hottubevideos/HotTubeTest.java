/*
 * Robolectric tests that drive the app's screens against a local YouTubeStub server, started fresh
 * before each test and stopped after it. The app loads data on background threads, so the helpers
 * poll with waitFor, which sleeps and idles the main looper until posted results land. launch
 * opens MainActivity and waits for its three loads. next takes the intent the previous screen
 * started and builds that activity from it, and listing also waits for the first page. Rows are
 * read by scrolling the RecyclerView and idling so that their holders are bound.
 */
package com.meldevio.hottubevideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldevio.hottubevideos.default_videos.PlaylistItem;
import com.meldevio.hottubevideos.default_videos.SearchedVideoListing;
import com.meldevio.hottubevideos.default_videos.VideoDetail;
import com.meldevio.hottubevideos.default_videos.adapter.ContentAdapter;
import com.meldevio.hottubevideos.default_videos.model.ContentBean;
import com.meldevio.hottubevideos.default_videos.model.VideoModel;
import com.meldevio.hottubevideos.utils.Pref;
import com.meldevio.hottubevideos.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import youtube.YouTubeStub;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotTubeTest {

    /**
     * Fresh per test, so no test sees another test's server or port.
     */
    private YouTubeStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new YouTubeStub();
        // Points the app's API base URL at the stub so requests go to the local server; it must be
        // set before any activity is built.
        Pref.setValue(getApplication(), "pref_api_url", stub.url);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds in all, idling the main looper
     * after each sleep so results that background threads post there, such as ImageFetcher's
     * bitmaps, are delivered. If the condition is still false at the end, the final assertion
     * fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static MainActivity launch() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which starts its background
        // loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView popular = main.findViewById(R.id.lvPopular);
        // Waits for all three things the screen loads: the popular list adapter, at least one
        // category, and the region name.
        waitFor(() -> popular.getAdapter() != null && count(main, R.id.rvCategories) > 0 && ((TextView) main.findViewById(R.id.txtRegion)).length() > 0);
        return main;
    }

    private static int count(Activity activity, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        // A RecyclerView with no adapter yet counts as empty, so waitFor can poll this before
        // loading ends.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The next screen that the activity started, asserted to be of that class */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call reads the next unread start; if nothing was started it is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target screen from the very intent it was started with, so extras such as
        // VIDEO_ID reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A listing, once its first page is in */
    private static <T extends SearchedVideoListing> T listing(Activity from, Class<T> type) throws InterruptedException {
        T listing = next(from, type);
        // The listing counts as loaded once its RecyclerView has an adapter.
        waitFor(() -> list(listing).getAdapter() != null);
        return listing;
    }

    private static RecyclerView list(Activity listing) {
        // Listing screens are read as having a RecyclerView as the sole root of their content
        // view.
        return (RecyclerView) ((ViewGroup) listing.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Scrolling and then idling the main looper lays the row out;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here.
        recyclerView.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The spinner position picks the kind of search: the tests use 0 for videos, 1 for playlists,
     * 2 for channels and 3 for all kinds.
     */
    private SearchedVideoListing search(MainActivity main, String query, int type) throws InterruptedException {
        ((EditText) main.findViewById(R.id.edtSearch)).setText(query);
        ((Spinner) main.findViewById(R.id.spSearchType)).setSelection(type);
        main.findViewById(R.id.btnSearch).performClick();
        return listing(main, SearchedVideoListing.class);
    }

    @Test
    public void categoryListsItsVideosWithDurationsAndThumbnails() throws Exception {
        MainActivity main = launch();
        assertEquals(3, count(main, R.id.rvCategories));
        // Saved as channel first, so the next assertion shows that tapping a category resets the
        // search type to video.
        Pref.setValue(main, "pref_search_type", "channel");
        row(main.findViewById(R.id.rvCategories), 0).performClick();
        assertEquals("video", Pref.getValue(main, "pref_search_type", ""));
        SearchedVideoListing music = listing(main, SearchedVideoListing.class);
        assertEquals("Music", music.getTitle());
        assertEquals(11, list(music).getAdapter().getItemCount());
        View first = row(list(music), 0);
        assertEquals("Spa rain", text(first, R.id.imgTitle));
        assertEquals("4:05", text(first, R.id.itemDurationView));
        // The thumbnail is fetched on a background thread and set through the main looper, so the
        // test waits for it rather than checking at once.
        waitFor(() -> ((ImageView) first.findViewById(R.id.imgVideo)).getDrawable() != null);
    }

    @Test
    public void searchOpensTheScreenOfEachTypeButNotAnEmptyPlaylist() throws Exception {
        MainActivity main = launch();
        SearchedVideoListing videos = search(main, "spa", 0);
        assertEquals(4, list(videos).getAdapter().getItemCount());
        row(list(videos), 0).performClick();
        assertEquals("v01", next(videos, VideoDetail.class).getIntent().getStringExtra("VIDEO_ID"));

        // An empty query still lists playlists. Row 1 holds no videos and tapping it starts
        // nothing, while the Calm row opens PlaylistItem in MODE 1.
        SearchedVideoListing playlists = search(main, "", 1);
        View calm = row(list(playlists), 0);
        assertEquals("3 videos", text(calm, R.id.txtVideoCount));
        row(list(playlists), 1).performClick();
        assertNull(shadowOf(playlists).getNextStartedActivity());
        calm.performClick();
        assertEquals("1", next(playlists, PlaylistItem.class).getIntent().getStringExtra("MODE"));

        SearchedVideoListing channels = search(main, "spa", 2);
        View spa = row(list(channels), 0);
        // The subscriber count is shown in the view whose id is txtChannelTitle.
        assertEquals("1500 subscribers", text(spa, R.id.txtChannelTitle));
        spa.performClick();
        // A channel opens the same PlaylistItem screen, with the channel id passed as PLAYLIST_ID.
        assertEquals("UCspa", next(channels, PlaylistItem.class).getIntent().getStringExtra("PLAYLIST_ID"));

        SearchedVideoListing all = search(main, "spa", 3);
        assertEquals(6, list(all).getAdapter().getItemCount());
    }

    @Test
    public void playlistAndChannelListTheirVideos() throws Exception {
        // A bare activity acts as the caller so PlaylistItem can be started with hand-made extras:
        // MODE 1 for a playlist, 2 for a channel.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, PlaylistItem.class).putExtra("PLAYLIST_ID", "PLcalm").putExtra("MODE", "1").putExtra("PLAYLIST_TITLE", "Calm"));
        PlaylistItem playlist = listing(from, PlaylistItem.class);
        assertEquals("Calm", playlist.getTitle());
        assertEquals(4, list(playlist).getAdapter().getItemCount());
        row(list(playlist), 2).performClick();
        assertEquals("v03", next(playlist, VideoDetail.class).getIntent().getStringExtra("VIDEO_ID"));

        from.startActivity(new Intent(from, PlaylistItem.class).putExtra("PLAYLIST_ID", "UCtub").putExtra("MODE", "2"));
        PlaylistItem channel = listing(from, PlaylistItem.class);
        assertEquals("Hot tub relay race", text(row(list(channel), 0), R.id.imgTitle));
        assertEquals(9, list(channel).getAdapter().getItemCount());
    }

    @Test
    public void popularVideoOpensItsDetailWhichPlaysIt() throws Exception {
        MainActivity main = launch();
        ListView popular = main.findViewById(R.id.lvPopular);
        assertEquals(10, popular.getAdapter().getCount());
        // Clicks the second popular video, at position 1, without a row view.
        popular.performItemClick(null, 1, 1);
        VideoDetail detail = next(main, VideoDetail.class);
        assertEquals("Tub tycoon let's play", ((TextView) detail.findViewById(R.id.imgTitle)).getText());
        assertEquals("A game of tubs", ((TextView) detail.findViewById(R.id.txtDescription)).getText());
        RecyclerView list = detail.findViewById(R.id.rvVideos);
        assertEquals(11, list.getAdapter().getItemCount());

        // Tapping the picture leaves the app: the detail screen starts an ACTION_VIEW intent with
        // the video's watch URL instead of another activity.
        detail.findViewById(R.id.imgVideo).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=v14", play.getDataString());

        // Row 2 of the related list opens a new VideoDetail for that video.
        row(list, 2).performClick();
        VideoDetail other = next(detail, VideoDetail.class);
        assertEquals("Spa rain", ((TextView) other.findViewById(R.id.imgTitle)).getText());
    }

    @Test
    public void choosingARegionSavesShowsAndReloadsIt() throws Exception {
        MainActivity main = launch();
        TextView region = main.findViewById(R.id.txtRegion);
        assertEquals("United States", region.getText().toString());
        assertEquals("English", ((TextView) main.findViewById(R.id.txtLanguage)).getText().toString());
        region.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("DE", Pref.getValue(main, "pref_location_code", ""));
        assertEquals("Germany", region.getText().toString());
        // Changing the region reloads both categories and popular videos, so the counts change
        // only once the new answers arrive.
        waitFor(() -> count(main, R.id.rvCategories) == 1);
        ListView popular = main.findViewById(R.id.lvPopular);
        waitFor(() -> ((VideoModel) popular.getAdapter().getItem(0)).mVideoID.equals("v01"));

        region.performClick();
        ListView dialog = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Reopening the dialog shows the saved region checked and the others unchecked, as each
        // row is built from the saved code.
        assertTrue(((CheckBox) dialog.getAdapter().getView(2, null, dialog).findViewById(R.id.cbContent)).isChecked());
        assertFalse(((CheckBox) dialog.getAdapter().getView(0, null, dialog).findViewById(R.id.cbContent)).isChecked());
        // Checking the row view itself must add state_checked to its drawable state, so a state
        // selector on the row can show the choice.
        View row = dialog.getAdapter().getView(2, null, dialog);
        ((Checkable) row).setChecked(true);
        assertTrue(Arrays.stream(row.getDrawableState()).anyMatch(state -> state == android.R.attr.state_checked));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndHidesTheFooter() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from a bare activity with COME_FROM CATEGORY and category 10, the listing first
        // shows 11 rows.
        from.startActivity(new Intent(from, SearchedVideoListing.class).putExtra("COME_FROM", "CATEGORY").putExtra("CATEGORY_ID", "10"));
        SearchedVideoListing music = listing(from, SearchedVideoListing.class);
        RecyclerView list = list(music);
        // Scrolling to row 10, the last one, checks that the footer is visible and also triggers
        // the load of the next page.
        assertEquals(View.VISIBLE, row(list, 10).getVisibility());
        // Once the second page is in there are 13 rows, and the footer at position 12 is hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, row(list, 12).getVisibility());
    }

    @Test
    public void durationsReadAsClockTimes() {
        // Hours appear only when present and pad the minutes to two digits; seconds always have
        // two digits, so PT45S reads 0:45.
        assertEquals("1:02:03", UIUtils.getDurationString("PT1H2M3S"));
        assertEquals("4:05", UIUtils.getDurationString("PT4M5S"));
        assertEquals("0:45", UIUtils.getDurationString("PT45S"));
    }

    @Test
    public void tappingALanguageCheckBoxLeavesTheSavedOneChecked() {
        // Saves de as the language before the adapter is built, so that its row starts checked.
        Pref.setValue(getApplication(), "pref_language_code", "de");
        ArrayList<ContentBean> list = new ArrayList<>();
        for (String code : new String[]{"en", "de"}) {
            ContentBean bean = new ContentBean();
            bean.mCode = code;
            bean.mTitle = code;
            list.add(bean);
        }
        ContentAdapter adapter = new ContentAdapter(getApplication(), list, null, 1);
        CheckBox english = adapter.getView(0, null, null).findViewById(R.id.cbContent);
        CheckBox german = adapter.getView(1, null, null).findViewById(R.id.cbContent);
        // After both boxes are tapped, English is still unchecked and German, the saved one, is
        // still checked.
        english.performClick();
        german.performClick();
        assertFalse(english.isChecked());
        assertTrue(german.isChecked());
    }
}
