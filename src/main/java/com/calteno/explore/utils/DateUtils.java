/*
 * Keeps one shared date format, built when the class loads, and turns epoch milliseconds into text
 * with a DateFormat the caller supplies. formatNow passes the current clock reading to formatTime,
 * which wraps the milliseconds in a Date and formats it.
 */
package com.calteno.explore.utils;

import com.calteno.explore.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * SimpleDateFormat keeps internal state while it formats, so using this shared instance from
     * several threads at once needs outside synchronization.
     */
    public static final DateFormat TIME_FORMAT;

    static {
        // Only the third format is kept; the others are built and discarded.
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        // Locale.getDefault() is read only once, at class load, so a later change to the default
        // locale does not affect TIME_FORMAT.
        TIME_FORMAT = new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
        StringDecoder.s("");
    }

    /**
     * time is in milliseconds since the epoch, as from System.currentTimeMillis. For example, 0
     * gives the epoch instant in the format's time zone. A null dateFormat throws
     * NullPointerException.
     */
    public static String formatTime(long time, DateFormat dateFormat) {
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * The clock is read once, so the text reflects the moment of the call.
     */
    public static String formatNow(DateFormat dateFormat) {
        return formatTime(System.currentTimeMillis(), dateFormat);
    }
}
