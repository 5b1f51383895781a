/*
 * Turns a content or document Uri into a file system path. getPathFromUri picks a branch by Uri
 * kind and authority, and first tries a path stored in a content provider column through
 * getDataColumn. When that yields nothing, saveCopyToCache names the content with getFileName,
 * reserves a non-clashing file in a cache subdirectory with getUniqueFile, and fills it with
 * writeStreamToFile. The returned path then points at that copy.
 */
package com.file.discoverer.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteno.explore.StringDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtils {

    private static final String tag = StringDecoder.decode("");
    /**
     * Name of the subdirectory under the app cache dir that receives copies made by
     * saveCopyToCache.
     */
    public static final String CACHE_DIR_NAME = StringDecoder.decode("");

    /**
     * Queries a single decoded column and returns its value from the first row. It returns null
     * when there is no cursor, no rows, or an IllegalArgumentException from the query or column
     * lookup.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = StringDecoder.decode("");
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (IllegalArgumentException ex) {

            String.format(Locale.getDefault(), StringDecoder.decode(""), ex.getMessage());

        } finally {
            // The cursor is closed on every exit, including the early return from inside the try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private static File getCacheDirectory(@NonNull Context context) {
        File directory = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * If the resolver reports no MIME type, the name is the text after the Uri string's last
     * slash. Otherwise it is read from a decoded column of the first query row, and stays null
     * when that column or row is missing.
     */
    private static String getFileName(@NonNull Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        String filename = null;

        if (mimeType == null && context != null) {
            String path = getLastPathSegment(uri.toString());
            filename = path;
        } else {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            if (returnCursor != null) {
                int nameIndex = returnCursor.getColumnIndex(StringDecoder.decode(""));
                if (nameIndex != -1 && returnCursor.moveToFirst()) {
                    filename = returnCursor.getString(nameIndex);
                }
                returnCursor.close();
            }
        }

        return filename;
    }


    private static String getLastPathSegment(String url) {
        if (url == null) return null;
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Returns null, and writes nothing, when no file name could be found or the cache file could
     * not be created.
     */
    private static String saveCopyToCache(Context context, Uri uri) {
        String fileName = getFileName(context, uri);
        File copyFile = getUniqueFile(fileName, getCacheDirectory(context));
        String result = null;
        if (copyFile != null) {
            result = copyFile.getAbsolutePath();
            writeStreamToFile(context, uri, result);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        String selection;
        String[] selectionArgs;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {

            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a decoded separator. The first part selects the case
                // and the second part is used as a relative path or a row key.
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    // An external storage document with the matching type resolves directly to a
                    // path under the external storage directory, with no query.
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
                }


            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // A download id carrying the decoded prefix already holds the path after that
                // prefix, so the prefix is stripped and the rest is returned.
                if (id.startsWith(StringDecoder.decode(""))) {
                    return id.replaceFirst(StringDecoder.decode(""), "");
                }

                String[] contentUriPrefixesToTry = new String[]{
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                };
                // The id is tried as a numeric row id under each of three content Uri prefixes,
                // and the first non-null data column wins.
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                        String path = getDataColumn(context, contentUri, null, null);
                        if (path != null) {
                            return path;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return saveCopyToCache(context, uri);


            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                Uri contentUri = null;
                // The type part selects the MediaStore images, video or audio table, and any other
                // type falls back to the Files table of a decoded volume.
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(""));
                }

                // split[1] is bound as the single selection argument of the decoded selection, so
                // it matches one media row.
                selection = StringDecoder.decode("");
                selectionArgs = new String[]{
                        split[1]
                };
                String path = getDataColumn(context, contentUri, selection, selectionArgs);


                return TextUtils.isEmpty(path) ? saveCopyToCache(context, uri) : path;
            }
        }

        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);


            // For this scheme the Uri is queried directly, and an empty or null result leads to
            // the cache copy.
            return TextUtils.isEmpty(path) ? saveCopyToCache(context, uri) : path;
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * Streams the Uri's content into the file in 1024-byte chunks. append=false truncates any
     * existing content. Both streams are closed in finally, and IOExceptions are only printed.
     */
    private static void writeStreamToFile(Context context, Uri uri, String absolutePath) {
        InputStream source = null;
        BufferedOutputStream target = null;

        try {
            source = context.getContentResolver().openInputStream(uri);
            target = new BufferedOutputStream(new FileOutputStream(absolutePath, false));
            byte[] buffer = new byte[1024];

            int read = source.read(buffer);
            while (read != -1) {
                target.write(buffer, 0, read);
                read = source.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (target != null) {
                    target.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private static File getUniqueFile(@Nullable String filename, File directory) {

        if (filename == null) {
            return null;
        }

        // getName keeps only the last path element, so a name such as "a/b.txt" becomes "b.txt"
        // and cannot leave directory.
        filename = new File(filename).getName();
        if (filename.isEmpty() || ".".equals(filename) || "..".equals(filename)) {
            return null;
        }

        File file = new File(directory, filename);
        if (file.exists()) {
            int index = filename.lastIndexOf('.');
            String name = "";
            String ext = "";
            // A dot at index 0 is not treated as an extension, so ".hidden" keeps its whole name
            // as the base.
            if (index > 0) {
                name = filename.substring(0, index);
                ext = filename.substring(index);
            } else {
                name = filename;
            }

            // The counter goes before the extension: if "report.pdf" exists, "report(1).pdf" is
            // tried, then "report(2).pdf", until a free name is found.
            int id = 0;
            while (file.exists()) {
                id++;
                String renamedFile = name + "(" + id + ")" + ext;
                file = new File(directory, renamedFile);
            }
        }

        try {
            // createNewFile returns false if the file appeared after the exists check, and that is
            // reported as null.
            boolean success = file.createNewFile();
            if (!success) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }
}
