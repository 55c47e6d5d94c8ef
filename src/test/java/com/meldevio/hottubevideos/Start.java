package com.meldevio.hottubevideos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevio.hottubevideos.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import youtube.YouTubeStub;

import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * The start (README): launches the app's launcher against the YouTube stand-in and prints what it shows.
 * Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h3000dp")
public class Start {

    /**
     * ListView and RecyclerView create only the rows that fit. The 1000x3000 dp screen set on the
     * class therefore lets more rows be printed.
     */
    @Test
    public void launcher() throws Exception {
        YouTubeStub stub = new YouTubeStub();
        Pref.setValue(getApplication(), "pref_api_url", stub.url);
        print(HotTubeTest.launch().getWindow().getDecorView());
        stub.stop();
    }

    private static void print(View view) {
        // isShown is false when this view or any parent is hidden, so hidden text is skipped. The
        // tree is printed depth first.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
