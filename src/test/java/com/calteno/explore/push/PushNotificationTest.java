package com.calteno.explore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calteno.explore.push.activity.NewsDetailActivity;
import com.calteno.explore.push.activity.OSCleanActivity;
import com.calteno.explore.utils.JsonUtils;
import com.file.discoverer.TestFiles;
import com.calteno.mobile.file.master.R;
import com.onesignal.OneSignal;
import com.onesignal.m1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import unnamed.CachedPush;
import unnamed.Preferences;
import unnamed.PushButton;
import unnamed.PushMessage;

/** A push arrives through the OneSignal stand-in, the app's hook draws its notification, a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    // The payload's keys are hidden (""), so one value stands for all of them: here the button objects,
    // whose text and colour are then "#1E6FE8"; the type reads as 0.
    private static final String PAYLOAD = "{\"\":{\"\":\"#1E6FE8\"}}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the launcher activity that the click intent starts from
        ComponentName launcher = new ComponentName(app, "com.calteno.explore.app.splash.StartLaunchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void tap(Notification notification) {
        notification.contentView.apply(app, new FrameLayout(app)).performClick();
    }

    @Test
    public void pushPostsTheNotificationOfItsTypeAndItsTapOpensTheDeepLink() throws Exception {
        String link = "app://" + app.getPackageName() + "/clean";
        m1 push = new m1("campaign-1", "Title", PAYLOAD, "", "", link, "", 3600);

        assertNull(OneSignal.notificationReceived(app, push)); // the app shows it itself

        Notification notification = posted().get(0);
        assertEquals(R.layout.ia, notification.contentView.getLayoutId()); // an unknown type: the basic layout
        tap(notification);
        Intent opened = shadowOf(app).getNextStartedActivity(); // on top of the app
        assertEquals(OSCleanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.parse(link), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(Robolectric.buildActivity(OSCleanActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void eachNotificationOpensItsOwnLink() throws Exception {
        String first = "app://" + app.getPackageName() + "/first", second = "app://" + app.getPackageName() + "/second";
        OneSignal.notificationReceived(app, new m1("campaign-1", "One", PAYLOAD, "", "", first, "", 3600));
        OneSignal.notificationReceived(app, new m1("campaign-2", "Two", PAYLOAD, "", "", second, "", 3600));

        Set<Uri> opened = new HashSet<>();
        for (Notification notification : posted()) {
            tap(notification);
            shadowOf(app).getNextStartedActivity();
            opened.add(shadowOf(app).getNextStartedActivity().getData());
        }
        assertEquals(Set.of(Uri.parse(first), Uri.parse(second)), opened);
    }

    @Test
    public void pushWithAnOutsideLinkIsKeptAsNewsThatTheNewsScreenShows() throws Exception {
        File image = new File(app.getCacheDir(), "news.png");
        image.createNewFile();
        String link = "https://example.org/news/1";
        OneSignal.notificationReceived(app, new m1("campaign-2", "News", PAYLOAD, image.toURI().toString(), "", link, "", 3600));

        tap(posted().get(0));
        shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(app.getPackageName()), shadowOf(app).getNextStartedActivity().getData()); // the app's news page
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
        String title = new JSONObject(PAYLOAD).optString(""); // what the hidden title key reads
        assertEquals(title, ((Toolbar) screen.findViewById(R.id.news_toolbar)).getTitle().toString());
        assertEquals(link, shadowOf((WebView) screen.findViewById(R.id.news_web)).getLastLoadedUrl());
    }

    @Test
    public void eachTypePicksItsLayout() {
        int[] layouts = {R.layout.ia, R.layout.id, R.layout.ig, R.layout.ij, R.layout.im}; // dark ones: Android 12 on
        PushButton button = new PushButton("Go", "#FF6D00");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int type = 1; type <= 5; type++) {
            manager.cancelAll();
            PushNotificationBuilder.showNotification(app, new PushMessage("c", type, "t", "c", "", "", button, button, "", 0));
            assertEquals(layouts[type - 1], posted().get(0).contentView.getLayoutId());
        }
    }

    @Test
    public void newsDialogSkippedWhileItsImageLoadsClosesWithoutACrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // where a failed coroutine of MainScope lands
        try {
            NewsTipDialog dialog = new NewsTipDialog();
            try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) { // answers only by closing
                String image = "http://127.0.0.1:" + host.getLocalPort() + "/news.png";
                Preferences.getInstance().setString("", JsonUtils.toJson2(new CachedPush("News", "Body", image, "", "")));
                FragmentManager screens = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
                dialog.showNow(screens, null);
                shadowOf(Looper.getMainLooper()).idle(); // the image download starts in the background
                dialog.requireView().findViewById(com.calteno.explore.R.id.skip).performClick(); // the user skips it
                screens.executePendingTransactions(); // closed, its view gone, while the download waits
                assertFalse(dialog.isAdded());
            } // the host closes: the download ends without an image
            Field scope = NewsTipDialog.class.getDeclaredField("mainScope");
            scope.setAccessible(true);
            Job load = JobKt.getJob(((CoroutineScope) scope.get(dialog)).getCoroutineContext());
            TestFiles.waitFor(() -> !load.getChildren().iterator().hasNext()); // the load's end resumes on the main thread
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }
}
