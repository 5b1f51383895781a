/*
 * Process-wide config store, created once through getInstance from the application context. Reads
 * go straight to Firebase Remote Config on every call, so they reflect its currently active
 * values; placement entries are parsed from the value stored under the placement's name. It also
 * keeps one local fact, the first-use time, in its own SharedPreferences, written on the first
 * getTimestamp call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

/**
 * The ad layer's config store. Every setting is a remote-config value under its own key (a placement's value is
 * its JSON, see {@link PlacementConfig}); the time the store was first used dates the install for the rules.
 */
public class AdvertisingIdManager implements ConfigSnapshot {
    private static final String PREFS = "ad_config";
    private static final String KEY_TIMESTAMP = "first_use";
    private static final String KEY_MAX_ENABLED = "max_enabled";
    private static AdvertisingIdManager instance;
    private final SharedPreferences prefs;

    private AdvertisingIdManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdvertisingIdManager getInstance(Context context) {
        // Synchronized so that two threads cannot each create an instance.
        if (instance == null) {
            instance = new AdvertisingIdManager(context);
        }
        return instance;
    }

    public String getLocalValue(String key) {
        return FirebaseRemoteConfig.getInstance().getValue(key).asString();
    }

    public boolean hasKey(String key) {
        // A key counts as present only if its value is non-empty; Remote Config reads a key it
        // lacks as an empty string.
        return !TextUtils.isEmpty(getLocalValue(key));
    }

    public PlacementConfig getEntry(String name) {
        return getPlacementConfig(name);
    }

    @Override
    public PlacementConfig getPlacementConfig(String name) {
        return PlacementConfig.parse(getLocalValue(name));
    }

    public ConfigSnapshot getConfig() {
        return this;
    }

    public synchronized long getTimestamp() {
        // 0 marks a time not yet stored: the first call saves the current time, and every later
        // call returns that same value.
        long time = prefs.getLong(KEY_TIMESTAMP, 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs.edit().putLong(KEY_TIMESTAMP, time).apply();
        }
        return time;
    }

    public String getFormattedDate() {
        // Formats with the shared yyyy-MM-dd pattern in the device's default time zone.
        return DateFormats.dateFormat.format(new Date(getTimestamp()));
    }

    /** Called at start-up: dates the store on first use. */
    public void refresh() {
        getTimestamp();
    }

    /** Whether the MAX mediation is to be started. */
    public boolean isEnabled() {
        // parseBoolean is true only for the text true, in any case; a missing or other value reads
        // as false.
        return Boolean.parseBoolean(getLocalValue(KEY_MAX_ENABLED));
    }

    /** The advertising id; none is to be had without Google Play services. */
    public String getStringSetting() {
        return "";
    }
}
