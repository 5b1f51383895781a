/*
 * Manages a private store of hidden media files and the gallery lists they come from. After init
 * supplies the application context, the singleton picks a root on external or internal storage and
 * creates a cache directory and a record directory under it. Files of one type tag are hidden by
 * moving them into the cache directory under their original absolute path plus a suffix. Files of
 * the other tag are renamed in place with a suffix, and their new paths go into a JSON record
 * file. Restoring reverses these moves, and the cached group lists are rebuilt by refresh or by
 * the load methods.
 */
package com.calteno.explore.app.safePhoto;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.FileUtils;

public class SafePhotoManager {

    private static final String TAG = "";
    private static SafePhotoManager instance;
    private static Context context;
    private String cacheDir = null;
    private String recordPath = null;
    /**
     * Hidden files found under cacheDir, replaced on each scanFiles and null until the first scan.
     */
    private List<MediaFileGroup> scannedGroups = null;
    /**
     * Paths from the record file grouped by directory; stays null while the record is missing or
     * unreadable.
     */
    private List<MediaFileGroup> recordedGroups = null;
    /**
     * Cached MediaStore query results; getImageGroups and getVideoGroups fill them lazily, while
     * the gallery getters always query again.
     */
    private List<MediaFileGroup> imageGroups = null;
    private List<MediaFileGroup> videoGroups = null;


    /**
     * Reads the static context, so init must run before the first getInstance. When the storage
     * state matches the decoded value, the root sits on external storage and ends with the package
     * name; otherwise it is the internal files directory. Directories are created here so later
     * moves and record writes find them.
     */
    private SafePhotoManager() {
        String root = null;
        if(Environment.getExternalStorageState().equals(StringDecoder.decode("")))
            root = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("") + context.getPackageName();
        else
            root = context.getFilesDir().getAbsolutePath();
        FileUtils.makeDirs(root);
        this.cacheDir = root + StringDecoder.decode("");
        FileUtils.makeDirs(this.cacheDir);
        this.recordPath = root + StringDecoder.decode("");
        FileUtils.makeDirs(this.recordPath);
    }

    /**
     * Double-checked locking creates the single instance once even when threads race on the first
     * call.
     */
    public static SafePhotoManager getInstance() {
        if (SafePhotoManager.instance == null) {
            synchronized (SafePhotoManager.class) {
                if (SafePhotoManager.instance == null) {
                    SafePhotoManager.instance = new SafePhotoManager();
                }
            }
        }
        return SafePhotoManager.instance;
    }

    /**
     * Walks cacheDir recursively, tags every file with one type and its lastModified time, and
     * groups the files by parent directory.
     */
    public final List<MediaFileGroup> scanFiles() {
        List<File> files = FileUtils.listFilesRecursive(new File(this.cacheDir));
        List<MediaFileInfo> fileInfos = new ArrayList<MediaFileInfo>();
        for (File file : files) {
            MediaFileInfo temp = new MediaFileInfo(file.getAbsolutePath(), StringDecoder.decode(""), file.lastModified());
            fileInfos.add(temp);
        }
        this.scannedGroups = SafePhotoManager.groupByParent(fileInfos);
        return this.scannedGroups;
    }

    public final int hideFiles(List<MediaFileInfo> images) {
        List<String> pathDeleteFromImageMediaStore = new ArrayList<String>();
        List<String> pathDeleteFromVideoMediaStore = new ArrayList<String>();
        List<String> pathAddToRecord = new ArrayList<String>();
        int countImage = 0, countVideo = 0;
        // Each item is dispatched on its type tag; items with any other tag are skipped and not
        // counted.
        for (MediaFileInfo fileInfo : images) {
            if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                // Mirrors the original absolute path inside cacheDir, so /sdcard/DCIM/a.jpg
                // becomes cacheDir + /sdcard/DCIM/a.jpg + suffix, and restoreFiles recovers the
                // source by trimming both ends.
                String dest = this.cacheDir + fileInfo.path + StringDecoder.decode("");
                FileUtils.makeDirs(new File(dest).getParentFile().getAbsolutePath());
                // A rename can fail across file systems, so copying and then deleting is the
                // fallback. If copying throws, the item is neither counted nor removed from
                // MediaStore.
                if (new File(fileInfo.path).renameTo(new File(dest)))
                    pathDeleteFromImageMediaStore.add(fileInfo.path);
                else {
                    try {
                        FileUtils.copyFile(new File(fileInfo.path), new File(dest));
                        FileUtils.deleteFile(new File(fileInfo.path));
                        pathDeleteFromImageMediaStore.add(fileInfo.path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                countImage++;
            } else if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                // This tag stays in its own directory under a suffixed name and is tracked only
                // through the record; a failed rename leaves it uncounted.
                String dest = fileInfo.path + StringDecoder.decode("");
                FileUtils.makeDirs(new File(dest).getParentFile().getAbsolutePath());
                if (new File(fileInfo.path).renameTo(new File(dest))) {
                    pathDeleteFromVideoMediaStore.add(fileInfo.path);
                    pathAddToRecord.add(dest);
                    countVideo++;
                }
            }
        }
        // The record and the cached groups are updated before the MediaStore rows are deleted; the
        // return value counts only items actually moved.
        addToRecord(pathAddToRecord);
        refresh();
        SafePhotoManager.deleteFromMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pathDeleteFromImageMediaStore);
        SafePhotoManager.deleteFromMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pathDeleteFromVideoMediaStore);
        return countImage + countVideo;
    }

    public final int restoreFiles(List<MediaFileInfo> images) {
        List<String> pathRemoveFromRecord = new ArrayList<String>();
        int countImage = 0, countVideo = 0;
        for (MediaFileInfo fileInfo : images) {
            if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                // Strips the cacheDir prefix and the suffix to get the original path: with a
                // 10-character cacheDir, a 4-character suffix and a 40-character hidden path,
                // characters 10 through 35 remain. These files are found by scanning, so no record
                // entry needs removing.
                String dest = fileInfo.path.substring(this.cacheDir.length(), fileInfo.path.length() - StringDecoder.decode("").length());
                File fileSrc = new File(fileInfo.path);
                File fileDest = new File(dest);
                // Recreates the original directory in case it was removed while the file was
                // hidden.
                FileUtils.makeDirs(fileDest.getParent());
                if (fileSrc.renameTo(fileDest))
                    SafePhotoManager.notifyMediaScanner(dest);
                else {
                    try {
                        FileUtils.copyFile(fileSrc, fileDest);
                        FileUtils.deleteFile(fileSrc);
                        SafePhotoManager.notifyMediaScanner(dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                countImage++;
            } else if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                // Removing only the suffix gives back the name the file had before hiding; only
                // successful renames leave the record.
                String dest = fileInfo.path.substring(0, fileInfo.path.length() - StringDecoder.decode("").length());
                if (new File(fileInfo.path).renameTo(new File(dest))) {
                    pathRemoveFromRecord.add(fileInfo.path);
                    SafePhotoManager.notifyMediaScanner(dest);
                    countVideo++;
                }
            }
        }
        // The record is cleaned once for the whole batch, then refresh rebuilds the scanned and
        // recorded groups; MediaStore lists are not reloaded.
        removeFromRecord(pathRemoveFromRecord);
        refresh();
        return countImage + countVideo;
    }

    /**
     * Recorded paths are also dropped from the record, while scanned files need no bookkeeping.
     * Cached groups are not refreshed, so callers must call refresh to see the change.
     */
    public final void deleteFiles(List<MediaFileInfo> fileInfos) {
        List<String> pathRemoveFromRecord = new ArrayList<String>();
        for (MediaFileInfo fileInfo : fileInfos) {
            if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                File temp = new File(fileInfo.path);
                FileUtils.deleteFile(temp);
            } else if (TextUtils.equals(fileInfo.type, StringDecoder.decode(""))) {
                File temp = new File(fileInfo.path);
                FileUtils.deleteFile(temp);
                pathRemoveFromRecord.add(fileInfo.path);
            }
        }
        removeFromRecord(pathRemoveFromRecord);
    }

    /**
     * Rescans cacheDir and rereads the record, the two sources of hidden files; the MediaStore
     * group caches are left as they are.
     */
    public final void refresh() {
        this.scanFiles();
        this.loadRecords();
    }

    /**
     * When loadRecords finds no readable record it leaves the field null, so each call reads the
     * file again.
     */
    public final List<MediaFileGroup> getRecordedGroups() {
        if (this.recordedGroups == null)
            this.loadRecords();
        return this.recordedGroups;
    }

    public final List<MediaFileGroup> getScannedGroups() {
        if (this.scannedGroups == null)
            this.scanFiles();
        return this.scannedGroups;
    }

    public static void init(Context context) {
        SafePhotoManager.context = context.getApplicationContext();
    }

    /**
     * Builds infos from the record's path strings with a fixed type and a zero date, since the
     * record stores paths only. Returns null without touching recordedGroups when there is no
     * readable record.
     */
    public final List<MediaFileGroup> loadRecords() {
        JSONArray records = SafePhotoManager.this.readRecord();
        if (records == null)
            return null;
        List<MediaFileInfo> infos = new ArrayList<MediaFileInfo>();
        for (int i = 0; i < records.length(); i++) {
            MediaFileInfo temp = new MediaFileInfo(records.optString(i), StringDecoder.decode(""), 0);
            infos.add(temp);
        }
        this.recordedGroups = SafePhotoManager.groupByParent(infos);
        return this.recordedGroups;
    }

    public final List<MediaFileGroup> loadImages() {
        List<MediaFileInfo> images = new ArrayList<MediaFileInfo>();
        try {
            // Queries every column of the external images table; the sort order and column names
            // come from decoded strings.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, StringDecoder.decode(""));
            // A null cursor returns null and leaves imageGroups at its previous value. Exceptions
            // are swallowed, so rows read before one are still grouped.
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                MediaFileInfo fileInfo = new MediaFileInfo(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))), StringDecoder.decode(""), cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(""))));
                images.add(fileInfo);
            }
            cursor.close();
        } catch (Exception e) {
        }

        this.imageGroups = SafePhotoManager.groupByParent(images);
        return this.imageGroups;
    }

    /**
     * Grouping happens inside the try, so after an exception videoGroups keeps its earlier value,
     * and that value is returned.
     */
    public final List<MediaFileGroup> loadVideos() {
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, StringDecoder.decode(""));
            if (cursor == null) {
                return null;
            }
            List<MediaFileInfo> videoFilesList = new ArrayList<MediaFileInfo>();
            while (cursor.moveToNext()) {
                MediaFileInfo fileInfo = new MediaFileInfo(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))), StringDecoder.decode(""), cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(""))));
                videoFilesList.add(fileInfo);
            }
            cursor.close();
            this.videoGroups = SafePhotoManager.groupByParent(videoFilesList);
        } catch (Exception e) {
        }

        return this.videoGroups;
    }

    public final List<MediaFileGroup> getImageGroups() {
        if (this.imageGroups == null)
            this.loadImages();
        return this.imageGroups;
    }

    /**
     * Always queries MediaStore again, which also replaces the cached imageGroups.
     */
    public final List<MediaFileGroup> getGalleryImageGroups() {
        return this.loadImages();
    }

    public final List<MediaFileGroup> getGalleryVideoGroups() {
        return this.loadVideos();
    }

    public final List<MediaFileGroup> getVideoGroups() {
        if (this.videoGroups == null)
            this.loadVideos();
        return this.videoGroups;
    }

    /**
     * Puts the new paths first and the existing entries after them, so the latest hides lead the
     * record; duplicates are kept. A missing or unreadable record counts as empty and is
     * overwritten.
     */
    private void addToRecord(List<String> paths) {
        JSONArray newRecords = new JSONArray();
        for (String item : paths)
            newRecords.put(item);
        JSONArray currentRecords = SafePhotoManager.this.readRecord();
        if (currentRecords != null && currentRecords.length() > 0)
            for (int i = 0; i < currentRecords.length(); i++) {
                newRecords.put(currentRecords.optString(i));
            }
        SafePhotoManager.this.writeRecord(newRecords);
    }

    /**
     * Returns null both when the file does not exist and when its content is not a JSON array, so
     * callers treat both cases as no record.
     */
    private JSONArray readRecord() {
        String path = this.recordPath + StringDecoder.decode("");
        File file = new File(path);
        if (!file.exists())
            return null;
        String raw = FileUtils.readFileToString(file);
        JSONArray json = null;
        try {
            json = new JSONArray(raw);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private void writeRecord(JSONArray record) {
        String path = this.recordPath + StringDecoder.decode("");
        FileUtils.writeStringToFile(record.toString(), path, false);
    }

    /**
     * Keeps the entries not in paths, in their original order; without a readable record nothing
     * is written.
     */
    private void removeFromRecord(List<String> paths) {
        JSONArray currentRecords = SafePhotoManager.this.readRecord();
        if (currentRecords == null)
            return;
        String temp = null;
        JSONArray newRecords = new JSONArray();
        for (int i = 0; i < currentRecords.length(); i++) {
            temp = currentRecords.optString(i);
            if (!paths.contains(temp))
                newRecords.put(temp);
        }
        SafePhotoManager.this.writeRecord(newRecords);
    }

    /**
     * Builds a selection with one '?' placeholder per path so the arguments array lines up with
     * it, then deletes the matching rows in a single call; a null or empty list does nothing.
     */
    private static void deleteFromMediaStore(Uri uri, List<String> files) {
        if (files == null || files.isEmpty())
            return;
        StringBuilder where = new StringBuilder();
        where.append(StringDecoder.decode(""));
        for (String item : files) {
            if (where.length() > 1)
                where.append(StringDecoder.decode(""));
            where.append('?');
        }
        where.append(StringDecoder.decode(""));
        Log.e(TAG, StringDecoder.decode("") + where.toString());
        ContentResolver contentResolver = SafePhotoManager.context.getContentResolver();
        contentResolver.delete(uri, StringDecoder.decode("") + where.toString(), files.toArray(new String[files.size()]));
    }

    private static void notifyMediaScanner(String path) {
        // Broadcasts through the application context with a decoded action and a URI made from a
        // decoded prefix followed by the restored path.
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + path));
        SafePhotoManager.context.sendBroadcast(intent);
    }

    /**
     * LinkedHashMap keeps directories in the order their first file appears and files in input
     * order; files with a null parentPath share one group whose dirPath is null.
     */
    private static List<MediaFileGroup> groupByParent(List<MediaFileInfo> images) {
        Map<String, MediaFileGroup> groupsMap = new LinkedHashMap<String, MediaFileGroup>();

        for (MediaFileInfo info : images) {
            MediaFileGroup group = groupsMap.get(info.parentPath);
            if (group == null) {
                group = new MediaFileGroup();
                groupsMap.put(info.parentPath, group);
                group.dirPath = info.parentPath;
            }
            group.files.add(info);
        }
        List<MediaFileGroup> groups = new ArrayList<MediaFileGroup>(groupsMap.values());
        return groups;
    }
}
