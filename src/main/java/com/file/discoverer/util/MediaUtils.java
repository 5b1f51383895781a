/*
 * Reads media metadata and formats it for display. Image bounds come from a header-only bitmap
 * decode, and video size and duration from a prepared MediaPlayer. getMediaInfo cuts its
 * millisecond duration to whole seconds and passes it to formatDuration, which pads each part with
 * prefixSingleDigit. Read failures give default values rather than exceptions.
 */
package com.file.discoverer.util;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.file.discoverer.content.MediaInfo;
import com.calteno.explore.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {


    /**
     * 获取图片尺寸
     *
     * @return [width, height]
     */
    public static Integer[] getImageSize(String absolutePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // 关键：只解码头信息
        // With inJustDecodeBounds set, no bitmap is returned and only outWidth and outHeight are
        // filled; both are -1 if the file can't be decoded.
        BitmapFactory.decodeFile(absolutePath, options);
        AppLog2.debugMessage(StringDecoder.decode("") + options.outWidth + StringDecoder.decode("") + options.outHeight);
        return new Integer[]{options.outWidth, options.outHeight};
    }


    /**
     * 获取媒体信息（时长、宽度、高度）
     */
    public static MediaInfo getMediaInfo(@NonNull String path, boolean isGetWidthHeight) {
        int duration = 0;
        String width = StringDecoder.decode("");
        String height = StringDecoder.decode("");
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // prepare runs synchronously, so this call blocks the calling thread until the source
            // is read.
            mediaPlayer.prepare();

            if (isGetWidthHeight) {
                width = "" + mediaPlayer.getVideoWidth();
                height = "" + mediaPlayer.getVideoHeight();
            }
            duration = mediaPlayer.getDuration();

            // The player is released before returning; nulling it keeps the finally block from
            // releasing it a second time.
            mediaPlayer.release();
            mediaPlayer = null;
            // The division truncates: for example, 125900 ms gives 125 s, which formatDuration
            // splits into 2 minutes and 5 seconds.
            return new MediaInfo(formatDuration(duration / 1000), width, height);
        } catch (Exception e) {
            // On any failure, including Errors caught as Throwable, the method returns a zero
            // duration but keeps any width and height read before the failure.
            e.printStackTrace();
        } catch (Throwable t) {
            // 其他错误同样返回默认信息
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return new MediaInfo(formatDuration(0), width, height);
    }

    /**
     * 格式化时长（秒）：不足一小时为分、秒，否则为时、分、秒
     */
    public static String formatDuration(int seconds) {
        // Zero or negative seconds, including the zero from a failed media read, give a fixed
        // decoded text.
        if (seconds <= 0) return StringDecoder.decode("");

        int minutes = seconds / 60;
        if (minutes < 60) {
            // 小于60分钟，省略小时，分钟和秒钟分别补位
            int remain = seconds % 60;
            // For example, 125 s gives minutes 2 and remain 5, and each part is padded.
            return prefixSingleDigit(minutes) + StringDecoder.decode("") + prefixSingleDigit(remain);
        } else {
            // 大于一小时
            int hours = minutes / 60;
            // For example, 360000 s is 100 hours and returns this fixed text instead of a time.
            if (hours > 99) {
                // 超过99小时：视频特别长,直接显示为 指定面值
                return StringDecoder.decode("");
            }
            minutes = minutes % 60;
            // For example, 3725 s gives minutes 62 and hours 1, then minutes becomes 2, and fsec
            // is 3725 - 3600 - 120 = 5.
            int fsec = seconds - (hours * 3600) - (minutes * 60);
            //拼接：小时、分钟、秒钟分别补位
            return prefixSingleDigit(hours) + StringDecoder.decode("") + prefixSingleDigit(minutes) + StringDecoder.decode("") + prefixSingleDigit(fsec);

        }
    }

    /**
     * 个位数加前缀，其他数字原样输出
     */
    public static String prefixSingleDigit(int value) {
        // Only 0 to 9 get the decoded prefix; negative and multi-digit values pass through, so 7
        // is prefixed and 12 is not.
        if (value >= 0 && value <= 9) {
            return StringDecoder.decode("") + value;
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatDate(long timestamp) {
        // A new formatter is made on each call because SimpleDateFormat isn't thread-safe; the
        // millisecond timestamp is shown in the default time zone.
        SimpleDateFormat sdfs = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        Date dates = new Date(timestamp);
        String formate = sdfs.format(dates);
        return formate;
    }


}
