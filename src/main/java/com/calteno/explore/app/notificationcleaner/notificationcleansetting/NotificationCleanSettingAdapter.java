/*
 * Backs the app list on the settings screen. It keeps its own copy of the apps given to
 * setWhiteInfos and draws each row's label, icon and checkbox from the stored ApplicationInfo.
 * Each checkbox click is written both to the in-memory entry and to NotificationAppManager under
 * that app's package name.
 */
package com.calteno.explore.app.notificationcleaner.notificationcleansetting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppInfo;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppManager;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanSettingAdapter extends RecyclerView.Adapter<NotificationCleanSettingViewHolder> {

    /**
     * setWhiteInfos replaces this wholesale, copying the caller's list rather than keeping it.
     */
    private List<NotificationAppInfo> mWhiteBoxInfos = new ArrayList<>();
    private PackageManager packageManager;
    private NotificationAppManager whitAppManager;

    public NotificationCleanSettingAdapter(Context context) {
        packageManager = context.getPackageManager();
        whitAppManager = new NotificationAppManager(context);
    }

    /**
     * Runs after a click has already toggled the box, so the new checked state is the value
     * written.
     */
    public void changeItemLockStatus(CheckBox switchCompat, NotificationAppInfo info) {
        if (switchCompat.isChecked()) {
            info.setIsWhite(true);
            whitAppManager.setWhite(info.getPackageName(), true);
        } else {
            info.setIsWhite(false);
            whitAppManager.setWhite(info.getPackageName(), false);
        }
    }

    @Override
    public int getItemCount() {
        return mWhiteBoxInfos.size();
    }

    public void setWhiteInfos(List<NotificationAppInfo> list) {
        mWhiteBoxInfos.clear();
        mWhiteBoxInfos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NotificationCleanSettingViewHolder holder, int position) {

        NotificationAppInfo info = mWhiteBoxInfos.get(position);
        // The listener is reset on every bind and captures this row's info, so a recycled holder
        // writes to the right package. Because it is a click listener, the setChecked call below
        // writes nothing.
        holder.mSwitchCompat.setOnClickListener(view -> {
            Tracker.onClick(view);
            changeItemLockStatus(holder.mSwitchCompat, info);
        });
        // The activity's task filled getAppInfo and dropped entries without one.
        holder.mAppName.setText(packageManager.getApplicationLabel(info.getAppInfo()));
        holder.mSwitchCompat.setChecked(info.isWhite());
        ApplicationInfo appInfo = info.getAppInfo();
        holder.mAppIcon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
    }

    @Override
    public NotificationCleanSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.fo, parent, false);
        return new NotificationCleanSettingViewHolder(view);
    }
}
