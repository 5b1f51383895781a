/*
 * Size formatting and file deletion helpers for the duplicate-photo screens. formatSize turns a
 * byte count into text. deleteFile removes one file and, only when that succeeds, asks the media
 * scanner to update its index through notifyMediaScanner. notifyMediaScanner picks a per-file scan
 * or a directory broadcast by API level.
 */
package com.calteno.explore.app.dupicatephoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    private static final String tag = StringDecoder.decode("");

    /**
     * Divides by 1024 step by step and truncates rather than rounds; the unit and separator text
     * are read from StringDecoder.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + StringDecoder.decode("");
        }

        size = size / 1024;
        if (size < 1024) {
            return String.valueOf(size) + StringDecoder.decode("");
        }

        // sizes from a megabyte up keep two decimals, counted from the kilobytes
        if (size < 1024 * 1024) {
            // Megabyte branch, in hundredths. Example: 1572864 bytes is 1536 KB, and 1536 * 100 /
            // 1024 = 150, shown as 1, the separator, then 50.
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + StringDecoder.decode("") +
                    String.format(Locale.ENGLISH, "%02d", size % 100) + StringDecoder.decode("");
        } else {
            // Gigabyte branch, in hundredths. Example: 2621440 KB * 100 / 1048576 = 250, shown as
            // 2 and 50.
            size = size * 100 / 1024 / 1024;
            return String.valueOf((size / 100)) + StringDecoder.decode("") +
                    String.format(Locale.ENGLISH, "%02d", size % 100) + StringDecoder.decode("");
        }
    }

    /**
     * Any exception, including one from a path with no parent directory, is printed and swallowed,
     * so callers never see a scan failure.
     */
    public static void notifyMediaScanner(Context context, String fileName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scanFiles(context, fileName);

            } else {
                // Before KitKat, the parent directory's URI is broadcast instead of scanning the
                // single file.
                Uri uri = Uri.fromFile(new File(fileName).getParentFile());
                context.sendBroadcast(new Intent(StringDecoder.decode(""), uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void scanFiles(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, (path, uri) -> {
            String msg = StringDecoder.decode("") + path + StringDecoder.decode("");
            String uriMsg = StringDecoder.decode("") + String.valueOf(uri);
        });
    }

    /**
     * Returns filePath only when File.delete succeeded. Otherwise it returns an empty string, also
     * when an exception is swallowed, so callers test the result with TextUtils.isEmpty.
     */
    public static String deleteFile(String filePath, Context context) {
        String path = "";
        try {
            File delFile = new File(filePath);
            if (delFile.delete()) {
                path = filePath;
                notifyMediaScanner(context, filePath);
            }

        } catch (Exception e) {
        }
        return path;
    }
}
