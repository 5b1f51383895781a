/*
 * Static file search over shared storage. load gathers every visible file whose suffix matches,
 * across all folder levels, and sorts the list. It then cuts the list to the limit and turns the
 * files into ZFileBean objects in the posted background task, and hands the result to the callback
 * on the main thread. loadFiles and queryFiles only fill in load's arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.file.discoverer.FileQueryCallback;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.util.HandlerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds the files of the given types (file suffixes) on the storage, off the main thread, sorted by a MediaStore
 * column (name, size, else date), and hands them to the main thread.
 */
public class FileLoader {

    /** The newest files of the types, at most {@code limit}. */
    public static void loadFiles(Context context, String[] types, int limit, FileQueryCallback callback) {
        // Sorts by modification time with ascending 0, so the newest come first.
        load(context, types, MediaStore.MediaColumns.DATE_MODIFIED, 0, limit, callback);
    }

    public static void queryFiles(Context context, String[] types, String orderBy, int ascending, int limit, FileQueryCallback callback) {
        load(context, types, orderBy, ascending, limit, callback);
    }

    /** {@code ascending} 1 sorts up, else down; a {@code limit} below 1 takes all. */
    public static void load(Context context, String[] types, String orderBy, int ascending, int limit, FileQueryCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HandlerUtils.post(() -> {
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), Arrays.asList(types), files);
            Comparator<File> order = comparator(orderBy);
            // Any value other than 1 reverses the order; ascending 0 on dates gives newest first.
            Collections.sort(files, ascending == 1 ? order : Collections.reverseOrder(order));
            List<ZFileBean> beans = new ArrayList<>();
            // Example: 120 matches and limit 50 keep the first 50 after sorting; limit 0 keeps all
            // 120.
            for (File file : files.subList(0, limit > 0 ? Math.min(limit, files.size()) : files.size())) {
                beans.add(new ZFileBean(file));
            }
            // The callback always runs on the main thread, even with an empty list.
            main.post(() -> callback.onFilesLoaded(beans));
        });
    }

    private static Comparator<File> comparator(String orderBy) {
        if (MediaStore.MediaColumns.SIZE.equals(orderBy)) {
            return (a, b) -> Long.compare(a.length(), b.length());
        } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(orderBy)) {
            return (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        }
        // Any other column, including null, sorts by last-modified time.
        return (a, b) -> Long.compare(a.lastModified(), b.lastModified());
    }

    /**
     * Recurses into every visible folder with no depth limit; a file is kept when its ZFileBean
     * suffix is in types, by exact List.contains match.
     */
    private static void collect(File folder, List<String> types, List<File> found) {
        for (File file : listFolder(folder, false)) {
            if (file.isDirectory()) {
                collect(file, types, found);
            } else if (types.contains(new ZFileBean(file).getFileSuffix())) {
                found.add(file);
            }
        }
    }

    /** The folder's visible folders (and files, unless {@code foldersOnly}), folders first, by name. */
    public static List<File> listFolder(File folder, boolean foldersOnly) {
        List<File> list = new ArrayList<>();
        // listFiles is null for an unreadable folder or a non-folder, which yields an empty list.
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (!child.isHidden() && (child.isDirectory() || !foldersOnly)) {
                list.add(child);
            }
        }
        // Lowercasing with Locale.ROOT keeps the order independent of the device language, for
        // example of Turkish dotted i.
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT)));
        return list;
    }
}
