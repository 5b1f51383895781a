package com.file.discoverer.content;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.file.discoverer.util.FileShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import unnamed.FileOperations;

/**
 * The file browser's shared settings and helpers: the file types of the category lists, the file operator,
 * the opener, the log switch and the messages.
 */
public final class AppSettings {
    /** Suffixes of the recent media list: pictures and videos. */
    public static final String[] recentMediaTypes = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "mp4", "3gp", "mkv", "avi", "mov", "webm"};
    /** Suffixes of the documents list. */
    public static final String[] filteredTypes = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};
    public static final String[] typeN = recentMediaTypes;
    public static final String[] typeM = filteredTypes;

    private static final AppSettings instance = new AppSettings();
    private final FileOperations fileOperator = new FileOperations();

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings getManager() {
        return instance;
    }

    public static AppSettings getConfig() {
        return instance;
    }

    public static AppSettings getOpenHelper() {
        return instance;
    }

    public FileOperations getFileOperator() {
        return fileOperator;
    }

    public FileOperations getFileOps() {
        return fileOperator;
    }

    public AppSettings getFileOpener() {
        return this;
    }

    public AppSettings getResources() {
        return this;
    }

    public boolean isShowLog() {
        return true;
    }

    /** Icon of text files; 0 keeps the browser's own. */
    public int getTxtRes() {
        return 0;
    }

    public void openTxt(String path, View view) {
        FileShareHelper.openFile(path, view);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** Clears a dialog still shown under this tag before a new one is shown. */
    public static void recordEvent(AppCompatActivity activity, String tag) {
        removeDialog(activity, tag);
    }

    public static void removeDialog(AppCompatActivity activity, String tag) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    public static String resolveText(String text) {
        return text == null ? "" : text;
    }
}
