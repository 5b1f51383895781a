/*
 * Keeps a LitePal table of apps for notification handling. The constructor loads a whitelist of
 * package names from a string-array resource. scanApps turns resolved activities into rows marked
 * white when their package is in that list. It skips this app's package and two more, drops
 * repeated packages, then saves the batch. getApps reads every row, ordering white apps first and
 * the rest by label. Other methods query, flip or delete rows by package. scanApps and deleteApps
 * are synchronized on the manager instance.
 */
package com.calteno.explore.data.db.notificationcleaner;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class NotificationAppManager {

    private Context        context;
    private PackageManager packageManager;
    /**
     * Filled once in the constructor. Lookups are linear list scans.
     */
    List<String> whitelist = new ArrayList<>();

    public NotificationAppManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        String[] white = context.getResources().getStringArray(R.array.f);
        Collections.addAll(whitelist, white);
    }

    private boolean isWhitelisted(String packageName) {
        return this.whitelist.contains(packageName);
    }

    /**
     * Keeps the first row seen for each package. Example: [a(first), b, a(second)] gives a(first)
     * and b. Output order follows HashMap iteration, not input order.
     */
    private List<NotificationAppInfo> dedupeByPackage(List<NotificationAppInfo> list) {
        HashMap<String, NotificationAppInfo> dedupeMap = new HashMap<>();
        for (NotificationAppInfo ai : list) {
            if (!dedupeMap.containsKey(ai.getPackageName())) {
                dedupeMap.put(ai.getPackageName(), ai);
            }
        }
        List<NotificationAppInfo> result = new ArrayList<>();
        for (Map.Entry<String, NotificationAppInfo> kvp : dedupeMap.entrySet()) {
            result.add(kvp.getValue());
        }
        return result;
    }

    public synchronized void deleteApps(List<NotificationAppInfo> mShowedData) {
        for (NotificationAppInfo i : mShowedData) {
            // One deleteAll call per item, removing every row that matches that item's package.
            DataSupport.deleteAll(NotificationAppInfo.class,
                    StringDecoder.decode(""), i.getPackageName());
        }
    }

    /**
     * Returns 0 when both are white, either is null, or a non-white name is null. Collections.sort
     * is stable, so such pairs keep their stored order. String.compareTo is case-sensitive: "Zeta"
     * sorts before "alpha".
     */
    private Comparator<NotificationAppInfo> appOrder = (p1, p2) -> {
        // White-listed apps first.
        if (p1 != null && p2 != null) {
            if (p1.isWhite() && !p2.isWhite()) {
                return -1;
            } else if (!p1.isWhite() && p2.isWhite()) {
                return 1;
            } else if (!p1.isWhite() && !p2.isWhite()) {
                if (p1.getAppName() != null && p2.getAppName() != null)
                    // Unlisted apps will be sorted by their name.
                    return p1.getAppName().compareTo(p2.getAppName());
                else return 0;
            } else return 0;
        } else return 0;
    };

    public List<NotificationAppInfo> getApps() {
        List<NotificationAppInfo> AppList = DataSupport.findAll(NotificationAppInfo.class);
        if (AppList != null && appOrder != null) {
            Collections.sort(AppList, appOrder);
        }
        return AppList;
    }

    /**
     * A NameNotFoundException from any entry leaves the method before saveAll, so nothing from
     * that scan is stored.
     */
    public synchronized void scanApps(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {
        List<NotificationAppInfo> resultList = new ArrayList<>();
        for (ResolveInfo info : resolveInfos) {
            boolean isWhitelisted = isWhitelisted(info.activityInfo.packageName);
            NotificationAppInfo appInfo = new NotificationAppInfo(info.activityInfo.packageName, isWhitelisted);
            // This lookup runs before the skip check, so even the skipped packages must resolve.
            ApplicationInfo ai = packageManager.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            String appName = packageManager.getApplicationLabel(ai).toString();
            // filter apps
            if (appInfo.getPackageName().equals(context.getPackageName())
                    || appInfo.getPackageName().equals(StringDecoder.decode(""))
                    || appInfo.getPackageName().equals(StringDecoder.decode(""))) {
                continue;
            }
            if (isWhitelisted) {
                appInfo.setIsWhite(true);
            } else {
                appInfo.setIsWhite(false);
            }
            appInfo.setAppName(appName);
            resultList.add(appInfo);
        }
        // remove duplicated apps
        resultList = dedupeByPackage(resultList);
        DataSupport.saveAll(resultList);
    }

    public boolean isWhiteListed(String pkg) {
        List<NotificationAppInfo> appInfos = DataSupport.where(
                StringDecoder.decode(""), pkg).find(NotificationAppInfo.class);
        // True if any stored row for the package is white, false when there are no rows at all.
        for (NotificationAppInfo appInfo : appInfos)
            if (appInfo.isWhite()) {
                return true;
            }
        return false;
    }

    public void setWhite(String packageName, boolean whited) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), whited);
        try {
            DataSupport.updateAll(NotificationAppInfo.class, values, StringDecoder.decode(""), packageName);
        } catch (DataSupportException e) {
            // the hidden where clause has no '?' for the package name: LitePal refuses it
        }
    }

}
