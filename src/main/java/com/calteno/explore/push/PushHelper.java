/*
 * Keeps push-notification state for the app. It stores a cached payload as JSON in Preferences,
 * downloads that payload's image into the app's files directory, starts OneSignal when an app id
 * is present, and reports opened notifications and links. PushNotificationBuilder calls
 * saveCachedPayload when a deep link points outside the app. loadStoredConfig reads the stored
 * JSON back later.
 */
package com.calteno.explore.push;

import static com.calteno.explore.StringDecoder.entr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.onesignal.OneSignal;
import com.calteno.explore.utils.ConnectivityUtils;
import com.calteno.explore.utils.JsonUtils;

import java.io.File;
import java.util.HashMap;

import unnamed.AppLogger;
import unnamed.Analytics;
import unnamed.CachedPush;
import unnamed.PushMessage;
import unnamed.Preferences;
import unnamed.Tracker2;

public class PushHelper {
    /**
     * Any exception while reading or parsing the stored string yields null, so callers must handle
     * a null result.
     */
    public static CachedPush loadStoredConfig() {
        try {
            String cfg = Preferences.getInstance().getString(entr(""));
            return JsonUtils.fromJson2(cfg, CachedPush.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static final void initOneSignal(Application application) {
        String appId = entr("");
        // OneSignal is started only when the decoded app id is non-empty; otherwise a verbose log
        // line is written and OneSignal is not started.
        if (!TextUtils.isEmpty(appId)) {
            // The application is handed to OneSignal before the app id is set.
            OneSignal.K0(application);
            OneSignal.B1(appId);
        } else {
            AppLogger.verboseWhenDebugFile(AppLogger.TAG, entr(""));
        }
    }

    public static boolean isImageCached(Context context) {
        try {
            // Any exception while building the path or checking the file yields false instead of
            // propagating.
            String imgPath = context.getFilesDir().getAbsolutePath() + entr("");
            File f = new File(imgPath);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveCachedPayload(Context context, PushMessage data) {
        try {
            String folder = context.getFilesDir().getAbsolutePath() + entr("");
            File folderf = new File(folder);
            // mkdir creates only the last path level, and its result is not checked.
            if (!folderf.exists()) {
                folderf.mkdir();
            }
            String filename = entr("");
            File imgf = new File(folder + filename);
            // The old image is removed first so that the isImageCached check below reflects only
            // this download.
            if (imgf.exists()) {
                imgf.delete();
            }
            BitmapUtils.downloadToFile(data.getImageUrl(), folder + filename);
            // When the download left no file, the stored local path is an empty string, while the
            // image URL is still kept in the cache.
            String img = (!isImageCached(context)) ? "" : (folder + filename);
            CachedPush cache = new CachedPush(data.getTitle(), data.getContent(), data.getImageUrl(), img, data.getDeepLink());
            String cacheJsonStr = JsonUtils.toJson2(cache);
            // A failure anywhere in the download, JSON or preference steps is swallowed, and the
            // preference keeps its previous value.
            Preferences.getInstance().setString(entr(""), cacheJsonStr);
        } catch (Exception e) {
        }
    }

    public static void setPrivacyConsent(boolean p) {
        // p + "" turns the flag into the text true or false before it is passed to OneSignal.
        OneSignal.y1(entr(""), p + "");
    }

    public static void openLink(Context context, String link) {
        AppLogger.verboseWhenDebugFile(AppLogger.TAG, entr("") + link);
        boolean networkConnected = ConnectivityUtils.isNetworkConnected(context);
        if (!TextUtils.isEmpty(link)) {
            // The link's path is reported only when the link contains the package-name marker;
            // otherwise it is replaced by a fixed value.
            String host = Uri.parse(link).getPath();
            if (!link.contains(entr("") + context.getPackageName())) {
                host = entr("");
            }
            // The same event goes to Tracker2.report when a network is connected and to
            // Tracker2.configure when it is not.
            if (networkConnected) {
                Tracker2.report(entr(""), host, entr(""));
            } else {
                Tracker2.configure(entr(""), host, entr(""));
            }
        } else if (networkConnected) {
            Tracker2.report(entr(""), entr(""), entr(""));
        } else {
            Tracker2.configure(entr(""), entr(""), entr(""));
        }
    }


    public static void onNotificationOpened(Context context, Intent intent) {
        // With no intent the id stays 0, and a missing extra gives -1, so cancel runs only for a
        // positive id.
        int openNotID = 0;
        if (intent != null) {
            openNotID = intent.getIntExtra(entr(""), -1);
        }
        if (openNotID > 0) {
            NotificationManagerCompat.from(context).cancel(openNotID);
        }
        String cpId = "";
        if (intent != null) {
            cpId = intent.getStringExtra(entr(""));
        }
        // The type defaults to 1 both when there is no intent and when the extra is absent.
        int typei = 1;
        if (intent != null) {
            typei = intent.getIntExtra(entr(""), 1);
        }
        // getStringExtra returns null for a missing extra, which isEmpty also treats as empty, so
        // no event is logged.
        if (!TextUtils.isEmpty(cpId)) {
            HashMap<String, Object> par = new HashMap<>();
            par.put(entr(""), cpId);
            par.put(entr(""), typei);
            Analytics.logEvent(entr(""), par);
        }
    }

}
