/*
 * Reads and writes string settings in a single private SharedPreferences file shared by the whole
 * app. The other files use it for the language, region, search type and API base URL keys.
 */
package com.meldevio.hottubevideos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("hottube_videos", Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getValue made
        // right after this call already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
