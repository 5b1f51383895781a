/*
 * Scans the device for apps and reports each one, with a size figure, to a registered ScanListener
 * while collecting the results in one shared list. init stores the application context and the
 * system services; refresh then starts a LoadAppsThread whose run method picks a source by API
 * level. On API 26 and above it uses usage stats aggregated over the last day. On API 24 and 25 it
 * uses running services, and below that ProcessReader's process list. On API 26 and above, an
 * unreadable or empty usage map falls back to loadLaunchableApps, which lists launchable
 * activities instead. The listener gets onScanFinish before any app, onAppScanned for each kept
 * app and onScanStart when the pass ends.
 */
package com.calteno.explore.data.memorymodel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.process.models.AndroidAppProcess;
import unnamed.DeviceUtils2;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.explore.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import com.file.discoverer.util.HandlerUtils;
import unnamed.ProcessReader;

/**
 * Each tracker keeps its own context, services, listener and result lists, so whichever instance
 * runs refresh must have had init and setListener called on it.
 */
public class AppUsageTracker {
    /**
     * Log tag shared by the tracker's own debug and error calls.
     */
    public static final String TAG = StringDecoder.decode("");
    public static final AppUsageTracker fallbackInstance;
    public static final AppUsageTracker instance;
    /**
     * getMemoryInfo reuses this one object, so every caller holds the same instance and sees it
     * overwritten on the next call.
     */
    private ActivityManager.MemoryInfo memoryInfo;
    /**
     * Filled only by loadLaunchableApps, which clears it first; accepted launchable apps go here
     * even when no listener is set.
     */
    private ArrayList<RunningAppInfo> candidateApps = new ArrayList();
    private Context context;
    /**
     * Cleared when RefreshMessageCallback receives message code 65537.
     */
    private boolean refreshing;
    /**
     * Cleared at the start of each scan and appended to from the scan thread; getRunningApps hands
     * out this same list, so readers see it change while a scan runs.
     */
    private ArrayList<RunningAppInfo> runningApps = new ArrayList();
    /**
     * If this is null when a scan starts, LoadAppsThread.run returns without scanning; apps are
     * only added to runningApps while it is set.
     */
    private ScanListener listener;
    /**
     * Most recent scan thread; refresh replaces it on every call.
     */
    private LoadAppsThread loadThread;
    private Runnable refreshTask = new Runnable() {
        public void run() {
            // Reposts itself through HandlerUtils every 5000 ms; run has no stop condition of its
            // own, so once posted it keeps rescheduling.
            HandlerUtils.postDelayed(AppUsageTracker.this.refreshTask, 5000L);
        }
    };
    private ActivityManager activityManager;
    /**
     * Handler callback that watches for message code 65537.
     */
    class RefreshMessageCallback implements Handler.Callback {
        public boolean handleMessage(Message message) {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + message.what);
            if ((message != null) && (message.what == 65537)) {
                AppUsageTracker.this.refreshing = false;
            }
            // Returning false means the Handler still passes the message on to its own
            // handleMessage after this callback.
            return false;
        }
    }
    private PackageManager packageManager;
    private AppUsageTracker() {
    }
    /**
     * Flag 128 is PackageManager.GET_META_DATA; any Throwable, such as NameNotFoundException for
     * an uninstalled package, yields null, which the process branches log and skip.
     */
    private ApplicationInfo findApplicationInfo(String packageName) {
        try {
            return this.packageManager.getApplicationInfo(packageName, 128);
        } catch (Throwable throwable) {
        }
        return null;
    }
    /**
     * Returns a fresh tracker unrelated to instance and fallbackInstance, so it needs its own init
     * and listener.
     */
    public static AppUsageTracker newInstance() {
        return new AppUsageTracker();
    }
    /**
     * Lazily creates one MemoryInfo, refills it from ActivityManager on every call and returns it;
     * before init, or when the query throws, the object keeps its previous or default values.
     */
    public ActivityManager.MemoryInfo getMemoryInfo() {
        if (this.memoryInfo == null) {
            this.memoryInfo = new ActivityManager.MemoryInfo();
        }
        if (this.activityManager != null) try {
            this.activityManager.getMemoryInfo(this.memoryInfo);
        } catch (Exception exception) {
            AppLogger.debug(TAG, StringDecoder.decode("") + exception.toString());
        }
        return this.memoryInfo;
    }
    /**
     * Returns the live list rather than a copy, so its contents belong to whichever scan thread
     * last cleared it.
     */
    public ArrayList<RunningAppInfo> getRunningApps() {
        return this.runningApps;
    }
    /**
     * Starts a new background scan; calling it before init throws IllegalStateException because
     * the context is still null.
     */
    public void refresh() {
        if (this.context == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        LoadAppsThread localLoadAppsThread;
        if (this.loadThread != null) {
            // barrier only enters and leaves the old thread's monitor, so this waits while that
            // thread is inside one of its blocks synchronized on itself; the old thread is not
            // stopped and can keep running alongside the new one.
            this.loadThread.barrier();
            this.loadThread = null;
        }
        this.loadThread = new LoadAppsThread();
        localLoadAppsThread = this.loadThread;
        // run executes on the new thread, so listener callbacks arrive off the caller's thread.
        localLoadAppsThread.start();
    }
    /**
     * Must run before refresh; a null context throws IllegalArgumentException.
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Keeping the application context means the tracker does not hold on to the activity or
        // other short-lived context passed in.
        this.context = context.getApplicationContext();
        this.activityManager = ContextCompat.getSystemService(context, ActivityManager.class); // its hidden name is empty
        this.packageManager = context.getPackageManager();
        // The Handler is bound to the calling thread's Looper, so RefreshMessageCallback runs on
        // that thread.
        new Handler(Looper.myLooper(), new RefreshMessageCallback());
    }
    /**
     * Builds entries from an activity query instead of from processes; before init packageManager
     * is null and the method returns without touching either list.
     */
    public void loadLaunchableApps() {
        List<ResolveInfo> candidates = null;
        if (this.packageManager == null) {
            return;
        }
        if (this.candidateApps != null) {
            this.candidateApps.clear();
        }
        // Action and category come from StringDecoder; flag 0 in the query below returns every
        // matching activity.
        Intent intent = new Intent(StringDecoder.decode(""), null);
        intent.addCategory(StringDecoder.decode(""));
        try {
            // A failed query is logged and leaves candidates null, so the method ends with
            // candidateApps empty.
            candidates = this.packageManager.queryIntentActivities(intent, 0);
        } catch (Exception exception) {
            AppLogger.error(TAG, StringDecoder.decode("") + exception.toString());
        }
        if ((candidates != null) && (candidates.size() > 0)) {
            for (ResolveInfo candidate : candidates) {
                // Exclusion is decided separately for each candidate
                int i = 0;
                // Marks the candidate excluded when its package is one of five fixed names or the
                // app's own package. It is also excluded when it has a fixed prefix, splits into
                // fewer than two parts on the StringDecoder separator, or contains either of two
                // fixed substrings. A null activityInfo or package name leaves i at 0.
                if (candidate.activityInfo != null && candidate.activityInfo.packageName != null
                        && (StringDecoder.decode("").equals(candidate.activityInfo.packageName) ||
                        StringDecoder.decode("").equals(candidate.activityInfo.packageName) ||
                        StringDecoder.decode("").equals(candidate.activityInfo.packageName) ||
                        StringDecoder.decode("").equals(candidate.activityInfo.packageName) ||
                        StringDecoder.decode("").equals(candidate.activityInfo.packageName) ||
                        this.context.getPackageName().equals(candidate.activityInfo.packageName) ||
                        candidate.activityInfo.packageName.startsWith(StringDecoder.decode("")) ||
                        candidate.activityInfo.packageName.split(StringDecoder.decode("")).length < 2 ||
                        candidate.activityInfo.packageName.contains(StringDecoder.decode("")) ||
                        candidate.activityInfo.packageName.contains(StringDecoder.decode("")))) {
                    i = 1;
                }
                int j;
                if (i == 0) {
                    j = 0;
                    try {
                        long appBytes = 0L;
                        // StorageStats exists only from API 26; on older versions appBytes stays 0
                        // and the app is listed with size 0.
                        if (Build.VERSION.SDK_INT >= 26) {
                            appBytes = ((StorageStats) StorageUtils.queryStorageStats(this.context, candidate.activityInfo.packageName).get(0)).getAppBytes();
                        }
                        // Size is kept in units of 1000 bytes, truncated: 2,500,000 app bytes give
                        // 2500 and anything under 1000 bytes gives 0; an exception in the query
                        // leaves j at 0 and the app is still added.
                        j = (int) (appBytes / 1000L);
                        AppLogger.debug(TAG, StringDecoder.decode("") + j);
                    } catch (Exception exception) {
                    }
                    // A single pid slot left at 0, since these entries come from installed
                    // activities, not from running processes.
                    int[] pids = new int[1];
                    // Entries are only built while DeviceUtils2.isAllowed(80) returns true;
                    // otherwise the loop adds nothing to either list.
                    if (DeviceUtils2.isAllowed(80) && this.candidateApps != null) {
                        RunningAppInfo runningAppInfo = new RunningAppInfo(pids, candidate.activityInfo.applicationInfo.uid, candidate.activityInfo.packageName, String.valueOf(candidate.loadLabel(this.packageManager)), j, candidate.activityInfo.loadIcon(this.packageManager), candidate.activityInfo.applicationInfo);
                        // candidateApps gets every built entry, while the listener and runningApps
                        // only see it when a listener is set.
                        this.candidateApps.add(runningAppInfo);
                        // This block locks the tracker itself, whereas the scan thread's blocks
                        // lock the thread object or the runningApps list.
                        synchronized (this) {
                            if (this.listener != null) {
                                this.listener.onAppScanned(runningAppInfo);
                                this.runningApps.add(runningAppInfo);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Must be set before refresh: with no listener, the next scan returns right after clearing
     * runningApps.
     */
    public void setListener(ScanListener paramScanActivity) {
        this.listener = paramScanActivity;
    }
    /**
     * One scan pass; refresh creates and starts a new one each time.
     */
    private final class LoadAppsThread extends Thread {
        public LoadAppsThread() {
            new HashMap<>();
        }

        /**
         * Returns as soon as it has acquired and released this thread's monitor.
         */
        public void barrier() {
            synchronized (this) {
                return;
            }
        }

        @SuppressLint("NewApi")
        public void run() {
            // Priority 10 is THREAD_PRIORITY_BACKGROUND, which keeps the scan below normal
            // foreground work.
            android.os.Process.setThreadPriority(10);
            // Cleared before the listener check, so even a scan with no listener empties the
            // previous results.
            AppUsageTracker.this.runningApps.clear();
            // Sends onScanFinish before any app is scanned; every branch below sends onScanStart
            // once its pass is over.
            synchronized (this) {
                if (AppUsageTracker.this.listener == null) {
                    return;
                } else {
                    AppUsageTracker.this.listener.onScanFinish();
                }
            }
            // StorageStats, used below for app sizes, also needs API 26, so this branch and the
            // size query share the same floor.
            if (Build.VERSION.SDK_INT >= 26) {
                long now = System.currentTimeMillis();
                // usage over the last 24 hours
                long since = now - 86400000L;
                // Stays null when NotificationUtils.canReadUsageStats reports no access, which
                // sends the scan to the launcher-list fallback.
                Map<String, UsageStats> usageStatsMap = null;
                if (NotificationUtils.canReadUsageStats(AppUsageTracker.this.context)) {
                    usageStatsMap = ((UsageStatsManager) AppUsageTracker.this.context.getSystemService(StringDecoder.decode("")))
                            .queryAndAggregateUsageStats(since, now);
                }
                if (usageStatsMap == null || usageStatsMap.isEmpty()) {
                    // loadLaunchableApps notifies the listener and fills runningApps itself, after
                    // which onScanStart ends the pass.
                    AppUsageTracker.this.loadLaunchableApps();
                    synchronized (this) {
                        if (AppUsageTracker.this.listener != null) {
                            AppUsageTracker.this.listener.onScanStart();
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                    return;
                }
                for (Map.Entry<String, UsageStats> entry : usageStatsMap.entrySet()) {
                    UsageStats usageStats = entry.getValue();
                    String packageName = usageStats.getPackageName();
                    ApplicationInfo applicationInfo = null;
                    try {
                        // Flags 0; an uninstalled package throws NameNotFoundException, leaves
                        // applicationInfo null and is logged and skipped.
                        applicationInfo = AppUsageTracker.this.packageManager.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException exception) {
                    }
                    if (applicationInfo == null) {
                        AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + packageName + StringDecoder.decode(""));
                        continue;
                    }
                    int i = 0;
                    try {
                        // Two int fields are read from UsageStats by reflection; a missing or
                        // inaccessible field leaves the value at 0.
                        i = UsageStats.class.getField(StringDecoder.decode("")).getInt(usageStats);
                    } catch (Exception exception) {
                    }
                    int j = 0;
                    try {
                        j = UsageStats.class.getField(StringDecoder.decode("")).getInt(usageStats);
                    } catch (Exception exception) {
                    }
                    long firstTimeStamp = usageStats.getFirstTimeStamp();
                    long lastTimeStamp = usageStats.getLastTimeStamp();
                    long totalTimeInForeground = usageStats.getTotalTimeInForeground();
                    AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + packageName + StringDecoder.decode("") + j + StringDecoder.decode("") + i + StringDecoder.decode("") + firstTimeStamp + StringDecoder.decode("") + lastTimeStamp + StringDecoder.decode("") + totalTimeInForeground);
                    // The package that resolves this intent is added to the shared WhitelistStore
                    // on every loop pass, so it is skipped below along with anything already
                    // whitelisted.
                    WhitelistStore whitelistStore = WhitelistManager.DEFAULT;
                    Intent resolveIntent = new Intent(StringDecoder.decode(""));
                    resolveIntent.addCategory(StringDecoder.decode(""));
                    // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that
                    // accept the default category are resolved.
                    ResolveInfo resolveInfo = AppUsageTracker.this.packageManager.resolveActivity(resolveIntent, 65536);
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        whitelistStore.addToWhitelist(resolveInfo.activityInfo.packageName);
                    }
                    // Applies the same name filters as loadLaunchableApps, plus the whitelist and
                    // the two reflected counts. For example, j = 3 with i = 0 keeps the package,
                    // while j = 0 with i = 0 drops it. If both reflective reads fail, every
                    // package is dropped this way.
                    if (StringDecoder.decode("").equals(packageName) ||
                            StringDecoder.decode("").equals(packageName) ||
                            StringDecoder.decode("").equals(packageName) ||
                            StringDecoder.decode("").equals(packageName) ||
                            StringDecoder.decode("").equals(packageName) || AppUsageTracker.this.context.getPackageName().equals(packageName) || packageName.startsWith(StringDecoder.decode("")) || packageName.split(StringDecoder.decode("")).length < 2 || packageName.contains(StringDecoder.decode("")) || packageName.contains(StringDecoder.decode("")) || whitelistStore.isWhitelisted(packageName) || (j <= 0 && i == 0)) continue;
                    String label;
                    // When loadLabel yields null, the package name serves as the label.
                    CharSequence labelText = applicationInfo.loadLabel(AppUsageTracker.this.packageManager);
                    if (labelText != null) {
                        label = labelText.toString();
                    } else {
                        label = packageName;
                    }
                    int m = 0;
                    try {
                        // Size in units of 1000 bytes with the same truncation as in
                        // loadLaunchableApps, for example 48,000,000 bytes give 48000.
                        long appBytes = ((StorageStats) StorageUtils.queryStorageStats(AppUsageTracker.this.context, packageName).get(0)).getAppBytes();
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + appBytes);
                        m = (int) (appBytes / 1000L);
                    } catch (Exception exception) {
                    }
                    int[] pids = new int[1];
                    // Unlike the launcher fallback, a size of 0, whether from an app under 1000
                    // bytes or a failed stats query, drops the package.
                    if (m != 0)
                        try {
                            RunningAppInfo runningAppInfo = new RunningAppInfo(pids, applicationInfo.uid, packageName, label, m, AppUsageTracker.this.packageManager.getApplicationIcon(applicationInfo), applicationInfo);
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + runningAppInfo);
                            // In this branch the lock is the runningApps list, while the other
                            // branches lock the thread object.
                            ArrayList<RunningAppInfo> lock = AppUsageTracker.this.runningApps;
                            synchronized (lock)
                            {
                                if (AppUsageTracker.this.listener != null) {
                                    AppUsageTracker.this.listener.onAppScanned(runningAppInfo);
                                    AppUsageTracker.this.runningApps.add(runningAppInfo);
                                }
                            }
                        } catch (Exception exception) {
                            AppLogger.error(StringDecoder.decode(""), exception.toString());
                        }
                }
                // Sent once after every usage entry has been processed, even if none were added.
                synchronized (this) {
                    if (AppUsageTracker.this.listener != null) {
                        AppUsageTracker.this.listener.onScanStart();
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else if (Build.VERSION.SDK_INT > 23) {
                List<ProcessEntry> processEntries = new ArrayList<>();
                ActivityManager serviceManager = (ActivityManager) AppUsageTracker.this.context.getSystemService(StringDecoder.decode(""));
                // Integer.MAX_VALUE asks for every running service without a cap.
                List<ActivityManager.RunningServiceInfo> runningServices = serviceManager.getRunningServices(Integer.MAX_VALUE);
                List<String> seenProcesses = new ArrayList<>();
                if (runningServices != null && runningServices.size() > 0) {
                    for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                        // Only the first service seen in each process is kept, so a process
                        // hosting several services yields one entry with that service's pid, uid
                        // and package name.
                        if (seenProcesses.contains(serviceInfo.process)) continue;
                        seenProcesses.add(serviceInfo.process);
                        processEntries.add(new ProcessEntry(serviceInfo.pid, serviceInfo.uid, serviceInfo.service.getPackageName()));
                    }
                }
                WhitelistStore whitelistStore = WhitelistManager.DEFAULT;
                Intent resolveIntent = new Intent(StringDecoder.decode(""));
                resolveIntent.addCategory(StringDecoder.decode(""));
                ResolveInfo resolveInfo = AppUsageTracker.this.packageManager.resolveActivity(resolveIntent, 65536);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    whitelistStore.addToWhitelist(resolveInfo.activityInfo.packageName);
                }
                // Groups entries by uid so that an app running in several processes becomes one
                // RunningAppInfo carrying all their pids.
                SparseArray<List<ProcessEntry>> entriesByUid = new SparseArray<>();
                if (processEntries.size() > 0) {
                    for (int k = 0; k < processEntries.size(); k++) {
                        ProcessEntry processEntry = processEntries.get(k);
                        // put runs every time because a newly created list has to be stored; for
                        // an existing group it stores the same list again.
                        List<ProcessEntry> group = entriesByUid.get(processEntry.uid);
                        if (group == null) group = new ArrayList<>();
                        group.add(processEntry);
                        entriesByUid.put(processEntry.uid, group);
                    }
                }
                if (entriesByUid.size() > 0) {
                    for (int k = 0; k < entriesByUid.size(); k++) {
                        List<ProcessEntry> group = entriesByUid.get(entriesByUid.keyAt(k));
                        if (group == null || group.isEmpty()) {
                            continue;
                        }
                        // The first entry of each group supplies the name and uid used for
                        // filtering, lookup and the reported entry.
                        ProcessEntry firstEntry = group.get(0);
                        String name = firstEntry.getName();
                        // Uids below 10000 (Process.FIRST_APPLICATION_UID) belong to system
                        // processes and are skipped. The fixed names, the own package, the fixed
                        // prefix and whitelisted names are skipped as well.
                        if (firstEntry.uid < 10000 ||
                                StringDecoder.decode("").equals(name) ||
                                StringDecoder.decode("").equals(name) ||
                                StringDecoder.decode("").equals(name) ||
                                StringDecoder.decode("").equals(name) ||
                                StringDecoder.decode("").equals(name) || AppUsageTracker.this.context.getPackageName().equals(name) || name.startsWith(StringDecoder.decode("")) || whitelistStore.isWhitelisted(name)) {
                            continue;
                        }
                        ApplicationInfo applicationInfo = AppUsageTracker.this.findApplicationInfo(name);
                        if (applicationInfo == null) {
                            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode(""));
                        } else {
                            String label = name;
                            CharSequence labelText = applicationInfo.loadLabel(AppUsageTracker.this.packageManager);
                            if (labelText != null) label = labelText.toString();
                            // One pid per grouped entry, in the order the entries were added.
                            int[] pids = new int[group.size()];
                            for (int p = 0; p < group.size(); p++) {
                                pids[p] = group.get(p).pid;
                            }
                            int m = 0;
                            Debug.MemoryInfo[] memoryInfos;
                            // Sums total PSS, which is in kilobytes, over every pid of the app:
                            // processes at 12,000 KB and 8,000 KB give m = 20,000. Null array
                            // slots are skipped.
                            if (serviceManager != null
                                    && (memoryInfos = serviceManager.getProcessMemoryInfo(pids)) != null
                                    && memoryInfos.length > 0) {
                                for (Debug.MemoryInfo processMemory : memoryInfos) {
                                    if (processMemory != null) {
                                        m += processMemory.getTotalPss();
                                    }
                                }
                            }
                            // An app whose memory query returns nothing or sums to 0 is not
                            // reported.
                            if (m != 0) {
                                try {
                                    RunningAppInfo runningAppInfo = new RunningAppInfo(pids, firstEntry.uid, name, label, m, AppUsageTracker.this.packageManager.getApplicationIcon(applicationInfo), applicationInfo);
                                    synchronized (this) {
                                        if (AppUsageTracker.this.listener != null) {
                                            AppUsageTracker.this.listener.onAppScanned(runningAppInfo);
                                            AppUsageTracker.this.runningApps.add(runningAppInfo);
                                        }
                                    }
                                } catch (Exception exception) {
                                    AppLogger.error(StringDecoder.decode(""), exception.toString());
                                }
                            }
                        }
                    }
                }
                // Sent once after all uid groups are processed, even if none were reported.
                synchronized (this) {
                    if (AppUsageTracker.this.listener != null) {
                        AppUsageTracker.this.listener.onScanStart();
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else {
                // Below API 24, app processes come from ProcessReader, and the time the read took
                // is logged.
                long startTime = System.currentTimeMillis();
                List<AndroidAppProcess> processes = ProcessReader.readAppProcesses();
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - startTime) + StringDecoder.decode(""));
                // With no process list the pass ends at once with onScanStart.
                if (processes == null) {
                    synchronized (this) {
                        if (AppUsageTracker.this.listener != null) {
                            AppUsageTracker.this.listener.onScanStart();
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                    return;
                }
                WhitelistStore whitelistStore = WhitelistManager.DEFAULT;
                Intent resolveIntent = new Intent(StringDecoder.decode(""));
                resolveIntent.addCategory(StringDecoder.decode(""));
                ResolveInfo resolveInfo = AppUsageTracker.this.packageManager.resolveActivity(resolveIntent, 65536);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    whitelistStore.addToWhitelist(resolveInfo.activityInfo.packageName);
                }
                // Groups processes by uid as the service branch does, so an app with several
                // processes is reported once.
                SparseArray<List<AndroidAppProcess>> processesByUid = new SparseArray<>();
                int n;
                for (n = 0; n < processes.size(); n++) {
                    AndroidAppProcess process = processes.get(n);
                    List<AndroidAppProcess> group = processesByUid.get(process.uid);
                    if (group == null) {
                        group = new ArrayList<>();
                    }
                    group.add(process);
                    processesByUid.put(process.uid, group);
                }
                for (n = 0; n < processesByUid.size(); n++) {
                    List<AndroidAppProcess> group = processesByUid.get(processesByUid.keyAt(n));
                    if (group == null || group.isEmpty()) continue;
                    AndroidAppProcess firstProcess = group.get(0);
                    String name = firstProcess.getProcessName();
                    // Same filter as the service branch written as a positive test: app uids of
                    // 10000 and up whose process name is neither excluded nor whitelisted.
                    if (firstProcess.uid >= 10000 && !StringDecoder.decode("").equals(name) && !StringDecoder.decode("").equals(name) && !StringDecoder.decode("").equals(name) && !StringDecoder.decode("").equals(name) && !StringDecoder.decode("").equals(name) && !AppUsageTracker.this.context.getPackageName().equals(name) && !name.startsWith(StringDecoder.decode("")) && !whitelistStore.isWhitelisted(name)) {
                        ApplicationInfo applicationInfo = AppUsageTracker.this.findApplicationInfo(name);
                        if (applicationInfo == null) {
                            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode(""));
                        } else {
                            String label = name;
                            CharSequence labelText = applicationInfo.loadLabel(AppUsageTracker.this.packageManager);
                            if (labelText != null) {
                                label = labelText.toString();
                            }
                            int m = 0;
                            // One pid per process in the group, in ProcessReader's order.
                            int[] pids = new int[group.size()];
                            for (int p = 0; p < group.size(); p++) {
                                pids[p] = group.get(p).pid;
                            }
                            // Uses the ActivityManager stored by init; when it is null, m stays 0.
                            if (AppUsageTracker.this.activityManager != null) {
                                Debug.MemoryInfo[] memoryInfos = AppUsageTracker.this.activityManager.getProcessMemoryInfo(pids);
                                if (memoryInfos != null || memoryInfos.length > 0) {
                                    for (Debug.MemoryInfo processMemory : memoryInfos) {
                                        m += processMemory.getTotalPss();
                                    }
                                }
                            }
                            // Unlike the other branches there is no m != 0 check, so an app whose
                            // memory sum is 0 is still reported.
                            try {
                                RunningAppInfo runningAppInfo = new RunningAppInfo(pids, firstProcess.uid, name, label, m, AppUsageTracker.this.packageManager.getApplicationIcon(applicationInfo), applicationInfo);
                                synchronized (this) {
                                    if (AppUsageTracker.this.listener != null) {
                                        AppUsageTracker.this.listener.onAppScanned(runningAppInfo);
                                        AppUsageTracker.this.runningApps.add(runningAppInfo);
                                    }
                                }
                            } catch (Exception exception) {
                                AppLogger.error(StringDecoder.decode(""), exception.toString());
                            }
                        }
                    }
                }
                // Sent once after all uid groups are processed, closing this branch like the
                // others.
                synchronized (this) {
                    if (AppUsageTracker.this.listener != null) {
                        AppUsageTracker.this.listener.onScanStart();
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
        }
    }
    static {
        // Both shared instances are built when the class loads; neither has a context or services
        // until init is called on it.
        instance = new AppUsageTracker();
        fallbackInstance = new AppUsageTracker();
    }
}
