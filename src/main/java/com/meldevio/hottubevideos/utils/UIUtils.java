/*
 * Formats the ISO 8601 durations that the API returns as clock-style text.
 */
package com.meldevio.hottubevideos.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /**
     * Turns an ISO 8601 duration (PT1H2M3S) into 1:02:03, PT4M5S into 4:05, PT45S into 0:45
     */
    public static String getDurationString(String duration) {
        Matcher matcher = DURATION.matcher(duration);
        // Input that does not match, such as "P1D", is returned unchanged. "PT" alone matches with
        // all three groups empty and becomes "0:00".
        if (!matcher.matches()) {
            return duration;
        }
        int hours = matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1));
        int minutes = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
        int seconds = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        // Only the hours field is left without padding; minutes are zero-padded when hours are
        // shown, so PT1H5S gives 1:00:05.
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
