/*
 * Runs a settings screen with one master switch for the notification cleaner and a list of apps,
 * each with its own checkbox. The switch starts from the stored Preferences flag. Toggling it
 * writes the flag, shows or hides the list through updateNotificationEnable, and then either
 * reloads NotificationStore or cancels a posted notification. LoadAppInfoTask builds the list off
 * the main thread: it reads apps from NotificationAppManager, drops those PackageManager cannot
 * resolve and hands the rest to the adapter in onPostExecute.
 */
package com.calteno.explore.app.notificationcleaner.notificationcleansetting;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppInfo;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppManager;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.mobile.file.master.R;

import java.util.Iterator;
import java.util.List;

import unnamed.Preferences;
import unnamed.NotificationStore;

public class NotificationCleanSettingActivity extends ToolBarActivity {

    private RecyclerView recyclerView;

    private TextView notificationEnableText;

    private NotificationCleanSettingAdapter mAdapter;

    private PackageManager packageManager;

    /**
     * Read only in LoadAppInfoTask.doInBackground, so it is created here before the task is
     * started.
     */
    private NotificationAppManager ncWhiteManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        Toolbar toolbar = (Toolbar) findViewById(R.id.ab0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.s3);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        packageManager = getPackageManager();
        ncWhiteManager = new NotificationAppManager(this);
        // Both views are looked up before the switch state is applied, because
        // updateNotificationEnable dereferences them.
        recyclerView = findViewById(R.id.recycler_view);
        notificationEnableText = findViewById(R.id.a0c);
        SwitchCompat switchCompat = findViewById(R.id.a0o);

        // The initial state is set before the listener is attached below, so restoring it neither
        // rewrites the flag nor triggers loadAll or a cancel.
        if (Preferences.getInstance().isFeatureEnabledOnSdk18()) {
            switchCompat.setChecked(true);
            updateNotificationEnable(true);
        } else {
            switchCompat.setChecked(false);
            updateNotificationEnable(false);
        }

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(19)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                // When checked, it stores the flag, shows the list and has NotificationStore load
                // everything. When unchecked, it stores the flag, hides the list and cancels
                // notification id 4040 if the system service is returned.
                if (isChecked) {
                    Preferences.getInstance().setFeatureFlag(true);
                    updateNotificationEnable(true);
                    NotificationStore.getInstance(NotificationCleanSettingActivity.this).loadAll();
                } else {
                    Preferences.getInstance().setFeatureFlag(false);
                    updateNotificationEnable(false);
                    NotificationManager manager = (NotificationManager) NotificationCleanSettingActivity.this.getSystemService(StringDecoder.decode(""));
                    if (manager != null) {
                        manager.cancel(4040);
                    }
                }
            }
        });

        // The adapter is created and attached before the task starts, so onPostExecute always
        // finds mAdapter set.
        setupRecyclerView();
        loadAppInfo();
    }

    private void loadAppInfo() {
        mLoadAppInfo = new LoadAppInfoTask();
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them serially.
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private LoadAppInfoTask mLoadAppInfo;

    private void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (mAdapter == null) {
            mAdapter = new NotificationCleanSettingAdapter(this);
        }
        recyclerView.setAdapter(mAdapter);
    }

    private void updateNotificationEnable(boolean flag) {
        // The off state uses GONE rather than INVISIBLE, so the hidden list takes no layout space.
        if (flag) {
            notificationEnableText.setText(getResources().getString(R.string.f3));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            notificationEnableText.setText(getResources().getString(R.string.f2));
            recyclerView.setVisibility(View.GONE);
        }
    }

    private class LoadAppInfoTask extends AsyncTask<Void, String, List<NotificationAppInfo>> {

        private LoadAppInfoTask() {
        }

        @Override
        protected List<NotificationAppInfo> doInBackground(Void... params) {
            // The returned list is filtered in place, and removing through the iterator avoids a
            // ConcurrentModificationException.
            List<NotificationAppInfo> notificationAppInfos = ncWhiteManager.getApps();
            Iterator<NotificationAppInfo> it = notificationAppInfos.iterator();
            while (it.hasNext()) {
                NotificationAppInfo whiteNotification = it.next();
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(whiteNotification.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    // An entry stays only when its ApplicationInfo and its icon are both non-null,
                    // since the adapter needs both to draw the row.
                    if (!(appInfo == null || packageManager.getApplicationIcon(appInfo) == null)) {
                        whiteNotification.setAppInfo(appInfo);
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            whiteNotification.setSysApp(true);
                        } else {
                            whiteNotification.setSysApp(false);
                        }
                        whiteNotification.isWhite();
                    } else {
                        it.remove();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that is no longer found is dropped, so the adapter never binds a
                    // null ApplicationInfo.
                    e.printStackTrace();
                    it.remove();
                }
            }
            return notificationAppInfos;
        }

        @Override
        protected void onPostExecute(List<NotificationAppInfo> notificationWhiteInfos) {
            super.onPostExecute(notificationWhiteInfos);
            mAdapter.setWhiteInfos(notificationWhiteInfos);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow acts as back unless the activity is already finishing; other items go to
        // the superclass.
        if (itemId == android.R.id.home && !ActivityStateUtils.isActivityFinishing(this)) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
