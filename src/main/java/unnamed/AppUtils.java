/*
 * Static helpers over PackageManager. They list non-system installed packages, map a category
 * string to a localized label by substring match, test the system flag, and load an app icon by
 * package name. Each method takes a Context and keeps no state between calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    static {
        StringDecoder.decode("");
    }

    /**
     * 获取用户安装的应用列表（排除系统应用）
     * @param context 上下文
     * @return 用户安装的应用列表
     */
    public static List<PackageInfo> getUserPackages(Context context) {
        List<PackageInfo> userPackages = new ArrayList<>();

        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA also loads each package's meta-data bundle, which the filter below
            // does not need but callers may read.
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

            for (PackageInfo packageInfo : packages) {
                // 过滤掉系统应用和null值
                if (packageInfo != null && packageInfo.applicationInfo != null && !isSystemApp(packageInfo)) {
                    userPackages.add(packageInfo);
                }
            }

            Log.d(StringDecoder.decode(""),
                  StringDecoder.decode("") + userPackages.size());

        } catch (RuntimeException e) {
            // 出现运行时异常时返回空列表
            return new ArrayList<>();
        }

        return userPackages;
    }

    /**
     * 获取应用分类标签
     * @param context 上下文
     * @param category 分类标识
     * @return 分类标签
     */
    public static String getCategoryLabel(Context context, String category) {
        // Both null and "" return an empty label.
        if (TextUtils.isEmpty(category)) {
            return "";
        }

        // The checks run in order and the first substring that matches wins, so reordering them
        // changes the label for categories that match more than one. A category that matches none
        // also gets "".
        if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.a);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.g);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.f);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.j);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.k);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.i);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.e);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.h);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.m);
        } else if (category.contains(StringDecoder.decode(""))) {
            return context.getString(R.string.l);
        }

        return "";
    }

    /**
     * 检查是否为系统应用
     * @param packageInfo 应用包信息
     * @return 是否为系统应用
     */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        // Tests the FLAG_SYSTEM bit. Preinstalled apps that have since been updated still carry
        // it, so they are excluded as system apps too.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 通过包名获取应用图标
     * @param context 上下文
     * @param packageName 包名
     * @return 应用图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Drawable appIcon = null;

        try {
            // An unknown package name is caught and the icon stays null, so callers must handle a
            // null Drawable.
            ApplicationInfo appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
            appIcon = appInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }
}
