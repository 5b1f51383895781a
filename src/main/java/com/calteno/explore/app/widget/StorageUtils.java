/*
 * Static helpers that measure device storage and render a view into a bitmap. getStorageUsage
 * enumerates storage volumes by reflection on StorageManager, with member names supplied by
 * StringDecoder, and sums used and total bytes into a two-element array. On API 26 and later it
 * sizes a volume through getTotalBytes, which uses StorageStatsManager, and falls back to the
 * volume path's File sizes when that yields 0. Reflection failures that getStorageUsage catches
 * give {0, 0} rather than an exception.
 */
package com.calteno.explore.app.widget;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class StorageUtils {
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * StorageStatsManager.getTotalBytes(storageUuid)
     *
     * @param storageUuid NULL will get the UUID_DEFAULT {@link StorageManager#UUID_DEFAULT}
     * @return -1 if UUID_DEFAULT is not available, 0 on an I/O error
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static long getTotalBytes(Context context, @Nullable String storageUuid) {
        // A null storageUuid selects StorageManager.UUID_DEFAULT, and the catch returns -1 when
        // that field or its class cannot be resolved; a non-null string is parsed with
        // UUID.fromString, which throws IllegalArgumentException on malformed input.
        UUID uuid;
        if (storageUuid == null) {
            try {
                uuid = StorageManager.UUID_DEFAULT;
            } catch (NoClassDefFoundError | NoSuchFieldError | NullPointerException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            uuid = UUID.fromString(storageUuid);
        }
        // An IOException from the stats query returns 0, which getStorageUsage treats as an
        // unknown size and replaces with the path's total space.
        StorageStatsManager statsManager = context.getSystemService(StorageStatsManager.class);
        try {
            return statsManager.getTotalBytes(uuid);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void probeExternalStorage() {
        // StatFs throws IllegalArgumentException if the external storage path cannot be queried.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        statFs.getBlockCount();
        statFs.getBlockSize();
        statFs.getAvailableBlocks();
        statFs.getFreeBlocks();
    }

    /**
     * 通过反射获取手机存储空间
     *
     * @return long[0] 已经使用的存储空间  long[1] 总的存储空间
     */
    public static long[] getStorageUsage(Context context) {
        // The service is looked up by a decoded name and cast to StorageManager; both branches
        // below call its members through reflection, so a lookup failure ends in the catch blocks.
        StorageManager storageManager = (StorageManager) context.getSystemService(StringDecoder.decode(""));
        Object obj_StorageVolume = null;

        // Below API 23 the volumes arrive as a StorageVolume[], and each volume's File gives both
        // sizes, with used computed as total minus usable; for example, volumes of 64 GB and 32 GB
        // with 10 GB and 20 GB usable give {66 GB, 96 GB}.
        if (Build.VERSION.SDK_INT < 23) {
            long totalsize = 0L;
            long usablesize = 0L;
            try {
                Method getAllVolume = StorageManager.class.getDeclaredMethod(StringDecoder.decode(""));
                StorageVolume[] obj_ArraySV = (StorageVolume[]) getAllVolume.invoke(storageManager);

                // A null array leaves both sums at zero, so the result is {0, 0}.
                if (obj_ArraySV != null) {
                    Method getVolumePath = null;
                    for (StorageVolume element : obj_ArraySV) {
                        obj_StorageVolume = element;

                        // 只查找一次方法，后续复用
                        if (getVolumePath == null) {
                            getVolumePath = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                        }
                        File file = (File) getVolumePath.invoke(obj_StorageVolume);

                        totalsize += file.getTotalSpace();
                        usablesize += file.getUsableSpace();
                    }
                }
                long[] size = new long[2];
                size[0] = totalsize - usablesize;
                size[1] = totalsize;
                return size;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // From API 23 the reflected call returns a List of volume objects; each is
                // classified by the int field read below, only the values 1 and 0 are counted, and
                // volumes with any other value are skipped.
                Method getVolumes = StorageManager.class.getDeclaredMethod(StringDecoder.decode(""));
                @SuppressWarnings("unchecked") List<Object> f = (List) getVolumes.invoke(storageManager);

                Iterator<Object> iterator = f.iterator();
                long totalSpace = 0l;
                long usedSpace = 0l;
                while (iterator.hasNext()) {
                    obj_StorageVolume = iterator.next();
                    // 读取卷的类型字段
                    int volumeId = obj_StorageVolume.getClass().getField(StringDecoder.decode("")).getInt(obj_StorageVolume);
                    String volumeText = StringDecoder.decode("") + volumeId;

                    if (volumeId == 1) {
                        long volumeTotal;
                        // On API 26 and later the size comes from the volume's uuid through
                        // getTotalBytes, where a null uuid means the default volume; on API 25 it
                        // comes from a no-argument StorageManager method; on older versions it is
                        // 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Method getUuid = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                            String volumeUuid = (String) getUuid.invoke(obj_StorageVolume);
                            volumeTotal = getTotalBytes(context, volumeUuid);
                        } else if (Build.VERSION.SDK_INT >= 25) {
                            volumeTotal = (long) StorageManager.class.getMethod(StringDecoder.decode("")).invoke(storageManager);
                        } else {
                            volumeTotal = 0L;
                        }

                        // The volume is counted only when this reflected boolean is true.
                        Method method = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                        boolean isExsit = (boolean) method.invoke(obj_StorageVolume);
                        if (isExsit) {
                            Method getpath = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                            File path = (File) getpath.invoke(obj_StorageVolume);
                            // 取不到总大小时使用文件系统的总大小
                            if (volumeTotal == 0) {
                                volumeTotal = path.getTotalSpace();
                            }
                            path.getTotalSpace();
                            // Used space is the chosen total minus the path's free space; for
                            // example, a total of 128 GB and 40 GB free add 88 GB used and 128 GB
                            // total. This branch uses getFreeSpace, whereas the pre-23 branch uses
                            // getUsableSpace.
                            usedSpace += volumeTotal - path.getFreeSpace();
                            totalSpace += volumeTotal;
                        }
                    } else if (volumeId == 0) {
                        // A type-0 volume is sized entirely from its own path's filesystem, with
                        // no StorageStatsManager lookup.
                        Method getpath_out = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                        boolean isExsit = (boolean) getpath_out.invoke(obj_StorageVolume);
                        if (isExsit) {
                            Method getOUTpath = obj_StorageVolume.getClass().getDeclaredMethod(StringDecoder.decode(""));
                            File pathout = (File) getOUTpath.invoke(obj_StorageVolume);
                            usedSpace += pathout.getTotalSpace() - pathout.getFreeSpace();
                            totalSpace += pathout.getTotalSpace();
                        }
                    }
                }
                long[] size = new long[2];
                size[0] = usedSpace;
                size[1] = totalSpace;
                return size;
            } catch (SecurityException e) {
                return new long[2];
            } catch (Exception e) {
                e.printStackTrace();
                probeExternalStorage();
                return new long[2];
            }
        }
        // Reached only when the pre-23 branch caught one of its reflection exceptions.
        return new long[2];
    }

    public static Bitmap captureViewBitmap(View view) {
        // A null view gives a null bitmap.
        if (view == null) return null;
        // Measuring with UNSPECIFIED on both axes lets the view take its own desired size
        // regardless of any parent, and the layout at the origin fixes those bounds before the
        // drawing cache renders them.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 构建绘图缓存
        view.buildDrawingCache();
        // 返回这个缓存视图
        return view.getDrawingCache();
    }
}
