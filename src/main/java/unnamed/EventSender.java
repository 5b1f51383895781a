/*
 * Sends one named event, with an optional value and parameters, to as many as seven receivers that
 * are found and called by reflection. Each receiver is a branch with its own key, and each branch
 * is gated by shouldSend, which checks an on/off switch, event allow or block lists and a daily
 * send cap. A send method first checks the gate, then builds the payload in the shape its receiver
 * takes (a string map, object map, Bundle, JSONObject or constructed event object) and merges in
 * objectConfig. It then invokes the receiver and counts the send only when that invoke returns.
 * Counters and the last reset day are kept through AdUtils, and resetDailyCounters zeroes every
 * counter in the sent set once the day value changes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.android.support.content.StringDecryptor;

/**
 * Holds only static members; stringConfig and objectConfig are process-wide state that every send
 * method reads, so a value set for one caller affects every later send.
 */
public class EventSender {
    /**
     * Each of these seven branch keys names one receiver: it is appended to the enable-switch key,
     * used as the label for list, limit and counter keys, and matched against allowedBranches in
     * sendAllEvents.
     */
    public static final String eventDeclaredMapKey = StringDecryptor.decrypt("");
    public static final String eventInstanceBundleKey = StringDecryptor.decrypt("");
    public static final String eventStaticMapKey = StringDecryptor.decrypt("");
    public static final String eventStaticBundleKey = StringDecryptor.decrypt("");
    public static final String eventStaticDeclaredMapKey = StringDecryptor.decrypt("");
    public static final String eventJsonKey = StringDecryptor.decrypt("");
    public static final String eventConstructedKey = StringDecryptor.decrypt("");
    /**
     * Keys into stringConfig: the JSON branch needs both configKeyFirst and configKeySecond to be
     * set, and the constructed branch needs configKeySingle.
     */
    public static final String configKeyFirst = StringDecryptor.decrypt("");
    public static final String configKeySecond = StringDecryptor.decrypt("");
    public static final String configKeySingle = StringDecryptor.decrypt("");
    /**
     * String.format patterns that take a branch key; the resulting keys hold that branch's daily
     * limit (read through getLocalValue) and its sent count (kept through AdUtils).
     */
    private static final String timeKeyFormat = StringDecryptor.decrypt("");
    private static final String countKeyFormat = StringDecryptor.decrypt("");
    /**
     * lastDayKey stores the day value of the last reset; sentSetKey stores the branch keys that
     * have ever been counted, so the reset knows which counters exist.
     */
    private static final String lastDayKey = StringDecryptor.decrypt("");
    private static final String sentSetKey = StringDecryptor.decrypt("");
    private static final Map<String, String> stringConfig = new HashMap<>();
    /**
     * Extra entries that applyConfigs merges into each payload after the event's own data, so on a
     * key clash a config entry replaces the caller's parameter.
     */
    private static final Map<String, Object> objectConfig = new HashMap<>();

    /**
     * Sends to the JSON branch only; passing true makes its switch default to on when no stored
     * value exists.
     */
    public static void sendJsonEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendJsonEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * allowed is only the default for the branch switch: a non-empty stored value read in
     * readBooleanConfig replaces it, so a stored "false" blocks even when allowed is true.
     */
    public static void sendJsonEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventJsonKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        // The event is dropped uncounted unless putConfig has set both keys beforehand.
        String firstKey = stringConfig != null ? stringConfig.get(configKeyFirst) : null;
        String secondKey = stringConfig != null ? stringConfig.get(configKeySecond) : null;
        if (TextUtils.isEmpty(firstKey)) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt(""));
            return;
        }
        if (TextUtils.isEmpty(secondKey)) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt(""));
            return;
        }
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + firstKey + StringDecryptor.decrypt("") + secondKey);
        JSONObject json = new JSONObject();
        String errorMessage = null;
        // One fixed key gets eventValue, or eventName when the value is empty. The params entries
        // follow and replace it if they reuse that key. A null params throws inside this try; the
        // error is logged and the event still goes out with only the name/value entry.
        try {
            if (!TextUtils.isEmpty(eventValue)) {
                json.put(StringDecryptor.decrypt(""), eventValue);
            } else {
                json.put(StringDecryptor.decrypt(""), eventName);
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
        // Runs after the params loop, so objectConfig entries win over params with the same key.
        fillConfigs(json);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + json);
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Object manager;
            // Because an empty secondKey already returned above, the three-argument factory is the
            // one taken here.
            if (!TextUtils.isEmpty(secondKey)) {
                Method getInstanceMethod = clazz.getMethod(StringDecryptor.decrypt(""), Context.class, String.class, String.class);
                manager = getInstanceMethod.invoke(null, context, firstKey, secondKey);
            } else {
                Method getInstanceMethod = clazz.getMethod(StringDecryptor.decrypt(""), Context.class, String.class);
                manager = getInstanceMethod.invoke(null, context, firstKey);
            }
            // The send method is called on the instance the factory returned, with the event name
            // and the finished JSON.
            Method sendEventMethod = clazz.getMethod(StringDecryptor.decrypt(""), String.class, JSONObject.class);
            sendEventMethod.invoke(manager, eventName, json);
            // Counting comes after a successful invoke; any throw in lookup or invoke skips it, so
            // failed sends do not use up the daily cap.
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    public static void sendMapEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendMapEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * With a null allowedBranches, sendAllEvents passes true here, so this branch defaults to on.
     */
    public static void sendMapEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventDeclaredMapKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        // Every value is turned into text, and entries with an empty key or a null value are
        // dropped. The name/value entry is put first, so a param with the same key replaces it.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventValue)) {
            map.put(StringDecryptor.decrypt(""), eventValue);
        } else {
            map.put(StringDecryptor.decrypt(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    if (value instanceof String) {
                        map.put(entry.getKey(), value.toString());
                    } else {
                        map.put(entry.getKey(), String.valueOf(value));
                    }
                }
            }
        }
        // With String.class, each objectConfig value is added via String.valueOf, so a null config
        // value arrives as the text "null".
        applyConfigs(map, String.class);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + map);
        String errorMessage = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            // getDeclaredMethod finds only a method declared on that class itself, not an
            // inherited one; it is invoked with a null receiver, so it must be static.
            Method sendMethod = clazz.getDeclaredMethod(StringDecryptor.decrypt(""), Context.class, String.class, Map.class);
            sendMethod.invoke(null, context, eventName, map);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    /**
     * Empty keys or values are ignored, so an entry cannot be cleared through here; repeating a
     * key replaces its earlier value.
     */
    public static void putConfig(String param1, String param2) {
        if (stringConfig != null && !TextUtils.isEmpty(param1) && !TextUtils.isEmpty(param2)) {
            stringConfig.put(param1, param2);
        }
    }

    // Clears the per-branch send counters once the day has changed.
    private static void resetDailyCounters(Context context) {
        // Example: stored day 100 and today 101 set each counter named in the sent set to 0 and
        // then store 101, so later calls on day 101 skip all of this. On first use the stored day
        // defaults to 0, so a reset runs unless the day value is 0.
        long today = AdUtils.getCurrentDay();
        long lastResetDay = AdUtils.getLong(context, lastDayKey, 0L);
        if (today != lastResetDay) {
            Set<String> sentEvents = AdUtils.getStringSet(context, sentSetKey);
            if (sentEvents != null && !sentEvents.isEmpty()) {
                Iterator<String> iterator = sentEvents.iterator();
                while (iterator.hasNext()) {
                    String eventKey = iterator.next();
                    // This counter key must be built exactly as in incrementSendCount and
                    // isUnderFrequencyLimit, or the reset would zero a different key.
                    String counterKey = String.format(Locale.ENGLISH, countKeyFormat, eventKey);
                    AdUtils.putLong(context, counterKey, 0L);
                }
            }
            // The day is stored only after zeroing; if a write throws first, the exception reaches
            // isUnderFrequencyLimit and the reset is tried again on the next check.
            AdUtils.putLong(context, lastDayKey, today);
        }
    }

    /**
     * A null classType still merges into a Bundle or JSONObject, but for a Map neither type branch
     * in applyConfigs matches, so a Map passed here gets nothing added.
     */
    private static void fillConfigs(Object obj) {
        applyConfigs(obj, null);
    }

    /**
     * Chooses the merge by runtime type; classType matters only for Maps and decides whether
     * values are copied as they are or as strings. Any other type is left unchanged. An exception
     * stops the merge part way, keeps the entries already added and is only logged.
     */
    private static void applyConfigs(Object obj, Class<?> classType) {
        if (objectConfig == null || objectConfig.isEmpty()) {
            return;
        }
        try {
            if (obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                putMapIntoBundle(objectConfig, bundle);
            } else if (obj instanceof Map) {
                if (classType == Object.class) {
                    Map<String, Object> map = (Map<String, Object>) obj;
                    for (Map.Entry<String, Object> entry : objectConfig.entrySet()) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                } else if (classType == String.class) {
                    Map<String, String> map = (Map<String, String>) obj;
                    for (Map.Entry<String, Object> entry : objectConfig.entrySet()) {
                        map.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } else if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                for (Map.Entry<String, Object> entry : objectConfig.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    /**
     * Boxed primitives go to the matching typed put; anything else, including Character, is stored
     * as String.valueOf text. A null map or bundle makes this a no-op, and entries with an empty
     * key or a null value are skipped.
     */
    private static void putMapIntoBundle(Map<String, Object> map, Bundle bundle) {
        if (map == null || bundle == null) {
            return;
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            // The boxed types are distinct final classes, so the order of these checks does not
            // change which put is chosen.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof String) {
                bundle.putString(key, value.toString());
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
    }

    // An allow list, when configured, decides alone; otherwise a block list is checked.
    private static boolean isAllowedByList(Context context, String eventName, String countLabel) {
        try {
            // Each list is stored under a key built from a fixed prefix and suffix around the
            // branch label, and is split on a fixed separator into exact, case-sensitive names.
            String allowedListKey = StringDecryptor.decrypt("") + countLabel + StringDecryptor.decrypt("");
            String allowedListValue = AdvertisingIdManager.getInstance(context).getLocalValue(allowedListKey);
            if (!TextUtils.isEmpty(allowedListValue)) {
                List<String> allowedEvents = Arrays.asList(allowedListValue.split(StringDecryptor.decrypt("")));
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), countLabel + StringDecryptor.decrypt("") + allowedEvents);
                if (allowedEvents != null) {
                    // A non-empty allow list decides here, so the block list is not read. Example:
                    // with an allow list of a and b, event c is refused even when no block list
                    // exists.
                    return allowedEvents.contains(eventName);
                }
            }

            String blockedListKey = StringDecryptor.decrypt("") + countLabel + StringDecryptor.decrypt("");
            String blockedListValue = AdvertisingIdManager.getInstance(context).getLocalValue(blockedListKey);
            if (!TextUtils.isEmpty(blockedListValue)) {
                List<String> blockedEvents = Arrays.asList(blockedListValue.split(StringDecryptor.decrypt("")));
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), countLabel + StringDecryptor.decrypt("") + blockedEvents);
                if (blockedEvents != null) {
                    return !blockedEvents.contains(eventName);
                }
            }
        } catch (Exception e) {
        }
        // With no list stored, or on any exception while reading, the event is allowed.
        return true;
    }

    // A branch sends only when it is switched on, the event passes the lists and the daily count is under its limit.
    private static boolean shouldSend(Context context, String eventName, String eventBranchKey, boolean allowed) {
        // Starts false, so an exception anywhere in the checks blocks the send.
        boolean enabled = false;
        try {
            String enabledKey = StringDecryptor.decrypt("") + eventBranchKey;
            boolean checkedEnabled = readBooleanConfig(context, enabledKey, allowed);
            boolean listAllowed = false;
            boolean underLimit = false;
            // The lists and the cap are read only when the switch is on. This also means
            // resetDailyCounters runs only for enabled branches.
            if (checkedEnabled) {
                listAllowed = isAllowedByList(context, eventName, eventBranchKey);
                underLimit = isUnderFrequencyLimit(context, eventBranchKey);
            }
            enabled = checkedEnabled && listAllowed && underLimit;
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + enabled + StringDecryptor.decrypt("") + enabled + StringDecryptor.decrypt("") + listAllowed + StringDecryptor.decrypt("") + underLimit);
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * Reads the stored text for key; a non-empty value overrides defaultValue.
     */
    private static boolean readBooleanConfig(Context context, String key, boolean defaultValue) {
        String value = AdvertisingIdManager.getInstance(context).getLocalValue(key);
        return parseBooleanOr(value, defaultValue);
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case. So "1" or "yes" gives false, not
     * the fallback; only an empty or null value returns fallback.
     */
    private static boolean parseBooleanOr(String value, boolean fallback) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    /**
     * Resets first so that the first check on a new day sees zeroed counters. Example: limit 3 and
     * count 2 allow a send, which raises the count to 3, and the next check is refused. A limit of
     * 0 or below refuses every send. Any exception also refuses.
     */
    private static boolean isUnderFrequencyLimit(Context context, String countLabel) {
        try {
            resetDailyCounters(context);
            String counterKey = String.format(Locale.ENGLISH, countKeyFormat, countLabel);
            long current = AdUtils.getLongValue(context, counterKey);
            long frequencyLimit = getFrequencyLimit(context, countLabel);
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + countLabel + StringDecryptor.decrypt("") + current + StringDecryptor.decrypt("") + frequencyLimit);
            return current < frequencyLimit;
        } catch (Exception e) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            return false;
        }
    }

    /**
     * Builds a fresh set from the stored one instead of changing the set that was read, then
     * writes the whole set back; adding a branch already present leaves its contents unchanged.
     */
    private static void addToSentSet(Context context, String eventBranchKey) {
        Set<String> sentEvents = AdUtils.getStringSet(context, sentSetKey);
        Set<String> updatedSet;
        if (sentEvents != null && !sentEvents.isEmpty()) {
            updatedSet = new HashSet<>(sentEvents);
        } else {
            updatedSet = new HashSet<>();
        }
        updatedSet.add(eventBranchKey);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + updatedSet);
        AdUtils.putStringSet(context, sentSetKey, updatedSet);
    }

    /**
     * Read, add one, write back, then record the branch in the sent set so the next day's reset
     * includes its counter. A storage failure is only logged, so it never turns a completed send
     * into an error.
     */
    private static void incrementSendCount(Context context, String eventBranchKey) {
        try {
            String counterKey = String.format(Locale.ENGLISH, countKeyFormat, eventBranchKey);
            long current = AdUtils.getLong(context, counterKey, 0L);
            AdUtils.putLong(context, counterKey, current + 1);
            addToSentSet(context, eventBranchKey);
        } catch (Exception e) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    /**
     * Name only: goes through sendAllEvents with no value, no params and a null allowedBranches.
     */
    public static void sendEvent(Context context, String eventName) {
        sendEventWithParams(context, eventName, null, null);
    }

    // Daily limit for a branch; 1000 when not configured or not a number.
    private static long getFrequencyLimit(Context context, String eventBranchKey) {
        // Example: a stored "50" gives 50, and "abc" falls to 1000; a stored negative number
        // parses as it is and so blocks every send of that branch.
        String timeKey = String.format(Locale.ENGLISH, timeKeyFormat, eventBranchKey);
        String timeValue = AdvertisingIdManager.getInstance(context).getLocalValue(timeKey);
        if (!TextUtils.isEmpty(timeValue)) {
            try {
                return Long.parseLong(timeValue);
            } catch (Exception e) {
                return 1000;
            }
        }
        return 1000;
    }

    public static void sendEventWithParam(Context context, String eventName, String eventValue) {
        sendEventWithParams(context, eventName, eventValue, null);
    }

    /**
     * Null allowedBranches: each branch falls back to its own default in sendAllEvents.
     */
    public static void sendEventWithParams(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendAllEvents(context, eventName, eventValue, params, null);
    }

    /**
     * Calls all seven branches in a fixed order, and each one gates and counts on its own, so one
     * call can send up to seven times. allowedBranches only sets each switch's default. When it is
     * null, the declared map, static declared map and static bundle branches default on and the
     * rest default off; otherwise only listed keys default on. The constructed branch writes into
     * params, so keeping it last means the earlier branches see the caller's map unchanged.
     */
    public static void sendAllEvents(Context context, String eventName, String eventValue, Map<String, Object> params, List<String> allowedBranches) {
        sendMapEventFiltered(context, eventName, eventValue, params, allowedBranches == null || allowedBranches.contains(eventDeclaredMapKey));
        sendStaticMapEventFiltered(context, eventName, eventValue, params, allowedBranches != null && allowedBranches.contains(eventStaticMapKey));
        sendInstanceBundleEventFiltered(context, eventName, eventValue, params, allowedBranches != null && allowedBranches.contains(eventInstanceBundleKey));
        sendStaticDeclaredMapEventFiltered(context, eventName, eventValue, params, allowedBranches == null || allowedBranches.contains(eventStaticDeclaredMapKey));
        sendStaticBundleEventFiltered(context, eventName, eventValue, params, allowedBranches == null || allowedBranches.contains(eventStaticBundleKey));
        sendJsonEventFiltered(context, eventName, eventValue, params, allowedBranches != null && allowedBranches.contains(eventJsonKey));
        sendConstructedEventFiltered(context, eventName, eventValue, params, allowedBranches != null && allowedBranches.contains(eventConstructedKey));
    }

    public static void sendConstructedEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendConstructedEventFiltered(context, eventName, eventValue, params, true);
    }

    public static void sendConstructedEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventConstructedKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        // The value stored under configKeySingle is passed to the event constructor; when it is
        // not set, the event is dropped uncounted.
        String className = stringConfig != null ? stringConfig.get(configKeySingle) : null;
        if (TextUtils.isEmpty(className)) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt(""));
            return;
        }
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + className);
        // A non-null params is the caller's own map, and the puts below change it in place.
        if (null == params) {
            params = new HashMap<>();
        }
        // params is a Map and fillConfigs passes no class type, so no objectConfig entries are
        // added here.
        fillConfigs(params);
        if (params != null) {
            if (!TextUtils.isEmpty(eventValue)) {
                params.put(StringDecryptor.decrypt(""), eventValue);
            } else {
                params.put(StringDecryptor.decrypt(""), eventName);
            }
        }
        Object eventInstance = null;
        String errorMessage = null;
        try {
            // Builds the event object with a one-String constructor, then adds each param as text
            // through a two-String method. eventName is added last under a fixed key, so it
            // replaces a param with that key. If construction succeeds but a later step throws,
            // the object is still sent with whatever it received.
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Constructor<?> constructor = clazz.getConstructor(String.class);
            eventInstance = constructor.newInstance(className);
            Method putParamMethod = clazz.getDeclaredMethod(StringDecryptor.decrypt(""), String.class, String.class);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putParamMethod.invoke(eventInstance, entry.getKey(), String.valueOf(entry.getValue()));
            }
            putParamMethod.invoke(eventInstance, StringDecryptor.decrypt(""), eventName);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + params);
        // Only a failed construction stops the send here.
        if (null == eventInstance) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            // The send method's parameter type is loaded by name on its own so that getMethod can
            // match the static method that takes the event object.
            Class<?> paramClass = Class.forName(StringDecryptor.decrypt(""));
            Method singleSendMethod = clazz.getMethod(StringDecryptor.decrypt(""), paramClass);
            singleSendMethod.invoke(null, eventInstance);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    public static void sendStaticMapEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendStaticMapEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * This branch, unlike the string-map branch, adds the value entry only when eventValue is
     * non-empty, with no fallback to eventName. Param values keep their own types.
     */
    public static void sendStaticMapEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventStaticMapKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventValue)) {
            map.put(StringDecryptor.decrypt(""), eventValue);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                map.put(key, value);
            }
        }
        // Object.class copies objectConfig values unchanged, after params, so config wins on key
        // clashes.
        applyConfigs(map, Object.class);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + map);
        String errorMessage = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            // A no-argument static factory gives the instance, and the send is then called on it
            // with context, name and map.
            Method getInstanceMethod = clazz.getMethod(StringDecryptor.decrypt(""));
            Object instance = getInstanceMethod.invoke(null);
            Method sendEvenMethod = clazz.getMethod(StringDecryptor.decrypt(""), Context.class, String.class, Map.class);
            sendEvenMethod.invoke(instance, context, eventName, map);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    public static void sendStaticBundleEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendStaticBundleEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * Gets the same Bundle payload as the instance-bundle branch but calls a static method taking
     * only the name and bundle; context is used just for gating and counting.
     */
    public static void sendStaticBundleEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventStaticBundleKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventValue)) {
            bundle.putString(StringDecryptor.decrypt(""), eventValue);
        } else {
            bundle.putString(StringDecryptor.decrypt(""), eventName);
        }
        // Params go in after the name/value entry and config after params, so each later step
        // overrides earlier keys.
        putMapIntoBundle(params, bundle);
        fillConfigs(bundle);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + bundle);
        String errorMessage = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Method sendEventMethod = clazz.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class);
            sendEventMethod.invoke(null, eventName, bundle);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    public static void sendInstanceBundleEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendInstanceBundleEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * The context is passed to a static factory that returns the object the event is sent through;
     * the payload is built as in the static bundle branch.
     */
    public static void sendInstanceBundleEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventInstanceBundleKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventValue)) {
            bundle.putString(StringDecryptor.decrypt(""), eventValue);
        } else {
            bundle.putString(StringDecryptor.decrypt(""), eventName);
        }
        putMapIntoBundle(params, bundle);
        fillConfigs(bundle);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + bundle);
        String errorMessage = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Method getReporterMethod = clazz.getMethod(StringDecryptor.decrypt(""), Context.class);
            Object reporter = getReporterMethod.invoke(null, context);
            Method sendEventBundleMethod = clazz.getMethod(StringDecryptor.decrypt(""), String.class, Bundle.class);
            sendEventBundleMethod.invoke(reporter, eventName, bundle);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }

    public static void sendStaticDeclaredMapEvent(Context context, String eventName, String eventValue, Map<String, Object> params) {
        sendStaticDeclaredMapEventFiltered(context, eventName, eventValue, params, true);
    }

    /**
     * Builds the same payload as the static map branch, but calls a static declared method with
     * just the name and map. Failures here are logged through verboseWhenDebugFile rather than the
     * Alt variant the other branches use.
     */
    public static void sendStaticDeclaredMapEventFiltered(Context context, String eventName, String eventValue, Map<String, Object> params, boolean allowed) {
        String eventBranchKey = eventStaticDeclaredMapKey;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + eventBranchKey + StringDecryptor.decrypt("") + allowed);
        if (!shouldSend(context, eventName, eventBranchKey, allowed)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventValue)) {
            map.put(StringDecryptor.decrypt(""), eventValue);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                map.put(key, value);
            }
        }
        applyConfigs(map, Object.class);
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), eventBranchKey + StringDecryptor.decrypt("") + eventName + StringDecryptor.decrypt("") + map);
        String errorMessage = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
            Method sendMapEventMethod = clazz.getDeclaredMethod(StringDecryptor.decrypt(""), String.class, Map.class);
            sendMapEventMethod.invoke(null, eventName, map);
            incrementSendCount(context, eventBranchKey);
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } catch (Error e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorMessage);
        }
    }
}
