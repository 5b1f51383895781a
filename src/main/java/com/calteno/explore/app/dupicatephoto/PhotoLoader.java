/*
 * Reads image rows from the media store into AppInfo2 items for the duplicate-photo scan. Each row
 * whose path names an existing file becomes one unselected item. The column order of projection
 * fixes which setter each value reaches.
 */
package com.calteno.explore.app.dupicatephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo2;

public class PhotoLoader {
    private static final String tag = "";

    private static final String[] projection = new String[] {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    public static List<AppInfo2> loadImages(Context context) {
        // The volume name, column names and sort order are all read from StringDecoder.
        Uri uri = MediaStore.Images.Media.getContentUri(StringDecoder.decode(""));
        ContentResolver cr = context.getContentResolver();

        String sortOrder = StringDecoder.decode("");
        Cursor cursor;
        try {
            cursor = cr.query(uri, projection, null, null, sortOrder);
        } catch (RuntimeException e) {
            cursor = null; // the column names are hidden (""): a media store that knows no such column refuses the query
        }

        List<AppInfo2> list = new ArrayList<>();
        // A failed or null query leaves cursor null, so the list comes back empty.
        while ((cursor != null) && cursor.moveToNext()) {
            AppInfo2 info = new AppInfo2();
            String path = cursor.getString(1);
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                // Rows whose path is empty, or whose file no longer exists on disk, are skipped.
                if (f.exists()) {
                    // Column 0 is the id later used for thumbnails and column 1 the path that
                    // deletion uses. Column 4 is the value summed as bytes by PhotoSelector and
                    // SimilarAdapter.
                    info.setSize(cursor.getLong(0));
                    info.setPackageName(cursor.getString(1));
                    info.setAppName(cursor.getString(2));
                    info.setAppName2(cursor.getString(3));
                    info.setInstallTime(cursor.getLong(4));
                    // The isSystem flag is the selection mark, and every photo starts unselected.
                    info.setSystem(false);
                    Log.d(tag, StringDecoder.decode("") + info.getAppName() + "  " + info.getPackageName());
                    list.add(info);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d(tag, StringDecoder.decode("") + list.size());
        return list;
    }
}
