package com.calteno.explore.app.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.calteno.explore.app.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.calteno.explore.app.permissionguide.NotificationGuideActivity;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppInfo;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppManager;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;
import com.calteno.mobile.file.master.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.NotificationStore;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    private Application app;
    private NotificationCleanerService listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        NotificationStore.getInstance(app).getNotifications().clear();
        Preferences.getInstance().setFeatureFlag(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCleanerService.class).flattenToString());
        listener = Robolectric.setupService(NotificationCleanerService.class);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Posts a notification of the given app to the listener as the system does; returns its key. */
    private String post(String pkg, int id, String title, PendingIntent tap, int flags) {
        install(pkg);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(title + " text").setContentIntent(tap).build();
        n.flags |= flags;
        ShadowNotificationListenerService shade = shadowOf(listener);
        String key = shade.addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
            }
        }
        return key;
    }

    private boolean onShade(String key) {
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private RecyclerView openCleaner() {
        NotificationCleanerActivity activity = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void postedNotificationsAreTakenOffTheShadeKeptAndListed() {
        String mail = post("com.example.mail", 1, "New mail", null, 0);
        String game = post("com.example.game", 2, "Come back", null, 0);

        assertFalse(onShade(mail));
        assertFalse(onShade(game));
        List<NotificationInfo> stored = DataSupport.findAll(NotificationInfo.class);
        assertEquals(2, stored.size());
        assertEquals("New mail", stored.get(0).getNotificationTitle());
        assertEquals("Come back", stored.get(1).getNotificationTitle());

        RecyclerView list = openCleaner();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New mail", ((TextView) list.getChildAt(0).findViewById(R.id.a0n)).getText().toString());
    }

    @Test
    public void whitelistedOwnOngoingAndSwitchedOffNotificationsStayOnTheShade() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        install("com.android.dialer");
        try {
            new NotificationAppManager(app).scanApps(Collections.singletonList(dialer));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        String call = post("com.android.dialer", 1, "Missed call", null, 0);
        String own = post(app.getPackageName(), 2, "Own", null, 0);
        String ongoing = post("com.example.music", 3, "Playing", null, Notification.FLAG_ONGOING_EVENT);
        Preferences.getInstance().setFeatureFlag(false);
        String off = post("com.example.mail", 4, "New mail", null, 0);

        assertTrue(onShade(call));
        assertTrue(onShade(own));
        assertTrue(onShade(ongoing));
        assertTrue(onShade(off));
        assertTrue(NotificationStore.getInstance(app).getNotifications().isEmpty());
        assertTrue(DataSupport.findAll(NotificationInfo.class).isEmpty());
    }

    @Test
    public void tappingANotificationSendsItsIntentAndRemovesIt() {
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage("com.example.mail");
        post("com.example.mail", 1, "New mail", PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE), 0);
        RecyclerView list = openCleaner();

        list.getChildAt(0).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.example.mail", started.getPackage());
        assertTrue(NotificationStore.getInstance(app).getNotifications().isEmpty());
        assertTrue(DataSupport.findAll(NotificationInfo.class).isEmpty());
    }

    @Test
    public void cleanAllEmptiesTheList() {
        post("com.example.mail", 1, "New mail", null, 0);
        post("com.example.game", 2, "Come back", null, 0);
        RecyclerView list = openCleaner();
        TextView cleanAll = ((android.app.Activity) list.getContext()).findViewById(R.id.jj);
        assertEquals(View.VISIBLE, cleanAll.getVisibility());

        cleanAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, cleanAll.getVisibility());
        assertTrue(NotificationStore.getInstance(app).getNotifications().isEmpty());
        assertTrue(DataSupport.findAll(NotificationInfo.class).isEmpty());
    }

    @Test
    public void withoutNotificationAccessTheCleanerOpensTheGuide() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");

        RecyclerView list = openCleaner();

        assertEquals(NotificationGuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((Activity) list.getContext()).isFinishing()); // back from the guide doesn't return to it
    }

    @Test
    public void settingsListWhitelistedAppsFirstAndTheSwitchTurnsTheFeatureOff() throws Exception {
        List<ResolveInfo> apps = new java.util.ArrayList<>();
        for (String pkg : new String[]{"com.example.mail", "com.android.dialer"}) {
            install(pkg);
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            apps.add(info);
        }
        new NotificationAppManager(app).scanApps(apps);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NotificationCleanSettingActivity settings = Robolectric.buildActivity(NotificationCleanSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("com.android.dialer", ((TextView) list.getChildAt(0).findViewById(R.id.ex)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.a_c)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.a_c)).isChecked());
        list.getChildAt(1).findViewById(R.id.a_c).performClick();

        ((CompoundButton) settings.findViewById(R.id.a0o)).setChecked(false);
        assertFalse(Preferences.getInstance().isFeatureEnabledOnSdk18());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(settings.getString(R.string.f2), ((TextView) settings.findViewById(R.id.a0c)).getText().toString());
    }

    /** Installs an app whose activity answers the cleaner's app query (its action and category are hidden: ""). */
    private void installApp(String pkg) {
        install(pkg);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter("");
        filter.addCategory("");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void syncStoresAnAppInstalledWhileAnotherWasRemoved() throws Exception {
        // first sync with the switch off stores the found apps and turns the switch on
        Preferences.getInstance().setSwitch(false);
        installApp("com.example.a");
        installApp("com.example.b");
        listener.onListenerConnected();
        assertTrue(Preferences.getInstance().isSwitchOn());
        // the user uninstalls one app and installs another, then the listener connects again
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.a", "com.example.a.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.a");
        installApp("com.example.c");
        listener.onListenerConnected();

        List<String> stored = new java.util.ArrayList<>();
        for (NotificationAppInfo info : DataSupport.findAll(NotificationAppInfo.class)) {
            stored.add(info.getPackageName());
        }
        assertTrue(stored.toString(), stored.contains("com.example.c"));
    }
}
