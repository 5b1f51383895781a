/*
 * Runs the file operations behind the lists on java.io.File paths and reports each result through
 * a callback. Opening picks a viewer by the bean's kind, and delete and copy walk folders
 * recursively. Rename, move and copy refuse to overwrite an existing target. Move and copy report
 * through DeleteCallback.onDeleted, with true meaning success.
 */
package com.file.discoverer.util;

import android.content.Context;
import android.view.View;

import com.file.discoverer.DeleteCallback;
import com.file.discoverer.RenameCallback;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.content.ZFileBean;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

/** The file actions of the lists: open by kind, details, delete, rename, move and copy. */
public final class FileActions {

    public static void showFileDetail(ZFileBean bean, Context context) {
        AppSettings.getInstance().getFileOperator().showFileInfo(bean, context);
    }

    /** Pictures, videos and audio open in the app's viewer and players; other files in another app. */
    public static void openFile(String path, View view) {
        ZFileBean bean = new ZFileBean(new File(path));
        unnamed.FileActions actions = new unnamed.FileActions();
        if (bean.isImage()) {
            actions.viewPicture(path, view);
        } else if (bean.isVideo()) {
            actions.playVideo(path, view);
        } else if (bean.isAudio()) {
            actions.playAudio(path, view);
        } else {
            actions.openFile(path, view);
        }
    }

    public static void openFile(String path, String mimeType, Context context, DeleteCallback callback) {
        FileShareHelper.startFileIntent(path, mimeType, context);
    }

    public static void deleteFile(String path, Context context, DeleteCallback callback) {
        callback.onDeleted(delete(new File(path)));
    }

    /**
     * Deletes children before their folder, because a non-empty folder cannot be deleted. Only the
     * top-level result is returned, so any child that stays makes the whole call return false.
     */
    private static boolean delete(File file) {
        // listFiles returns null for a plain file, which then skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void renameFile(String path, String newName, Context context, RenameCallback callback) {
        File file = new File(path);
        File renamed = new File(file.getParentFile(), newName);
        // The checks short-circuit in order: an empty name or an existing target returns false
        // before any rename is tried.
        boolean success = !newName.isEmpty() && !renamed.exists() && file.renameTo(renamed);
        if (callback != null) {
            callback.onRenamed(success);
        }
    }

    public static void moveFile(String source, String folder, Context context, DeleteCallback callback) {
        File file = new File(source);
        File moved = new File(folder, file.getName());
        // An existing target fails the move instead of overwriting it; renameTo may also fail
        // across file systems, which is reported as false.
        callback.onDeleted(!moved.exists() && file.renameTo(moved));
    }

    public static void copyFile(String source, String folder, Context context, DeleteCallback callback) {
        File file = new File(source);
        File copy = new File(folder, file.getName());
        boolean success = false;
        if (!copy.exists()) {
            try {
                copy(file, copy);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.onDeleted(success);
    }

    private static void copy(File from, File to) throws IOException {
        File[] children = from.listFiles();
        // A null listing means a plain file, which Guava copies byte for byte; a folder is
        // recreated and then filled one child at a time.
        if (children == null) {
            Files.copy(from, to);
            return;
        }
        if (!to.mkdirs()) {
            throw new IOException("Cannot create " + to);
        }
        for (File child : children) {
            copy(child, new File(to, child.getName()));
        }
    }
}
