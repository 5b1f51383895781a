/*
 * Starts file actions from a clicked View: opening a path in another app, sharing, renaming,
 * moving and showing details. Every open method ends in startFileIntent, using either one of six
 * fixed MIME types or one derived from the file suffix. startFileIntent builds the intent from the
 * View's context, wraps the path in a URI that suits the Android version, and grants read access.
 * Failures are caught there, logged and shown to the user as a message rather than thrown to the
 * caller.
 */
package com.file.discoverer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.file.discoverer.content.AppSettings;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.ui.FileListActivity;
import com.calteno.explore.StringDecoder;

import java.io.File;

/**
 * @Description 文件分享工具类
 */
public final class FileShareHelper {
    /**
     * Each of these six fixed types serves exactly one openWithType method, and those methods
     * ignore the file's own suffix.
     */
    private final static String mimeTypeF = StringDecoder.decode("");
    private final static String mimeTypeA = StringDecoder.decode("");
    private final static String mimeTypeB = StringDecoder.decode("");
    private final static String mimeTypeC = StringDecoder.decode("");
    private final static String mimeTypeD = StringDecoder.decode("");
    private final static String mimeTypeE = StringDecoder.decode("");

    public final static void openWithTypeB(@NonNull String filePath, @NonNull View view) {
        startFileIntent(filePath, mimeTypeB, view.getContext());
    }

    public final static void openWithTypeE(@NonNull String filePath,@NonNull View view) {
        startFileIntent(filePath, mimeTypeE, view.getContext());
    }

    public final static void openWithTypeD(@NonNull String filePath,@NonNull View view) {
        startFileIntent(filePath, mimeTypeD, view.getContext());
    }

    public final static void openWithTypeF(@NonNull String filePath,@NonNull View view) {
        startFileIntent(filePath, mimeTypeF, view.getContext());
    }

    public final static void openWithTypeC(@NonNull String filePath,@NonNull View view) {
        startFileIntent(filePath, mimeTypeC, view.getContext());
    }

    public final static void openWithTypeA(@NonNull String filePath,@NonNull View view) {
        startFileIntent(filePath, mimeTypeA, view.getContext());
    }

    /** Opens the file in another app, by the MIME type of its suffix. */
    public final static void openFile(@NonNull String filePath, @NonNull View view) {
        // The suffix comes from a ZFileBean built on the path and is looked up in Android's
        // MimeTypeMap, which returns null for an unknown suffix.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(new ZFileBean(new File(filePath)).getFileSuffix());
        // A null type falls back to the wildcard type, so an app that accepts any type can still
        // match.
        startFileIntent(filePath, mimeType == null ? "*/*" : mimeType, view.getContext());
    }

    public final static void shareFile(@NonNull String filePath, @NonNull View view) {
        FileShareUtils.shareFile(view.getContext(), filePath);
    }

    /** Asks for a new name; a file list shown behind is read again. */
    public final static void renameFile(@NonNull String filePath, @NonNull View view) {
        final Context context = view.getContext();
        // The callback's success flag is handed to the observer only when the context is a
        // FileListActivity; from any other context the result is dropped.
        AppSettings.getInstance().getFileOperator().showRenameDialog(filePath, context, success -> {
            if (context instanceof FileListActivity) {
                ((FileListActivity) context).observer(success);
            }
        });
    }

    /** Moves the file to a folder the user picks. */
    public final static void moveFile(@NonNull String filePath, @NonNull View view) {
        new unnamed.FileActions().showFolderPicker(filePath, view);
    }

    public final static void showDetails(@NonNull String filePath, @NonNull View view) {
        FileActions.showFileDetail(new ZFileBean(new File(filePath)), view.getContext());
    }

    /** Moving a file within its own folder is renaming it. */
    public final static void handleInCurrentFolder(@NonNull String filePath, @NonNull View view) {
        // No separate move is done here; the rename dialog handles the new name.
        renameFile(filePath, view);
    }

    /**
     * Package-visible so other helpers in this package can open a path with any MIME type. The
     * context only has to be able to start activities, which the NEW_TASK flag allows even outside
     * an Activity.
     */
    final static void startFileIntent(String filePath, String mimeType, Context targetContext) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 非Activity启动模式，必须要添加启动模式，否则无法启动
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 授予临时URI读取权限
            Uri contentUri;
            // From Android N on, passing a file URI to another app raises FileUriExposedException,
            // so a FileProvider content URI is used. Its authority is the package name plus a
            // decoded suffix, and it must match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = targetContext.getPackageName() + StringDecoder.decode("");
                contentUri = FileProvider.getUriForFile(targetContext, authority, new File(filePath));
                intent.setDataAndType(contentUri, mimeType);
            } else {
                // Below N a plain file URI can still be passed to other apps.
                contentUri = Uri.fromFile(new File(filePath));
                intent.setDataAndType(contentUri, mimeType);
            }
            targetContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog2.errorMessage(StringDecoder.decode(""));
            AppSettings.showMessage(targetContext, StringDecoder.decode(""));
        }
    }
}
