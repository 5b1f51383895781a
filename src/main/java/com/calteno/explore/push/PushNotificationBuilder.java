/*
 * Builds and shows custom-layout notifications from OneSignal messages. processIncomingMessage
 * turns the notification's JSON and fields into a PushMessage, logs an analytics event and calls
 * showNotification. showNotification picks a new random id, makes sure the channel exists and
 * posts the result of buildNotification. buildNotification asks createRemoteViews for views chosen
 * by message type. Each view builder fills in text and images and then calls attachClickIntent.
 * The static notificationId is shared state: it is set before building, so the PendingIntent
 * request code and the id extra match the posted notification.
 */
package com.calteno.explore.push;

import static com.calteno.explore.StringDecoder.entr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.onesignal.m1;
import com.onesignal.v1;
import com.calteno.explore.push.activity.OSCleanActivity;
import unnamed.DeviceUtils2;
import com.calteno.mobile.file.master.R;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.PushButton;
import unnamed.PushMessage;

public class PushNotificationBuilder {
    private static final String LOG_TAG = entr("");
    public static final String EXTRA_NOTIFICATION_ID = entr("");
    public static final String EXTRA_CAMPAIGN_ID = entr("");
    public static final String EXTRA_TYPE = entr("");
    /**
     * Starts at 9527, but showNotification replaces it with a value from 3000 to 5999 before each
     * build. Calling a builder without showNotification reuses whatever value was set last.
     */
    private static int notificationId = 9527;

    /**
     * Falls back to getSystemService when the lookup returned null. On Android O and later it
     * registers a high-importance channel with lights and sound off on every call. On older
     * versions the manager is returned unchanged.
     */
    private static NotificationManager createNotificationChannel(Context context, NotificationManager nm) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(entr(""));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(entr(""), entr(""), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setShowBadge(true);
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);
        }
        return nm;
    }

    /**
     * Each type from 1 to 5 has a light layout and two dark ones, split at Android 12 (S); unknown
     * types get R.layout.ia. Example: type 2 on API 33 is dark and at least S, giving R.layout.id.
     * On API 29 on a device that is not special it is not dark, giving R.layout.ic.
     */
    private static int getLayoutResId(Context context, PushMessage data) {
        boolean dark = shouldUseDarkLayout(context);
        Log.e(LOG_TAG, entr("") + data.getType());
        switch (data.getType()) {
            case 1:
                return dark ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.ia : R.layout.ib) : R.layout.i_;
            case 2:
                return dark ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.id : R.layout.ie) : R.layout.ic;
            case 3:
                return dark ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.ig : R.layout.ih) : 2131558788;
            case 4:
                return dark ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.ij : R.layout.ik) : R.layout.ii;
            case 5:
                return dark ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.im : R.layout.in) : R.layout.il;
        }
        return R.layout.ia;
    }

    /**
     * Used for types 4 and 5; only type 4 passes showCircles, which tints the three icons. s1
     * falls between 4000 and 7999, and the other two counters keep fixed gaps from it. Example: s1
     * = 5000 shows 5000, 3766 and 2655.
     */
    private static RemoteViews buildPromoViews(Context context, PushMessage data, boolean showCircles) {
        int layoutId = getLayoutResId(context, data);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // Exceptions are swallowed and the partly filled views are still returned. A failure
        // before attachClickIntent leaves the views without a click target.
        try {
            String title = data.getTitle();
            String content = data.getContent();
            remoteViews.setImageViewBitmap(R.id.sd, BitmapUtils.loadBitmap(context, data.getImageUrl(), layoutId));
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.content, content);
            if (showCircles) {
                remoteViews.setImageViewBitmap(R.id.afd, BitmapUtils.createTintedBitmap(context, R.drawable.oi, entr("")));
                remoteViews.setImageViewBitmap(R.id.a1s, BitmapUtils.createTintedBitmap(context, R.drawable.oh, entr("")));
                remoteViews.setImageViewBitmap(R.id.qi, BitmapUtils.createTintedBitmap(context, R.drawable.og, entr("")));
            }
            int s1 = new Random().nextInt(4000) + 4000;
            int s2 = s1 - 1234;
            int s3 = s1 - 2345;
            remoteViews.setTextViewText(R.id.afe, s1 + "");
            remoteViews.setTextViewText(R.id.a1t, s2 + "");
            remoteViews.setTextViewText(R.id.qj, s3 + "");
            attachClickIntent(context, data, remoteViews);
        } catch (Exception e) {
        }
        return remoteViews;
    }

    /**
     * Layout for type 1 and for any unknown type. It needs the first button; that button's color
     * tints drawable pa behind the button text.
     */
    private static RemoteViews buildBasicView(Context context, PushMessage data) {
        int layoutId = getLayoutResId(context, data);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        try {
            String color = data.getFirstButton().getColor();
            String title = data.getTitle();
            String content = data.getContent();
            String btnText = data.getFirstButton().getText();
            remoteViews.setImageViewBitmap(R.id.sd, BitmapUtils.loadBitmap(context, data.getImageUrl(), layoutId));
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.content, content);
            remoteViews.setTextViewText(R.id.ig, btnText);
            remoteViews.setImageViewBitmap(R.id.ib, BitmapUtils.createTintedBitmap(context, R.drawable.pa, color));
            attachClickIntent(context, data, remoteViews);
        } catch (Exception e) {
        }
        return remoteViews;
    }

    /**
     * Type 2 shows two images and a title but no content text, and one button tinted with drawable
     * p9.
     */
    private static RemoteViews buildTwoImageView(Context context, PushMessage data) {
        int layoutId = getLayoutResId(context, data);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        try {
            String color = data.getFirstButton().getColor();
            String title = data.getTitle();
            String btnText = data.getFirstButton().getText();
            Bitmap bitmap1 = BitmapUtils.loadBitmap(context, data.getImageUrl(), layoutId);
            Bitmap bitmap2 = BitmapUtils.loadBitmap(context, data.getSecondImageUrl(), layoutId);
            remoteViews.setImageViewBitmap(R.id.sd, bitmap1);
            remoteViews.setImageViewBitmap(R.id.e8, bitmap2);
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.ig, btnText);
            remoteViews.setImageViewBitmap(R.id.ib, BitmapUtils.createTintedBitmap(context, R.drawable.p9, color));
            attachClickIntent(context, data, remoteViews);
        } catch (Exception e) {
        }
        return remoteViews;
    }

    /**
     * Type 3 uses both buttons. Each tints the same drawable p_ with its own color, and the second
     * image goes into view va.
     */
    private static RemoteViews buildFourItemView(Context context, PushMessage data) {
        int layoutId = getLayoutResId(context, data);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        try {
            String color = data.getFirstButton().getColor();
            String color2 = data.getSecondButton().getColor();
            String title = data.getTitle();
            String btnText = data.getFirstButton().getText();
            String btnText2 = data.getSecondButton().getText();
            remoteViews.setImageViewBitmap(R.id.sd, BitmapUtils.loadBitmap(context, data.getImageUrl(), layoutId));
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setImageViewBitmap(R.id.hq, BitmapUtils.createTintedBitmap(context, R.drawable.p_, color));
            remoteViews.setImageViewBitmap(R.id.hr, BitmapUtils.createTintedBitmap(context, R.drawable.p_, color2));
            remoteViews.setTextViewText(R.id.i7, btnText);
            remoteViews.setTextViewText(R.id.i8, btnText2);
            remoteViews.setImageViewBitmap(R.id.va, BitmapUtils.loadBitmap(context, data.getSecondImageUrl(), layoutId));
            attachClickIntent(context, data, remoteViews);
        } catch (Exception e) {
        }
        return remoteViews;
    }

    /**
     * Posts as a group summary with maximum priority and auto-cancel. On Android 12 and later the
     * same views serve as the collapsed, expanded and heads-up content inside the decorated custom
     * style. Earlier versions get them only through setContent.
     */
    private static Notification buildNotification(Context context, PushMessage data) {
        // The created PendingIntent is not used
        PendingIntent.getActivity(context, new Random().nextInt(9999), new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = createRemoteViews(context, data);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, entr(""));
        builder.setGroup(entr("")).setGroupSummary(true);
        builder.setSmallIcon(R.mipmap.j).setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(remoteViews).setCustomBigContentView(remoteViews).setCustomHeadsUpContentView(remoteViews).setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            builder.setContent(remoteViews);
        }
        return builder.build();
    }

    /**
     * Unknown types fall back to buildBasicView, which then gets the R.layout.ia fallback from
     * getLayoutResId.
     */
    private static RemoteViews createRemoteViews(Context context, PushMessage data) {
        switch (data.getType()) {
            case 1:
                return buildBasicView(context, data);
            case 2:
                return buildTwoImageView(context, data);
            case 3:
                return buildFourItemView(context, data);
            case 4:
                return buildPromoViews(context, data, true);
            case 5:
                return buildPromoViews(context, data, false);
            default:
                return buildBasicView(context, data);
        }
    }

    /**
     * Starts from this package's launch intent, replacing the blank Intent. A deep link without
     * the package marker first has the message cached through PushHelper.saveCachedPayload. The
     * link is then rewritten into one built from the package name, so the click opens this app.
     */
    private static void attachClickIntent(Context context, PushMessage data, RemoteViews views) {
        String deep = data.getDeepLink();
        Intent clickIntent = new Intent();
        clickIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (!TextUtils.isEmpty(deep)) {
            if (!deep.contains(entr("") + context.getPackageName())) {
                PushHelper.saveCachedPayload(context, data);
                deep = entr("") + context.getPackageName() + entr("") + entr("");
            }
            clickIntent.setData(Uri.parse(deep));
        }
        // getActivities starts the launch intent and then OSCleanActivity on top of it.
        // notificationId is the request code together with FLAG_UPDATE_CURRENT, so a later
        // notification reusing that id updates the extras of the earlier pending intent.
        views.setOnClickPendingIntent(R.id.a12, PendingIntent.getActivities(context, notificationId, buildClickIntents(context, clickIntent, data), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Any exception in parsing or display is caught and logged, and in that case nothing is shown.
     */
    public static void processIncomingMessage(Context context, v1 osNotificationReceivedEvent) {
        try {
            m1 osNotification = osNotificationReceivedEvent.b();
            Log.d(LOG_TAG, entr("") + osNotification.d() + entr("") + osNotification.g() + entr("") + osNotification.m() + entr("") + osNotification.e() + entr("") + osNotification.p() + entr("") + osNotification.f() + entr("") + osNotification.h() + entr("") + osNotification.k());
            String jsonMsg = osNotification.e();
            // Empty additional data is replaced by a fixed JSON text, so new JSONObject gets a
            // value.
            if (TextUtils.isEmpty(jsonMsg)) {
                jsonMsg = entr("");
            }
            Log.d(LOG_TAG, entr("") + osNotification.d() + entr("") + osNotification.g() + entr("") + osNotification.m() + entr("") + osNotification.e() + entr("") + osNotification.p() + entr("") + osNotification.f() + entr("") + osNotification.h() + entr("") + osNotification.k());
            JSONObject jbase = new JSONObject(jsonMsg);
            String t = jbase.optString(entr(""));
            String c = jbase.optString(entr(""));
            int type = jbase.optInt(entr(""));
            JSONObject b1j = jbase.optJSONObject(entr(""));
            String b1t = b1j.optString(entr(""));
            String b1c = b1j.optString(entr(""));
            PushButton b1 = new PushButton(b1t, b1c);
            JSONObject b2j = jbase.optJSONObject(entr(""));
            // A missing second button becomes an empty object, so its text and color are empty
            // strings rather than a null access.
            if (b2j == null) b2j = new JSONObject();
            String b2t = b2j.optString(entr(""));
            String b2c = b2j.optString(entr(""));
            PushButton b2 = new PushButton(b2t, b2c);
            String btnClor = osNotification.g();
            String img = osNotification.d();
            String deep = osNotification.h();
            String id = osNotification.p();
            int ttl = osNotification.k();
            // The type read from JSON decides the layout and builder later; optInt gives 0 when
            // the key is absent, which lands on the basic-view fallback.
            PushMessage data = new PushMessage(id, type, t, c, btnClor, img, b1, b2, deep, ttl);
            // a(null) is called on the event before the custom notification is posted by
            // showNotification.
            osNotificationReceivedEvent.a(null);
            HashMap<String, Object> par = new HashMap<>();
            par.put(entr(""), id);
            par.put(entr(""), type);
            Analytics.logEvent(entr(""), par);
            showNotification(context, data);
        } catch (Exception e) {
            Log.e(LOG_TAG, entr("") + e.getMessage());
        }
    }

    /**
     * Each call picks a fresh id from 3000 to 5999. If two ids coincide, the newer notification
     * replaces the older one. Failures are swallowed.
     */
    public static void showNotification(Context context, PushMessage data) {
        try {
            NotificationManager nm = ContextCompat.getSystemService(context, NotificationManager.class); // its hidden name is empty: looked up by class
            nm = createNotificationChannel(context, nm);
            notificationId = new Random().nextInt(3000) + 3000;
            nm.notify(notificationId, buildNotification(context, data));
        } catch (Exception e) {
        }
    }

    /**
     * True on special devices, on Android 12 and later, and below Android 9. Light layouts are
     * used only on API 28 to 30 devices that are not special.
     */
    private static boolean shouldUseDarkLayout(Context context) {
        return DeviceUtils2.isSpecialDevice(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    /**
     * The second intent carries the current notificationId, the campaign id and the type to
     * OSCleanActivity, which is started on top of main.
     */
    private static Intent[] buildClickIntents(Context context, Intent main, PushMessage data) {
        Intent clickIntent = new Intent(context, OSCleanActivity.class);
        clickIntent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        clickIntent.putExtra(EXTRA_CAMPAIGN_ID, data.getCampaignId());
        clickIntent.putExtra(EXTRA_TYPE, data.getType());
        return new Intent[]{main, clickIntent};
    }

}
