package com.file.discoverer.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.file.discoverer.Action;
import com.file.discoverer.content.AppSettings;

/** Runs a file operation only with access to the storage. */
public class PermissionHelper {
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /** Runs {@code granted} with storage access; else shows {@code message} and runs {@code denied}, if any. */
    public void request(Action granted, Action denied, String title, String message, String button) {
        boolean access = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                : ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (access) {
            granted.invoke();
        } else {
            AppSettings.showMessage(context, message);
            if (denied != null) {
                denied.invoke();
            }
        }
    }
}
