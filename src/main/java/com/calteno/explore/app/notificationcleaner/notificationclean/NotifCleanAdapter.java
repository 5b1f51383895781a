/*
 * Adapter for the list of stored junk notifications. It keeps its own list, filled by
 * resetNotifications and trimmed by remove or removeNotif, and binds each entry into a
 * JunkNotificationViewHolder. Binding sets the content text, the app icon, a title, and a post
 * time whose format depends on whether diff puts the post in the current day. Tapping a row fires
 * the notification's pending intent, or falls back to the package's launch intent. It then deletes
 * the entry from NotificationStore, while the row itself stays in this adapter's list.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;
import com.calteno.mobile.file.master.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppLogger;
import unnamed.NotificationStore;

public class NotifCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NotifCleanAdapter";

    private Context mContext;

    /**
     * Owned by the adapter: resetNotifications copies entries into it rather than keeping the
     * caller's list.
     */
    private List<NotificationInfo> mJunkNotifications;

    public NotifCleanAdapter(Context c) {
        mContext = c;
        mJunkNotifications = new ArrayList<>();
    }

    public void initData() {

    }

    // length of one unit of the given Calendar field, in milliseconds
    private long getFieldInMillis(int cal) {
        Calendar calendar = Calendar.getInstance();
        long currentMillis=calendar.getTimeInMillis();
        // Adding one unit and subtracting gives its length measured from now, for example
        // 86,400,000 for a day with no clock change in between.
        calendar.add(cal,1);
        long futureMillis=calendar.getTimeInMillis();
        return futureMillis-currentMillis;
    }
    /**
     * Counts whole units of the field between now and date, with both split into epoch-based
     * buckets. With a day of 86,400,000 ms, a date of 3×86,400,000+5 and a current time of
     * 3×86,400,000+1000 both fall in bucket 3, so the result is 0. A date one day later gives 1,
     * and an earlier date gives a negative number.
     */
    public long diff(long date, int m) {
        long full = getFieldInMillis(m);
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();

        // Integer division drops the remainder, so every time inside the same bucket maps to the
        // same number.
        return date/full - current/full;
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notify calls.
     */
    public List<NotificationInfo> getData() {
        return mJunkNotifications;
    }

    @Override
    public int getItemCount() {
        return mJunkNotifications.size();
    }

    public void loadIconInto(ImageView imageView, ApplicationInfo app) {
        if (imageView == null || app == null) {
            return;
        }
        Context context = imageView.getContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            // The icon is set as the background, not the image, and any failure from the package
            // manager leaves the view as it was.
            imageView.setBackground(packageManager.getApplicationIcon(app));
        } catch (Exception e) {
            // leave the icon unset
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates JunkNotificationViewHolder.
        JunkNotificationViewHolder viewHolder = (JunkNotificationViewHolder) holder;
        NotificationInfo notif = mJunkNotifications.get(position);
        // Holders are reused, so both branches set visibility explicitly rather than relying on
        // the previous row's state.
        if (notif.getContentText() == null) {
            viewHolder.mContentView.setVisibility(View.GONE);
        } else {
            viewHolder.mContentView.setText(notif.getContentText());
            viewHolder.mContentView.setVisibility(View.VISIBLE);
        }

        try {
            // If the target package is not installed, the lookup throws, and both the icon and the
            // title are skipped for this row.
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(notif.getTargetPackage(), 0);
            loadIconInto(viewHolder.mNotificationIcon, info);

            // An empty title counts as missing, so the app's label is shown instead.
            if (notif.getNotificationTitle() != null
                    && !notif.getNotificationTitle().isEmpty()) {
                viewHolder.mTitleView.setText(notif.getNotificationTitle());
            } else {
                CharSequence label = mContext.getPackageManager().getApplicationLabel(info);
                viewHolder.mTitleView.setText(label);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener captures this row's notif, so it acts on the entry bound here even after
        // other rows change.
        viewHolder.rootView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // With no pending intent, the app's launch intent is used, and startActivityIfPresent
            // skips the start when the package has no launch intent.
            if (notif.pendingIntent == null) {
                AppLogger.log(TAG, StringDecoder.decode(""));
                Intent launchIntent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(notif.getTargetPackage());
                try {
                    startActivityIfPresent(mContext, launchIntent);
                } catch (Exception ex) {
                    AppLogger.log(TAG, StringDecoder.decode(""));
                    ex.printStackTrace();
                }
            } else {
                AppLogger.log(TAG, StringDecoder.decode("") + notif.pendingIntent.toString());

                try {
                    notif.pendingIntent.send();
                } catch (PendingIntent.CanceledException ex) {
                    AppLogger.log(TAG,StringDecoder.decode(""));
                    ex.printStackTrace();
                    Intent launchIntent = mContext.getPackageManager()
                            .getLaunchIntentForPackage(notif.getTargetPackage());
                    try {
                        startActivityIfPresent(mContext, launchIntent);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
            // Runs after every branch, including failed starts, so the entry leaves the store even
            // when nothing opened.
            NotificationStore.getInstance(mContext).deleteNotification(notif);
        });

        SimpleDateFormat sdf;
        // Zero means the post time lies in the same day bucket as now, which selects the first
        // format.
        if (diff(notif.getPostTime(), Calendar.DAY_OF_YEAR) == 0) {
            sdf = new SimpleDateFormat(StringDecoder.decode(""));
        } else {
            sdf = new SimpleDateFormat(StringDecoder.decode(""));
        }

        viewHolder.mNotificationTime.setText(
                sdf.format(new Date(notif.getPostTime())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new JunkNotificationViewHolder(
                inflater.inflate(R.layout.fl, parent, false));
    }

    public void resetNotifications(List<NotificationInfo> notifications) {
        // Clearing and refilling, then a full refresh, replaces every row at once.
        mJunkNotifications.clear();
        mJunkNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public NotificationInfo remove(int position) {
        // get throws for an out-of-range position before the lock is taken.
        NotificationInfo info = mJunkNotifications.get(position);
        synchronized (this) {
            // The contains check guards against the entry having been removed between the lookup
            // and the lock.
            if (mJunkNotifications.contains(info)) {
                mJunkNotifications.remove(position);
                notifyItemRemoved(position);
            }
        }
        return info;
    }

    /**
     * Matches by id rather than by object identity, and removes only the first match. With ids 4,
     * 7, 9 and an info id of 7, the loop stops at pos 1, and that row is removed and animated out.
     * An id not in the list changes nothing.
     */
    public void removeNotif(NotificationInfo info) {
        synchronized (this) {
            int pos = 0;
            boolean contains = false;
            for (NotificationInfo info2 : mJunkNotifications) {
                if (info2.getId() == info.getId()) {
                    contains = true;
                    break;
                }
                pos = pos + 1;
            }
            if (contains) {
                mJunkNotifications.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    // starts the activity only when an intent is given
    public static void startActivityIfPresent(Context context, Intent intent) {
        // The log line comes before the null check, so it is written even when no activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
