package com.calteno.explore.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class StorageUtils {
    // the storage that a package takes on the internal volume (Android 8+; needs usage access for other packages)
    public static List<StorageStats> queryStorageStats(Context context, String packageName) throws IOException, PackageManager.NameNotFoundException {
        StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        return Collections.singletonList(manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()));
    }
}
