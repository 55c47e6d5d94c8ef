/*
 * Sends debug messages to Android's Log.d under the given tag.
 */
package com.meldevio.hottubevideos.utils;

import android.util.Log;

public class LogUtils {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
