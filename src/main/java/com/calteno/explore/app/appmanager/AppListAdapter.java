/*
 * Adapts the installed-app list from AppDataSource to a RecyclerView, binding each AppEntry to an
 * AppInfoViewHolder row. The constructor attaches to the data source, and requestLoad starts
 * loading and registers with ItemSelectionManager; unregisterObservers undoes both. Callbacks from
 * the source then come back through Listener and Reporter: package events refresh single rows, and
 * load or refresh events rebuild the whole list using the comparator picked by sortMode. In
 * last-used mode, yearly UsageStats are read to fill each entry's launchCount before sorting.
 * Checkbox state in each row mirrors the package set held by ItemSelectionManager.
 */
package com.calteno.explore.app.appmanager;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.appmanager.holder.AppInfoViewHolder;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.mobile.file.master.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppComparators;
import unnamed.AppEntry;
import unnamed.AppFilter;
import unnamed.AppDataSource;
import unnamed.AppLogger;
import unnamed.DeviceUtils2;
import unnamed.ChangeListener;
import unnamed.ItemClickListener;
import unnamed.ItemSelectionManager;
import unnamed.ListenerRef;
import unnamed.Listener;
import unnamed.Reporter;
import unnamed.SelectionListener;

class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Listener, Reporter {

    private static final String TAG = StringDecoder.decode("");
    /**
     * The model itself, used for load, cancel, detach and per-entry detail loading; dataSource is
     * this adapter's handle obtained from it.
     */
    private final AppDataSource appLoader;
    private final ListenerRef dataSource;
    private final AppManagerActivity activity;
    /**
     * Set by requestLoad and cleared only by cancelPendingLoad, so after the first load every
     * later requestLoad only changes the sort order.
     */
    private boolean loading;

    /**
     * Starts at 1, which rebuildList maps to the name comparator.
     */
    private int sortMode = 1;
    private ArrayList<AppEntry> appList;

    /**
     * Stays false until onLoadFinished, and while it is false rebuildList skips rebuilding if the
     * list is empty.
     */
    private boolean loadFinished;

    private ItemClickListener clickListener;
    private ChangeListener changeListener;
    private SelectionListener selectionListener;

    /**
     * The handle from attach supplies the initial list, which may already be empty or partly
     * filled.
     */
    public AppListAdapter(AppDataSource model, AppManagerActivity activity,
                          int sortMode, SelectionListener selectionListener) {
        appLoader = model;
        dataSource = model.attach(this);
        this.activity = activity;
        appList = dataSource.getList();
        this.selectionListener = selectionListener;
    }

    /**
     * Does work only in mode 3 on API 21 and later; it looks back one year from now and copies
     * per-package usage counts into matching entries before re-sorting.
     */
    private void refreshUsageStats() {
        if (sortMode == 3 && Build.VERSION.SDK_INT >= 21) {
            Calendar beginCal = Calendar.getInstance();
            beginCal.add(Calendar.YEAR, -1);
            final UsageStatsManager usm = (UsageStatsManager) activity.
                    getSystemService(StringDecoder.decode(""));
            if (usm == null) {
                // the service's name is hidden ("")
                return;
            }

            final List<UsageStats> statsList = usm.queryUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY, beginCal.getTimeInMillis(),
                    System.currentTimeMillis());
            // When no stats come back, an intent with a decoded action is started, and its package
            // data URI is dropped if nothing resolves it; the loop below then runs zero times and
            // the list is still re-sorted.
            if (statsList.size() == 0) {
                final Intent intent = new Intent(
                        StringDecoder.decode(""));
                if (Build.VERSION.SDK_INT > 28) {
                    intent.setData(Uri.parse(StringDecoder.decode("") + activity.getPackageName()));
                }
                if (!DeviceUtils2.canResolveIntent(activity, intent)) {
                    intent.setData(null);
                }
                startActivitySafely(activity, intent);
            }

            final PackageManager pm = activity.getPackageManager();
            for (final UsageStats stats : statsList) {
                boolean isUninstalled = false;
                ApplicationInfo appInfo = null;
                try {
                    appInfo = pm.getApplicationInfo(stats.getPackageName(),
                            PackageManager.GET_META_DATA);
                    // Treats system apps that were never updated as excluded, as well as packages
                    // the PackageManager no longer knows, so neither kind gets a launch count.
                    isUninstalled =
                            ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
                                    && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                } catch (PackageManager.NameNotFoundException e) {
                    unnamed.AppLogger.logError(TAG, StringDecoder.decode("") + e.toString());
                    isUninstalled = true;
                }
                if (!isUninstalled) {
                    try {
                        // Each entry with the same package name gets the value, because the loop
                        // does not stop at the first match.
                        for (AppEntry entry : appList) {
                            if (entry.appInfo.packageName.equals(appInfo.packageName)) {
                                final Field declaredField =
                                        stats.getClass().getDeclaredField(StringDecoder.decode(""));
                                entry.launchCount = declaredField.getInt(stats);
                            }
                        }
                    } catch (final NoSuchFieldException e) {
                        unnamed.AppLogger.logError(TAG, StringDecoder.decode("") + e.toString());
                    } catch (final IllegalAccessException e) {
                        unnamed.AppLogger.logError(TAG, StringDecoder.decode("") + e.toString());
                    }
                }
            }

            sortAndNotify();
        }
    }

    /**
     * Always sorts by the last-used comparator, whatever sortMode is, and then redraws every row.
     */
    private void sortAndNotify() {
        Collections.sort(appList, AppComparators.byLastUsed);
        notifyDataSetChanged();
    }

    /**
     * Walks the list while counting positions, and on the first entry whose package matches, sends
     * notifyItemChanged with the package name as payload. If it meets a null entry or null
     * appInfo, or if packageName is null, it notifies a removal at the current index instead. For
     * example, a null packageName removes position 0. Unless a removal happened, the selection
     * listener is told, whether or not any row matched.
     */
    private void notifyPackageChanged(String packageName) {
        if (appList == null) return;
        int idx = 0;
        boolean delete = false;
        for (AppEntry appEntry : appList) {
            if (packageName != null && appEntry != null && appEntry.appInfo != null) {
                if (appEntry.appInfo.packageName.equals(packageName)) {
                    notifyItemChanged(idx, packageName);
                    break;
                }
                idx++;
            } else {
                delete = true;
                break;
            }
        }
        if (delete) {
            notifyItemRemoved(idx);
        } else if (selectionListener != null) {
            selectionListener.onSelectedAppChanged();
        }
    }

    /**
     * logDebug, logInfo, logError and onPackageUpdated all send the package name to the same
     * row-refresh path.
     */
    @Override
    public void logDebug(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public void logInfo(String packageName) {
        notifyPackageChanged(packageName);
    }

    /**
     * Rebuilds without forcing, so a null query result keeps the current list; then it fills usage
     * counts when in mode 3 and redraws.
     */
    @Override
    public void onRefresh() {
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode(""));
        rebuildList(false);
        refreshUsageStats();
        notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode(""));
        loadFinished = true;
        rebuildList(false);
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    @Override
    public void logError(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which can happen after a forced rebuild whose query
        // returned null.
        return appList != null ? appList.size() : 0;
    }

    @Override
    public void onLoadingChanged(boolean turnOn) {
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onPackageUpdated(String pkgName) {
        notifyPackageChanged(pkgName);
    }

    @Override
    public void onListLoaded(ArrayList<AppEntry> list) {
        appList = list;
        notifyDataSetChanged();
    }

    @Override
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.fe, parent, false);
        return new AppInfoViewHolder(v);
    }

    /**
     * Cancels only when a load was started, and resets the flag so that a later requestLoad starts
     * a fresh load.
     */
    public void cancelPendingLoad() {
        if (loading) {
            loading = false;
            appLoader.cancel(dataSource);
        }
    }

    public void setSortMode(int mode) {
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode("") + mode);
        // Repeating the current mode does nothing; a new mode forces a rebuild, so even a null
        // query result replaces the list.
        if (mode == sortMode) return;
        sortMode = mode;
        rebuildList(true);
    }

    public void rebuildList(boolean force) {
        Log.d(TAG, StringDecoder.decode(""));
        // Leaves the list alone while loading is still under way and nothing has arrived yet; a
        // null list does not hit this early return.
        if (!loadFinished && (appList != null && appList.isEmpty())) {
            unnamed.AppLogger.logInfo(TAG, StringDecoder.decode(""));
            return;
        }
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode(""));
        unnamed.AppFilter filter = AppComparators.ALL_APPS;

        Comparator<AppEntry> cmp;
        // Mode 2 and any unknown value both fall back to sorting by size.
        switch (sortMode) {
            case 0:
                cmp = AppComparators.byDefault;
                break;
            case 1:
                cmp = AppComparators.byName;
                break;
            case 3:
                cmp = AppComparators.byLastUsed;
                break;
            case 2:
            default:
                cmp = AppComparators.bySize;
                break;
        }
        final ArrayList<AppEntry> list = dataSource.query(filter, cmp);
        // Without force, a null result keeps the old list; with force, the list becomes null and
        // getItemCount reports 0.
        if (list == null && !force) return;
        appList = list;
        Log.d(TAG, StringDecoder.decode("") + (appList == null));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppInfoViewHolder)) {
            return;
        }
        final AppInfoViewHolder viewHolder = (AppInfoViewHolder) holder;
        final AppEntry entry = appList.get(position);
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode("") + entry);
        // Locks the entry while its fields are read and its details are requested, so other code
        // that locks the same entry cannot change it halfway through this bind.
        synchronized (entry) {
            viewHolder.entry = entry;
            if (entry.label != null) {
                viewHolder.mTitle.setText(entry.label);
            }
            // Called after the title is set and before icon and size are read, so anything it
            // fills in right away shows up in this same bind.
            appLoader.loadDetails(entry);
            if (entry.icon != null) {
                viewHolder.mAppIcon.setImageDrawable(entry.icon);
            }
            // Three states: size known shows the size view; on API 26 and later without
            // usage-stats access both views are hidden so no spinner shows; otherwise a progress
            // bar shows until the size arrives.
            if (entry.sizeText != null) {
                viewHolder.updateSizeText(activity.getString(R.string.r0));
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mSize.setVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 26 && !NotificationUtils.canReadUsageStats(activity)) {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mSize.setVisibility(View.GONE);
            } else {
                viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                viewHolder.mSize.setVisibility(View.GONE);
            }
            viewHolder.mDate.setText(entry.dateText);

            // Clearing the listener first stops the setChecked calls below from firing a recycled
            // row's old listener, which would change the selection of a different package.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (ItemSelectionManager.getInstance(activity).containsItem(entry.appInfo.packageName)) {
                if (!viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(true);
                }
            } else {
                if (viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(false);
                }
            }
            // Ticking or unticking adds or removes the entry's package in ItemSelectionManager,
            // which persists across rebinds through the check above.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    Context context = buttonView.getContext();

                    if (context != null && entry != null && entry.appInfo != null) {
                        if (isChecked) {
                            ItemSelectionManager.getInstance(context).addItem(entry.appInfo.packageName);
                        } else {
                            ItemSelectionManager.getInstance(context).removeItem(entry.appInfo.packageName);
                        }
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // A row tap toggles the checkbox only when a click listener has been set; the
                    // toggle then goes through the checkbox listener to update the selection.
                    if (clickListener != null) {
                        unnamed.AppLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + entry);
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    }
                }
            });
        }
    }

    /**
     * Undoes the attach and selection registration done by the constructor and requestLoad; call
     * it when the owning screen goes away.
     */
    public void unregisterObservers() {
        Log.d(TAG, StringDecoder.decode(""));
        appLoader.detach(dataSource);
        ItemSelectionManager.getInstance(activity).removeListener(this);
    }

    /**
     * The first call records the mode and starts loading; later calls go through setSortMode
     * instead. Every call registers this adapter with ItemSelectionManager.
     */
    public void requestLoad(int mode) {
        long startTime = System.currentTimeMillis();
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode("") + loading);
        if (!loading) {
            loading = true;
            sortMode = mode;
            appLoader.load(dataSource);
        } else {
            setSortMode(mode);
        }
        long endTime = System.currentTimeMillis();
        unnamed.AppLogger.logInfo(TAG, StringDecoder.decode("") + (endTime - startTime));

        ItemSelectionManager.getInstance(activity).addListener(this);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * A null intent is ignored, and a missing target activity is logged instead of thrown, so
     * callers need no error handling.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            unnamed.AppLogger.logError(TAG, e.toString());
        }
    }
}
