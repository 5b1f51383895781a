/*
 * Builds and posts reminder notifications, each identified by a string key, and picks a
 * RemoteViews layout, texts, icons and colours for that key. showNotification is the entry point.
 * It checks the key against WhitelistFilter and may defer to a registered callback.
 * postNotification then clears the four fixed ids, creates a high-importance channel on Android O
 * and later, builds the views through buildViews and posts them under the id from
 * getNotificationId, after which updateShownCount bumps a stored counter. Every per-key lookup
 * switches on key.hashCode(), confirms the match with equals against a decoded string, and
 * otherwise falls back to a default.
 */
package com.ixvevik.android.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixvevik.android.R;
import com.ixvevik.android.activity.AndroidNotifyHandleActivity;
import com.calteno.explore.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.DeviceInfo2;
import unnamed.WhitelistFilter;
import unnamed.DeviceUtils2;
import unnamed.AppLogger;
import unnamed.NumberFormatter;
import unnamed.AppInfoUtil;
import unnamed.LocalizedStrings;

/**
 * One shared instance, reached through getInstance, so the notificationFlags map is the same
 * object for every caller.
 */
public class NotificationHelper {

    /**
     * Maps each id in notificationIds to a flag, and initNotificationFlags resets them all to
     * false at the start of every postNotification. It is public, so other classes can read or
     * change it between posts.
     */
    public HashMap<Integer, Boolean> notificationFlags = new HashMap<>();
    /**
     * Extra name under which buildHandleIntent stores the close flag, so the handling activity can
     * tell a close or later tap from the main click.
     */
    public static final String flagExtraKey;
    /**
     * The ids cancelled by cancelNotifications. They must cover every value getNotificationId can
     * return (100, 101, 102, 103), otherwise an earlier reminder posted under a missing id would
     * survive the cancel done before each new post.
     */
    public static final int[] notificationIds;

    static {
        // decoded but unused
        StringDecoder.decode("");
        flagExtraKey = StringDecoder.decode("");
        // decoded but unused
        StringDecoder.decode("");
        notificationIds = new int[]{100, 101, 102, 103};
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the instance, on the
     * first getInstance call, which gives lazy creation with no explicit locking.
     */
    private static class SingletonHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * HashMap.put replaces existing entries, so repeated calls keep exactly one false entry per id
     * rather than growing the map.
     */
    private void initNotificationFlags() {
        for (int i = 0; i < notificationIds.length; i++) {
            notificationFlags.put(notificationIds[i], false);
        }
    }

    /**
     * Static, so it can run without the singleton. Cancelling an id that has nothing posted has no
     * effect, so it is safe to call before any notification exists.
     */
    public static void cancelNotifications(Context context) {
        for (int i = 0; i < notificationIds.length; i++) {
            NotificationManagerCompat.from(context).cancel(notificationIds[i]);
        }
    }

    /**
     * Decides between the shared small custom layouts and the older per-type layouts. A device
     * flagged by DeviceUtils2 gets the small layouts on any API level. Otherwise it needs API 31+
     * or below API 28, so for example a non-flagged API 29 device returns false and takes the
     * fallback branch of each builder.
     */
    private boolean isCustomViewAllowed(@NonNull Context context) {
        if (DeviceUtils2.isSpecialDevice(context)){
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    private RemoteViews buildViews(@NonNull Context context, @NonNull String key) {
        // keys are matched on their hash code first, then on the decoded key
        switch (key.hashCode()) {
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    return buildChargingViews(context, key);
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    return buildUninstallViews(context, key);
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    return buildUninstallViews(context, key);
                }
                break;
        }
        // Any key not matched above falls through to the remind layout. This includes a key whose
        // hash equals a case value but whose text differs.
        return buildRemindViews(context, key);
    }

    /**
     * Returns whether the notification is marked ongoing, from settings parsed out of
     * PushHelper.getDefaultToken() as JSON. It needs three things: the ongoing flag set, at least
     * the timeout elapsed since the install time, and canPush. For example, installed 10,000 ms
     * ago with a timeout of 60,000 gives false. A missing timeout reads as 0 through optLong, so
     * the elapsed-time test passes.
     */
    private boolean isOngoingRequired(@NonNull Context context, boolean canPush) {
        try {
            // A token that does not parse as a JSON object throws here, and the catch turns that
            // into false, so a bad token gives a non-ongoing notification instead of a failed
            // post.
            JSONObject json = new JSONObject(PushHelper.getDefaultToken());
            long timeOut = json.optLong(StringDecoder.decode(""));
            boolean gtTimeOut = System.currentTimeMillis() - PreferenceStore.getInstance().getInstallTime() >= timeOut;
            boolean onGoing = json.optBoolean(StringDecoder.decode(""));
            String analyticsOpenEvent = json.optString(StringDecoder.decode(""));
            // The analytics open event is reported at most once. The stored boolean is set right
            // after reporting, and this runs before the result is computed, so it happens even
            // when the method returns false.
            if (!TextUtils.isEmpty(analyticsOpenEvent) && !PreferenceStore.getInstance().getBooleanFlag(StringDecoder.decode(""), false)) {
                EventReporter.reportEvent(context, analyticsOpenEvent);
                PreferenceStore.getInstance().putBooleanFlag(StringDecoder.decode(""), true);
            }
            return onGoing && gtTimeOut && canPush;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * All tap targets open AndroidNotifyHandleActivity with the key. isClose is true for the
     * close, exit and later buttons and false for the main click, and that flag is the only
     * difference between the two intents.
     */
    private Intent buildHandleIntent(Context context, @NonNull String key, boolean isClose) {
        Intent intent = new Intent(context, AndroidNotifyHandleActivity.class);
        intent.putExtra(StringDecoder.decode(""), key);
        intent.putExtra(flagExtraKey, isClose);
        return intent;
    }

    /**
     * Renders any drawable at its intrinsic size. Opaque drawables use RGB_565 (2 bytes per
     * pixel), others ARGB_8888 (4 bytes), so a 48x48 opaque icon takes 4,608 bytes instead of
     * 9,216. A drawable without intrinsic size reports -1, and createBitmap then throws, which
     * bindCommonViews catches.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        // Drawables paint into their bounds, so without this call the draw would use empty bounds
        // and leave the bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fills the fields shared by the small custom layouts: HTML title and content, button text, a
     * button background tinted with getAccentColor, and the icon. It returns goIntent unchanged,
     * and callers reassign it from the result before binding clicks.
     */
    @NonNull
    private PendingIntent bindCommonViews(@NonNull Context context, @NonNull String key, @NonNull RemoteViews views, @NonNull PendingIntent goIntent) {
        views.setTextViewText(R.id.titleTv, Html.fromHtml(getTitleText(context, key)));
        views.setTextViewText(R.id.content, Html.fromHtml(getContentText(context, key)));
        views.setTextViewText(R.id.goBtn, getSmallButtonText(context, key));
        views.setImageViewBitmap(R.id.buttonBg, createTintedBitmap(context, R.drawable.ic_notification_remind_small_button, getAccentColor(context, key)));
        // For these two keys the icon comes from AndroidNotifyRemindUninstallManager.appInfo. A
        // null icon falls back to the uninstall resource, and a drawable that fails to convert
        // also falls back to that resource instead of aborting the notification.
        if (TextUtils.equals(key, StringDecoder.decode(""))
                || TextUtils.equals(key, StringDecoder.decode(""))) {
            Drawable drawable = AndroidNotifyRemindUninstallManager.appInfo.getAppIcon();
            if (null == drawable) {
                drawable = context.getResources().getDrawable(R.drawable.ic_ots_uninstall_small);
            }
            try {
                Bitmap bitmap = drawableToBitmap(drawable);
                views.setImageViewBitmap(R.id.iconBg, bitmap);
            } catch (Exception e) {
                views.setImageViewResource(R.id.iconBg, R.drawable.ic_ots_uninstall_small);
            }
        } else {
            views.setImageViewBitmap(R.id.iconBg, getSmallIconBitmap(context, key));
        }
        return goIntent;
    }

    /**
     * Turns a bitmap resource into a solid-colour silhouette. extractAlpha keeps only the alpha
     * mask, and drawing it with the paint colour fills every visible pixel with color, so with an
     * opaque colour a source pixel of alpha 128 becomes color at alpha 128. The resource must be a
     * BitmapDrawable, or the cast throws ClassCastException.
     */
    public static Bitmap createTintedBitmap(Context context, int resource, int color) {
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(resource)).getBitmap();
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap alphaBitmap = bitmap.extractAlpha();
        canvas.drawBitmap(alphaBitmap, 0, 0, paint);
        return outputBitmap;
    }

    /**
     * Charging reminder. The allowed-custom branch uses the small layout (a separate variant on
     * API 31+) and the common bindings. The other branch uses the dedicated charging layout with a
     * later button. Open and close intents use request codes 0 and 1 because PendingIntent
     * matching ignores extras. With one shared code, FLAG_UPDATE_CURRENT would overwrite one
     * intent's close flag with the other's.
     */
    private RemoteViews buildChargingViews(@NonNull Context context, @NonNull String key) {
        RemoteViews views;
        PendingIntent goIntent;
        if (isCustomViewAllowed(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_s);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_xm);
            }
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            goIntent = bindCommonViews(context, key, views, goIntent);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.notification_charging_improver);
            views.setOnClickPendingIntent(R.id.charging_improver_later, PendingIntent.getActivity(context, 1, buildHandleIntent(context, key, true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setTextViewText(R.id.charging_improver_text, LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")));
        }
        // These bindings apply after either branch: the whole layout and the improver text both
        // open goIntent.
        views.setOnClickPendingIntent(R.id.notification_remind_layout, goIntent);
        views.setTextViewText(R.id.charging_improver_improver, LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")));
        views.setOnClickPendingIntent(R.id.charging_improver_improver, goIntent);
        return views;
    }

    /**
     * Uninstall-type reminder. The custom branch matches buildChargingViews. The fallback branch
     * uses the app-remove layout with this app's own name and icon, an exit button that sends the
     * close intent, and key-specific button and content text.
     */
    private RemoteViews buildUninstallViews(@NonNull Context context, @NonNull String key) {
        RemoteViews views;
        PendingIntent goIntent;
        if (isCustomViewAllowed(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_s);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_xm);
            }
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            goIntent = bindCommonViews(context, key, views, goIntent);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.notification_app_remove);
            // exit button closes the notification
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, buildHandleIntent(context, key, true), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.exit, pendingIntent);
            // main click intent
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT);

            views.setTextViewText(R.id.app_name, AppInfoUtil.getAppName(context.getPackageName(), context.getPackageManager()));
            // When AppInfoUtil returns no icon, the bundled ic_app_remove drawable is shown
            // instead, so the icon slot is never left empty.
            if (AppInfoUtil.getAppIcon(context) != null) {
                views.setImageViewBitmap(R.id.app_icon, AppInfoUtil.getAppIcon(context));
            } else {
                views.setImageViewResource(R.id.app_icon, R.drawable.ic_app_remove);
            }
            String closeText = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
            views.setTextViewText(R.id.exit, closeText);
            // One key formats its content with the NumberFormatter output of
            // DeviceInfo2.provider.getInfo. Every other key reaching this branch formats it with
            // the app name held by AndroidNotifyRemindUninstallManager.appInfo.
            if (TextUtils.equals(key, StringDecoder.decode(""))) {
                String goBtn = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                views.setTextViewText(R.id.goBtn, goBtn);
                String contentText = String.format(LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")), NumberFormatter.format(DeviceInfo2.provider.getInfo(context)));
                views.setTextViewText(R.id.content, Html.fromHtml(contentText));
            } else {
                String goBtn = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                views.setTextViewText(R.id.goBtn, goBtn);
                String content = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                String contentText = String.format(content, AndroidNotifyRemindUninstallManager.appInfo.getAppName());
                views.setTextViewText(R.id.content, Html.fromHtml(contentText));
            }
        }
        // Both the layout and the go button open goIntent, whichever branch built the views.
        views.setOnClickPendingIntent(R.id.notification_remind_layout, goIntent);
        views.setOnClickPendingIntent(R.id.goBtn, goIntent);
        return views;
    }

    /**
     * Default reminder for every key that buildViews does not route elsewhere. The fallback branch
     * uses the big layout with a close button, the big icon, go-button text and a button tinted by
     * getButtonColor.
     */
    private RemoteViews buildRemindViews(@NonNull Context context, @NonNull String key) {
        RemoteViews views;
        PendingIntent goIntent;
        if (isCustomViewAllowed(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_s);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_small_layout_xm);
            }
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            goIntent = bindCommonViews(context, key, views, goIntent);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.notification_remind_big_layout);
            // The big layout receives the plain title in titleTv here. The HTML title set after
            // the branch goes to the separate title view.
            views.setTextViewText(R.id.titleTv, getTitleText(context, key));
            // close button
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, buildHandleIntent(context, key, true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.closeBtn, pendingIntent);
            // main click intent
            goIntent = PendingIntent.getActivity(context, 0, buildHandleIntent(context, key, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setImageViewBitmap(R.id.iconBg, getBigIconBitmap(context, key));
            views.setTextViewText(R.id.goBtn, getGoButtonText(context, key));
            views.setImageViewBitmap(R.id.buttonBg, createTintedBitmap(context, R.drawable.ic_notification_remind_big_button, getButtonColor(context, key)));
        }
        // Content and title are rendered from HTML after either branch, so markup in the localised
        // strings shows as styled text.
        views.setOnClickPendingIntent(R.id.notification_remind_layout, goIntent);
        views.setTextViewText(R.id.content, Html.fromHtml(getContentText(context, key)));
        views.setTextViewText(R.id.title, Html.fromHtml(getTitleText(context, key)));
        views.setOnClickPendingIntent(R.id.goBtn, goIntent);
        return views;
    }

    /**
     * Logs one of two analytics events, chosen by canPush, with the key as the event value.
     */
    public void reportNotification(Context context, @NonNull String key, boolean canPush) {
        if (canPush) {
            EventReporter.logEvent(context, StringDecoder.decode(""), key);
        } else {
            EventReporter.logEvent(context, StringDecoder.decode(""), key);
        }
    }

    /**
     * Posting runs in a fixed order. Flags are reset, the key is added to goIntent, and all four
     * ids are cancelled so at most one reminder from this class stays visible. The channel is
     * ensured, the views are built, the notification is posted, and then the callback and push
     * hand-off run.
     */
    private void postNotification(Context context, @NonNull String key, Intent goIntent) {
        initNotificationFlags();
        boolean canPush = PushHelper.canPush(context);
        goIntent.putExtra(StringDecoder.decode(""), key);
        NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class); // its hidden name is empty: looked up by class
        cancelNotifications(context);

        if (canPush) {
            PendingIntent.getActivities(context, 100, new Intent[]{goIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            PendingIntent.getActivity(context, 100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Channels exist only from API 26. Creating one whose id already exists does not create a
        // second channel. The null sound keeps it silent even at IMPORTANCE_HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(StringDecoder.decode(""),
                    StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(StringDecoder.decode(""));
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The same RemoteViews serve as the collapsed view and, when canPush is false, also as the
        // heads-up view.
        RemoteViews contentViews = buildViews(context, key);
        // 创建 builder 对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(""))
                .setSmallIcon(R.drawable.ic_alert_tip)
                .setPriority(canPush ? 4 : NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setGroup(StringDecoder.decode(""))
                .setGroupSummary(true)
                .setOngoing(isOngoingRequired(context, canPush))
                .setCustomContentView(contentViews);
        if (!canPush) {
            builder.setCustomHeadsUpContentView(contentViews);
        }
        Notification notification = builder.build();
        // The id from getNotificationId decides which earlier notification this one would replace.
        // All keys that map to 102 share one slot.
        notificationManager.notify(getNotificationId(key), notification);
        // The callback hears about the notification only after notify has been called, so it sees
        // it as shown.
        final NotifyCallback callback = RemindSdkInitializer.INSTANCE.getConfig();
        if (null != callback) {
            callback.onNotificationShown(key);
        }
        // The push hand-off is posted to the main looper, so PushHelper.sendIntent runs on the UI
        // thread after the current message, whichever thread called postNotification.
        if (canPush && PushHelper.isEnabled()) {
            new Handler(Looper.getMainLooper()).post(() -> PushHelper.sendIntent(context, goIntent));
        }
    }

    /**
     * Three keys get their own ids (100, 101, 103), and every other key, matched or not, gets 102.
     * Each value here must stay in notificationIds so that it is cancelled before the next post.
     */
    public int getNotificationId(String key) {
        switch (key.hashCode()) {
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    return 100;
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    return 101;
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    return 103;
                }
                break;
        }
        return 102;
    }

    /**
     * Tint for the small-layout button. Three keys use green and everything else uses the default
     * button colour. The resource id is resolved to a colour int only at the end.
     */
    public int getAccentColor(Context context, @NonNull String key) {
        int color = R.color.ots_color_button;
        switch (key.hashCode()) {
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_green;
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_green;
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_green;
                }
                break;
        }
        return context.getResources().getColor(color);
    }

    /**
     * Tint for the big-layout button. Two keys set the default colour explicitly, three pick blue,
     * orange or green, and unmatched keys keep the default.
     */
    public static int getButtonColor(Context context, @NonNull String key) {
        int color = R.color.ots_color_button;
        switch (key.hashCode()) {
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_button;
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_button;
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_blue;
                }
                break;
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_orange;
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    color = R.color.ots_color_green;
                }
                break;
        }
        return context.getResources().getColor(color);
    }

    /**
     * Small-layout icon per key, defaulting to ic_ots_bst_small. The selected resource must be a
     * BitmapDrawable for the cast to succeed.
     */
    public Bitmap getSmallIconBitmap(Context context, @NonNull String key) {
        int resource = R.drawable.ic_ots_bst_small;
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_bst_small;
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_jc_small;
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_cc_small;
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_bs_small;
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_install_small;
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_install_small;
                }
                break;
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_charge_small;
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_uninstall_small;
                }
                break;
        }
        return ((BitmapDrawable) context.getResources().getDrawable(resource)).getBitmap();

    }

    /**
     * Big-layout icon. The charging and uninstall cases are absent, but only buildRemindViews
     * calls this, and buildViews sends those keys to other builders when their text matches.
     */
    public static Bitmap getBigIconBitmap(Context context, @NonNull String key) {
        int resource = R.drawable.ic_ots_bst_big;
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_bst_big;
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_jc_big;
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_cc_big;
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_bs_big;
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_security_big;
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    resource = R.drawable.ic_ots_security_big;
                }
                break;
        }
        return ((BitmapDrawable) context.getResources().getDrawable(resource)).getBitmap();

    }

    /**
     * Go-button text for the big layout. It starts with a default localised string and replaces it
     * only when the key's hash and text both match a case.
     */
    public static String getGoButtonText(Context context, @NonNull String key) {
        String text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
        }
        return text;
    }

    /**
     * A null context returns an empty string before the key is examined. Two keys return formatted
     * text in PushHelper.isLocalMode(): one with AndroidNotifyRemindClManager's random interval,
     * one with DeviceInfo2 data. An unmatched key gets a default localised string.
     */
    public static String getContentText(Context context, @NonNull String key) {
        if (context == null) {
            return "";
        }
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    if (PushHelper.isLocalMode()) {
                        return String.format(LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")), NumberFormatter.format(AndroidNotifyRemindClManager.instance.getRandomInterval()));
                    }
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    if (PushHelper.isLocalMode()) {
                        return String.format(LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")), NumberFormatter.format(DeviceInfo2.provider.getInfo(context)));
                    }
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
        }
        return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
    }

    /**
     * Title text per key, with the same null-context rule as getContentText. Two keys format their
     * title with the app name from AndroidNotifyRemindUninstallManager.appInfo.
     */
    public static String getTitleText(Context context, @NonNull String key) {
        if (context == null) {
            return "";
        }
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    return String.format(LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")), AndroidNotifyRemindUninstallManager.appInfo.getAppName());
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    return String.format(LocalizedStrings.getLocalizedString(context, StringDecoder.decode("")), AndroidNotifyRemindUninstallManager.appInfo.getAppName());
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
        }
        return LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
    }

    /**
     * Button text for the small custom layouts. It covers the charging and uninstall keys as well,
     * since bindCommonViews serves every builder.
     */
    private String getSmallButtonText(Context context, @NonNull String key) {
        String text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
        switch (key.hashCode()) {
            case 93922211:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 94746185:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1354756682:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 109211285:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 1957569947:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case 949122880:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -1361632588:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
            case -625596190:
                if (key.equals(StringDecoder.decode(""))) {
                    text = LocalizedStrings.getLocalizedString(context, StringDecoder.decode(""));
                }
                break;
        }
        return text;
    }

    /**
     * Four keys leave the stored state untouched. Any other key clears the debug flag, records the
     * last open, and stores the count plus one, so a stored 3 becomes 4.
     */
    public void updateShownCount(String key) {
        if (TextUtils.equals(StringDecoder.decode(""), key) || TextUtils.equals(StringDecoder.decode(""), key) || TextUtils.equals(StringDecoder.decode(""), key) || TextUtils.equals(StringDecoder.decode(""), key)) {
            return;
        }
        int count = PreferenceStore.getInstance().getCount();
        PreferenceStore.getInstance().setDebugFlag(false);
        PreferenceStore.getInstance().recordLastOpen();
        PreferenceStore.getInstance().setCount(count + 1);
    }

    /**
     * Entry point. A key that fails WhitelistFilter is only logged. With a registered callback,
     * posting waits until checkBeforeShow runs the supplied runnable, and even then needs
     * isShowAllowed. Without one, it posts at once. In both paths the shown count is updated only
     * after postNotification returns.
     */
    public void showNotification(Context context, @NonNull String key, Intent goIntent) {
        AppLogger.log(StringDecoder.decode("") + key);
        if (!WhitelistFilter.isWhitelisted(key)) {
            AppLogger.log(StringDecoder.decode("") + key);
            return;
        }
        final NotifyCallback callback = RemindSdkInitializer.INSTANCE.getConfig();
        if (null != callback) {
            callback.checkBeforeShow(
                    context, StringDecoder.decode(""), key, () -> {
                        if (callback.isShowAllowed()) {
                            postNotification(context, key, goIntent);
                            updateShownCount(key);
                        }
                    });
        } else {
            postNotification(context, key, goIntent);
            updateShownCount(key);
        }
    }

}
