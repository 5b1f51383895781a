/*
 * Reads an APK file's icon and label without installing it, by parsing the archive through the
 * package manager. Both public methods share appInfo. When the archive cannot be parsed they fall
 * back to the default activity icon or to a null label.
 */
package com.file.discoverer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Icon and name of an APK file that is not installed. */
public final class ApkUtils {

    private static ApplicationInfo appInfo(PackageManager pm, String path) {
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // The package manager loads icons and labels from these paths, so both must point at the
        // archive for loadIcon and loadLabel to read the APK's own resources.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return info.applicationInfo;
    }

    public static Drawable getApkIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = appInfo(pm, path);
        return app == null ? pm.getDefaultActivityIcon() : app.loadIcon(pm);
    }

    public static String getApkLabel(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = appInfo(pm, path);
        return app == null ? null : app.loadLabel(pm).toString();
    }
}
