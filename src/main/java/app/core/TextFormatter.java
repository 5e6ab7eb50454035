/*
 * Formatting helpers: message-template substitution, fixed-size string chunking, date and time
 * text that follows the device's 12/24-hour setting, and the URL normalization used for the server
 * address.
 */
package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class TextFormatter {

    public static String formatString(Context context, int templateResId, Object... args) {
        return MessageFormat.format(context.getString(templateResId), args);
    }

    public static List<String> splitString(String source, int chunkSize) {
        // The initial capacity is the ceiling of length divided by chunkSize. For length 10 and
        // size 4 that is 3, giving chunks of 4, 4 and 2 characters. An empty source gives an empty
        // list. chunkSize must be positive.
        List<String> list = new ArrayList<>((source.length() + chunkSize - 1) / chunkSize);
        for (int start = 0; start < source.length(); start += chunkSize) {
            int end = Math.min(source.length(), start + chunkSize);
            list.add(source.substring(start, end));
        }
        return list;
    }

    public static String groupInFours(String source) {
        // For example, "ABCDEFGHIJ" becomes "ABCD EFGH IJ".
        List<String> chunks = splitString(source, 4);

        return StringUtils.join(chunks, ' ');
    }

    public static String formatDateTime(DateTime dt, Context context) {
        // The pattern starts with a space so the time is separated from the short date.
        String pattern = DateFormat.is24HourFormat(context) ? " H:mm" : " h:mm a";
        return DateTimeFormat.shortDate().print(dt) +
                DateTimeFormat.forPattern(pattern).print(dt);
    }

    public static String formatTime(DateTime timeVal, Context context) {
        String pattern = DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a";
        return DateTimeFormat.forPattern(pattern).print(timeVal);
    }

    public static String formatLocalDateTime(LocalDateTime timeVal, Context context) {
        String pattern = DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a";
        return DateTimeFormat.forPattern(pattern).print(timeVal);
    }


    public static String normalizeUrl(String url) {

        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        if (url.isEmpty()) {
            return url;
        }

        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            return url;
        }

        return "http://" + url;
    }
}
