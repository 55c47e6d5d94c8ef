/*
 * Loads a picture from a URL on a shared background pool and sets it on an ImageView through the
 * main thread. The URL is stored as the view's tag first, so a bitmap that arrives after the view
 * was given another URL is dropped.
 */
package com.meldevio.hottubevideos.imageloaing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.meldevio.hottubevideos.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads thumbnails off the main thread and sets them on their ImageView, unless it has since been given another URL
 */
public class ImageFetcher {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every fetcher shares the same two download threads.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    public ImageFetcher(Context context) {
    }

    public void loadImage(final String url, final ImageView imageView) {
        imageView.setTag(url);
        // Clears the old picture at once so a reused view does not show it while the new one
        // loads.
        imageView.setImageDrawable(null);
        sExecutor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                mHandler.post(() -> {
                    // The tag is read on the main thread, where it is also set, so this sees the
                    // latest request for the view.
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // A bad URL or failed download is only logged and the view stays empty.
                LogUtils.LOGD("ImageFetcher", e.toString());
            }
        });
    }
}
