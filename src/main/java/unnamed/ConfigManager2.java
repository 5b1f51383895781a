/*
 * Resolves a requested key to a replacement string taken from a JSON configuration that
 * AdvertisingIdManager stores locally, falling back to the key itself. getInstance lazily builds
 * one shared instance. getValue first checks an in-memory cache, then calls loadConfigs, which
 * reparses the JSON only when its hash changes. It substitutes an entry's version only when
 * isStale or isLimitReached reports true and AdvertisingIdManager has that version as a key.
 * incrementCounter bumps a per-key counter persisted through AdUtils, which isLimitReached reads
 * back.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.android.support.content.StringDecryptor;
import org.json.JSONObject;

public class ConfigManager2 {
    /**
     * Shared instance, created at most once under the class lock.
     */
    private static ConfigManager2 instance;

    /**
     * Parsed entries keyed by top-level JSON member name; null until the first parse and replaced
     * by a new map on each reparse.
     */
    private Map<String, ConfigEntry> configs;
    /**
     * Maps a key to the version substituted for it; only values that passed every check in
     * getValue are stored, and nothing here removes them, so a cached key keeps its value even
     * after the config changes.
     */
    private Map<String, String> valueCache;

    /**
     * Hash of the JSON text last parsed, compared in loadConfigs to skip reparsing unchanged text.
     */
    private String configHash = null;
    private Context context;

    private ConfigManager2(Context context) {
        valueCache = new HashMap<>();
        this.context = context;
    }

    /**
     * Empty body: calling it leaves the instance and its maps unchanged.
     */
    public void release() {
    }

    /**
     * Repeats the null check under the same lock; Java monitors are reentrant, so the nested
     * synchronized block entered from getInstance does not block.
     */
    private static void initInstance(Context context) {
        synchronized (ConfigManager2.class) {
            if (instance == null) {
                instance = new ConfigManager2(context);
            }
        }
    }

    /**
     * Only the Context passed on the first call is kept; contexts passed later are ignored.
     */
    public static ConfigManager2 getInstance(Context context) {
        synchronized (ConfigManager2.class) {
            if (instance == null) {
                initInstance(context);
            }
        }

        return instance;
    }

    /**
     * True only when the entry has a positive max age and the time since AdvertisingIdManager's
     * timestamp has reached it; e.g. timestamp 1000, now 70000, max age 60000 gives a difference
     * of 69000 and returns true. A null entry or a max age of 0 or less returns false.
     */
    private boolean isStale(ConfigEntry configEntry) {
        if (configEntry != null) {
            long maxAge = configEntry.getMaxAge();
            if (maxAge > 0) {
                long configTimestamp = AdvertisingIdManager.getInstance(context).getTimestamp();
                long currentTimestamp = System.currentTimeMillis();
                long timeDiff = currentTimestamp - configTimestamp;
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                                configTimestamp + StringDecryptor.decrypt("") + currentTimestamp +
                                StringDecryptor.decrypt("") + timeDiff);

                if (timeDiff >= maxAge) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares the counter stored under keyFormat applied to key (0 if absent) with the entry's
     * max count; e.g. max 3 with count 3 returns true, count 2 returns false. A max count of 0 or
     * less means no limit.
     */
    private boolean isLimitReached(String key, ConfigEntry configEntry) {
        if (configEntry != null) {
            long maxCount = configEntry.getMaxCount();
            if (maxCount > 0) {
                String countKey = String.format(Locale.ENGLISH, keyFormat, key);
                long currentCount = AdUtils.getLong(context, countKey, 0L);
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        currentCount + StringDecryptor.decrypt("") + maxCount);

                if (currentCount >= maxCount) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Empty or missing JSON leaves configs as they were. Because configHash is stored before
     * parsing, text whose outer JSON fails to parse is not retried until it changes, unless
     * configs is null or empty.
     */
    private void loadConfigs() {
        AdvertisingIdManager adManager = AdvertisingIdManager.getInstance(context);
        String jsonString = adManager.getLocalValue(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(jsonString)) {
            String newConfigHash = AdUtils.hashString(jsonString);

            if (configs == null || configs.isEmpty() ||
                    !TextUtils.equals(newConfigHash, configHash)) {
                configHash = newConfigHash;

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    configs = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    if (iterator != null) {
                        while(iterator.hasNext()) {
                            String key = iterator.next();
                            if (!TextUtils.isEmpty(key)) {
                                // getString yields the member as text, which is then parsed as its
                                // own JSON object of entry fields.
                                String value = jsonObject.getString(key);
                                ConfigEntry configEntry = null;
                                if (!TextUtils.isEmpty(value)) {
                                    // An exception after the entry was created, such as a
                                    // non-numeric limit, still keeps the entry with the fields set
                                    // so far; only a failure to parse the nested object drops it.
                                    try {
                                        JSONObject configJson = new JSONObject(value);
                                        configEntry = new ConfigEntry();
                                        if (configJson.has(StringDecryptor.decrypt(""))) {
                                            configEntry.setVersion(configJson.getString(StringDecryptor.decrypt("")));
                                        }
                                        if (configJson.has(StringDecryptor.decrypt(""))) {
                                            configEntry.setMaxAge(configJson.getLong(StringDecryptor.decrypt("")));
                                        }
                                        if (configJson.has(StringDecryptor.decrypt(""))) {
                                            configEntry.setMaxCount(configJson.getInt(StringDecryptor.decrypt("")));
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                if (configEntry != null) {
                                    configs.put(key, configEntry);
                                }
                            }
                        }

                        // Logs the map using ConfigEntry.toString.
                        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + configs);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Read, add one, write back, keyed the same way isLimitReached reads; failures are silently
     * ignored and nothing here resets the count.
     */
    public void incrementCounter(String key) {
        try {
            String countKey = String.format(Locale.ENGLISH, keyFormat, key);
            long value = AdUtils.getLong(context, countKey, 0L);
            value++;
            AdUtils.putLong(context, countKey, value);
        } catch (Exception e) {
        }
    }

    /**
     * Cached values return at once without any checks. With check false an uncached key returns
     * itself; with check true a version such as "v2" is used only if the entry is stale or over
     * its count and AdvertisingIdManager has "v2", and is then cached.
     */
    public String getValue(String key, boolean check) {
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key);
        String value = null;

        if (valueCache != null) {
            value = valueCache.get(key);
        } else {
            value = key;
        }

        if (TextUtils.isEmpty(value)) {
            if (check) {
                loadConfigs();

                if (configs != null) {
                    ConfigEntry configEntry = configs.get(key);
                    if (configEntry != null) {
                        value = configEntry.getVersion();

                        // An entry that is neither stale nor over its limit, or has no version,
                        // yields null here and so falls back to the key below.
                        if (!TextUtils.isEmpty(value) &&
                                (isStale(configEntry) || isLimitReached(key, configEntry))) {
                            if (AdvertisingIdManager.getInstance(context).hasKey(value)) {
                                if (valueCache != null) {
                                    valueCache.put(key, value);
                                }
                            } else {
                                value = null;
                            }
                        } else {
                            value = null;
                        }
                    }
                }
            }

            // Ensures the key itself is returned whenever no substitution applies.
            if (TextUtils.isEmpty(value)) {
                value = key;
            }
        }

        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key +
                StringDecryptor.decrypt("") + value);
        return value;
    }

    /**
     * Format pattern applied to a key to build its counter name; incrementCounter and
     * isLimitReached both use it, so they read and write the same counter.
     */
    private static final String keyFormat = StringDecryptor.decrypt("");

    /**
     * Fields of one nested config object; unset numeric fields stay 0, which isStale and
     * isLimitReached treat as no limit.
     */
    public class ConfigEntry {
        private String version;
        private long maxAge;
        private int maxCount;

        static {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
        }

        public String getVersion() {
            return version;
        }

        public long getMaxAge() {
            return maxAge;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setMaxAge(long maxAge) {
            this.maxAge = maxAge;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getMaxCount() {
            return maxCount;
        }

        @Override
        public String toString() {
            // Used by the log call in loadConfigs to print the parsed map.
            return StringDecryptor.decrypt("") + version + '\'' +
                    StringDecryptor.decrypt("") + maxAge +
                    StringDecryptor.decrypt("") + maxCount +
                    '}';
        }
    }
}
