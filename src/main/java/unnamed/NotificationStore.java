/*
 * Holds an in-memory list of notification records in a lazily created singleton and informs three
 * listener lists when records are added or updated, removed, or reloaded. Add and update touch the
 * list under its own lock, then persist the record through its saveOrUpdate or update call, then
 * call update listeners. loadAll fills or replaces the list from the database asynchronously and
 * then calls refresh listeners. syncInstalledApps separately compares the activities the package
 * manager resolves with the apps NotificationAppManager has stored, scanning new packages and
 * deleting vanished ones.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppInfo;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppManager;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class NotificationStore {

    public static final String TAG = "tt";

    // Taken from the static application context when the singleton is created
    private Context context = context2;

    /**
     * Sorted by post time, newest first, after each update and load. addNotification appends
     * without sorting.
     */
    private List<NotificationInfo> notifications;
    private ArrayList<NotificationUpdatedListener> updateListeners;
    private ArrayList<RefreshListener> refreshListeners;
    private ArrayList<NotificationRemovedListener> removeListeners;

    private Comparator<NotificationInfo> comparator;
    private PackageManager packageManager;

    /**
     * Written on every getInstance call. Only the value present when Holder is first loaded
     * reaches the instance's context field, so later calls change this static but not the
     * singleton.
     */
    private static Context context2;


    /**
     * The assignment happens before Holder.INSTANCE is read, so on the first call the
     * constructor's field initializer sees this application context.
     */
    public static NotificationStore getInstance(Context context) {
        context2 = context.getApplicationContext(); // 设置静态至全局变量中
        return Holder.INSTANCE;
    }

    private NotificationStore() {
        initLists();
    }

    private void initLists() {
        notifications = new LinkedList<>();
        updateListeners = new ArrayList<>();
        refreshListeners = new ArrayList<>();
        removeListeners = new ArrayList<>();
        // Descending order: for post times 200 and 100 it returns -1, so 200 comes first.
        // Comparing with > and < instead of subtracting keeps large values from overflowing the
        // result.
        comparator = (info, info1) -> {
            //按照推送时间降序排序
            if (info.getPostTime() > info1.getPostTime()) {
                return -1;
            } else if (info.getPostTime() < info1.getPostTime()) {
                return 1;
            }
            return 0;
        };
    }

    /**
     * Class initialization of Holder creates the instance once, on first access, without explicit
     * locking.
     */
    private static class Holder {
        public static NotificationStore INSTANCE = new NotificationStore();
    }


    /**
     * Called by loadAll when the list already has entries. For each current record, the first
     * loaded record with the same id and target package takes over its pendingIntent. The list's
     * contents are then replaced by the loaded records. The work grows with current times loaded
     * entries.
     */
    private void mergePendingIntents(List<NotificationInfo> list) {
        for (NotificationInfo oldNotificationInfo : notifications) {
            for (NotificationInfo newNotificationInfo : list) {
                if (oldNotificationInfo.getId() == newNotificationInfo.getId() && oldNotificationInfo.getTargetPackage().equals(newNotificationInfo.getTargetPackage())) {
                    newNotificationInfo.pendingIntent = oldNotificationInfo.pendingIntent;
                    break;
                }
            }
        }
        notifications.clear();
        notifications.addAll(list);
    }

    /**
     * Listeners run on the calling thread while this list's lock is held. A listener that adds or
     * removes update listeners from inside the callback modifies the list during iteration.
     */
    private void notifyUpdated(NotificationInfo notificationInfo) {
        synchronized (updateListeners) {
            for (NotificationUpdatedListener listener : updateListeners) {
                if (listener != null) {
                    listener.onNotificationUpdated(notificationInfo);
                }
            }
        }
    }

    /**
     * Unlike the update and remove loops, this loop does not check entries for null.
     */
    private void notifyRefreshed() {
        synchronized (refreshListeners) {
            for (RefreshListener listener : refreshListeners) {
                listener.onRefresh();
            }
        }
    }

    private void notifyRemoved(NotificationInfo notificationInfo) {
        synchronized (removeListeners) {
            for (NotificationRemovedListener listener : removeListeners) {
                if (listener != null) {
                    listener.onNotificationRemoved(notificationInfo);
                }
            }
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(RefreshListener listener) {
        synchronized (refreshListeners) {
            // ArrayList.remove drops only the first equal entry. A listener added twice therefore
            // stays registered once after one removal.
            if (refreshListeners.contains(listener)) {
                refreshListeners.remove(listener);
            }
        }
    }

    public void addUpdateListener(NotificationUpdatedListener listener) {
        synchronized (updateListeners) {
            updateListeners.add(listener);
        }
    }

    public void addRemovedListener(NotificationRemovedListener listener) {
        synchronized (removeListeners) {
            removeListeners.add(listener);
        }
    }

    public void removeUpdateListener(NotificationUpdatedListener listener) {
        synchronized (updateListeners) {
            if (updateListeners.contains(listener)) {
                updateListeners.remove(listener);
            }
        }
    }

    public void removeRemovedListener(NotificationRemovedListener listener) {
        synchronized (removeListeners) {
            if (removeListeners.contains(listener)) {
                removeListeners.remove(listener);
            }
        }
    }

    /**
     * Returns the live list, not a copy. Writers change it under its own lock, so readers
     * iterating it should synchronize on it too.
     */
    public List<NotificationInfo> getNotifications() {
        return notifications;
    }

    /**
     * Appends without re-sorting. The list stays out of order until the next update or load.
     * Saving and listener calls happen after the lock is released.
     */
    public void addNotification(NotificationInfo notificationInfo) {
        AppLogger.i(TAG, (StringDecoder.decode("")));
        synchronized (notifications) {
            notifications.add(notificationInfo);
        }
        notificationInfo.saveOrUpdate();
        notifyUpdated(notificationInfo);
    }

    /**
     * Matches by id only, whereas mergePendingIntents also compares the target package.
     */
    public void updateNotification(NotificationInfo notificationInfo) {
        AppLogger.i(TAG, StringDecoder.decode(""));
        synchronized (notifications) {
            NotificationInfo oldNotification = null;
            for (NotificationInfo info : notifications) {
                if (info.getId() == notificationInfo.getId()) {
                    oldNotification = info;
                    break;
                }
            }
            // When no stored record has the id, the list only gets re-sorted, yet the database
            // update and listener call below still run.
            if (oldNotification != null) {
                notifications.remove(oldNotification);
                notifications.add(notificationInfo);
            }
            Collections.sort(notifications, comparator);
        }
        notificationInfo.update(notificationInfo.getId());
        notifyUpdated(notificationInfo);
    }

    /**
     * The stored instance found by id is the one deleted from the database and passed to
     * listeners, not the argument. Remove listeners run while the notifications lock is still
     * held, unlike the listeners in add and update.
     */
    public void deleteNotification(NotificationInfo notificationInfo) {
        synchronized (notifications) {
            NotificationInfo deleteInfo = null;
            for (NotificationInfo info : notifications) {
                if (info.getId() == notificationInfo.getId()) {
                    deleteInfo = info;
                    break;
                }
            }
            if (deleteInfo != null) {
                deleteInfo.delete();
                notifications.remove(deleteInfo);
                notifyRemoved(deleteInfo);
            }
        }
    }

    public void loadAll() {
        // The callback fires when DataSupport's asynchronous query finishes. The unchecked casts
        // rely on the query being for NotificationInfo.
        DataSupport.findAllAsync(NotificationInfo.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                // A null result leaves the list untouched and calls no refresh listeners.
                if (list == null) {
                    return;
                }
                synchronized (notifications) {
                    // An empty list takes the loaded records directly. Otherwise pending intents
                    // are carried over before the contents are replaced.
                    if (notifications.isEmpty()) {
                        notifications.addAll((List<NotificationInfo>) list);
                    } else {
                        mergePendingIntents((List<NotificationInfo>) list);
                    }
                    Collections.sort(notifications, comparator);
                }
                // Refresh listeners are called after the lock is released, on the callback's
                // thread.
                notifyRefreshed();
            }
        });
    }

    /**
     * Exceptions anywhere inside are caught by the outer handler and logged, so none reach the
     * caller.
     */
    public void syncInstalledApps() {

        try {
            packageManager = context.getPackageManager();
            NotificationAppManager notificationAppManager = new NotificationAppManager(context);
            //做一个标志去判断有没有扫描过全部的应用
            boolean isOn = Preferences.getInstance().isSwitchOn();

            if (packageManager != null) {
                List<ResolveInfo> list = null;

                //这里的category这个属性用于限制过滤 Intent
                final Intent mainIntent = new Intent(StringDecoder.decode(""), null);
                mainIntent.addCategory(StringDecoder.decode(""));
                try {
                    // A failed query leaves list null. With the switch on, that makes newApps
                    // empty, so every stored app counts as missing and is passed to deleteApps.
                    list = packageManager.queryIntentActivities(mainIntent, 0);//通过getPackageManager()的queryIntentActivities方法遍历
                } catch (Exception e) {
                    AppLogger.i(TAG, StringDecoder.decode("") + e.toString());
                }


                // While the switch is off, every resolved activity is scanned and the switch is
                // turned on. Later runs only compare against the stored apps.
                if (isOn) { //在开关开启的情况下 运行以下程序

                    //系统数据
                    List<ResolveInfo> newApps = new ArrayList<>();
                    //数据库数据
                    List<NotificationAppInfo> oldApps = notificationAppManager.getApps();


                    if (list != null && list.size() > 0) {
                        for (ResolveInfo resolveInfo : list) {
                            newApps.add(resolveInfo);
                        }
                    }

                    // Example: stored packages {a, b} and resolved {b, c} send c to scanApps here
                    // and a to deleteApps below.
                    if (oldApps != null) {//新安装的,增加,扫描,新增之前未检测的
                        List<ResolveInfo> addApps = new ArrayList<>();
                        HashMap<String, NotificationAppInfo> map = new HashMap<>();
                        if (oldApps.size() > 0) {
                            for (NotificationAppInfo info :
                                    oldApps) {
                                //存入旧数据的包名
                                map.put(info.getPackageName(), info);
                            }
                        }
                        if (newApps.size() > 0) {
                            for (ResolveInfo newApp : newApps) {
                                // Comparison is by package name, so a new package with several
                                // resolved activities adds one ResolveInfo per activity.
                                if (!map.containsKey(newApp.activityInfo.packageName)) {
                                    addApps.add(newApp);
                                }
                            }
                        }
                        try {
                            if (addApps.size() > 0) {
                                //如果有需要增加的，就开始逐一扫描 应用新数据
                                notificationAppManager.scanApps(addApps);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            AppLogger.i(TAG, StringDecoder.decode("") + e.toString());
                        }
                    }
                    if (oldApps != null) {//卸载了的，扫描，从数据库中删除
                        // This addApps holds the stored apps whose package no longer resolves.
                        List<NotificationAppInfo> addApps = new ArrayList<>();
                        HashMap<String, ResolveInfo> map = new HashMap<>();
                        for (ResolveInfo newApp : newApps) {
                            //存入新数据的包名
                            map.put(newApp.activityInfo.packageName, newApp);
                        }
                        if (oldApps != null && oldApps.size() > 0) {
                            for (NotificationAppInfo old : oldApps) {
                                if (!map.containsKey(old.getPackageName())) {
                                    addApps.add(old);
                                }
                            }
                        }
                        if (addApps.size() != 0) { //如果有需要删除的数据，逐一扫描 进行删除完毕数据
                            notificationAppManager.deleteApps(addApps);
                        }
                    }

                } else {
                    // The switch is set before scanning, so a scan that throws is not repeated as
                    // a full scan on the next run.
                    Preferences.getInstance().setSwitch(true);
                    if (list != null && list.size() > 0) {
                        try {
                            notificationAppManager.scanApps(list);
                        } catch (PackageManager.NameNotFoundException e) {
                            AppLogger.i(TAG, StringDecoder.decode("") + e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }
    }


    public interface RefreshListener {
        /**
         * Called after loadAll has filled or replaced the list.
         */
        void onRefresh();
    }

    public interface NotificationUpdatedListener {
        /**
         * Receives the argument passed to addNotification or updateNotification.
         */
        void onNotificationUpdated(NotificationInfo notificationInfo);
    }

    public interface NotificationRemovedListener {
        /**
         * Receives the stored record that deleteNotification removed, with the notifications lock
         * held.
         */
        void onNotificationRemoved(NotificationInfo notificationInfo);
    }
}
