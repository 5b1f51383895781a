/*
 * Turns millisecond timestamps, given as strings or longs, into display text whose pattern depends
 * on how near the time is to now. formatTimeString parses the string and hands the number to
 * formatRelativeTime. formatRelativeTime compares calendar fields of now and the target, then
 * picks one of three decoded patterns: today, the current year, or any other year.
 */
package com.file.discoverer.util;

import com.calteno.explore.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormatter {
    static {
        new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    }


    /**
     *  格式化时间字符串
     */
    public static String formatTimeString(String timeStampStr) {
        try {
            // Null, empty or non-numeric text makes parseLong throw, and the catch turns that into
            // a fixed decoded text.
            long timeStamp = Long.parseLong(timeStampStr);
            return formatRelativeTime(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }

    /**
     * 相对时间格式化（今天、今年）
     */
    public static String formatRelativeTime(long timeStamp) {
        // Both calendars use the default time zone, so "today" follows the device's local
        // midnight.
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(new Date(timeStamp));

        // 是否今天
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == target.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
            return new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date(timeStamp));
        }

        // 是否今年
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            return new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date(timeStamp));
        }

        // 非今年
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date(timeStamp));
    }


}
