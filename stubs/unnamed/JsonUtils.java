/* Stand-in for the JSON helpers of the Yahoo Mobile and OM SDKs whose copies the tree lacks (neither SDK is served here). */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

final class JsonUtils {
    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    /** Puts the value unless it is null or empty. */
    static void putIfNotEmpty(JSONObject json, String key, Object value) {
        boolean empty = value == null
                || value instanceof JSONObject && ((JSONObject) value).length() == 0
                || value instanceof JSONArray && ((JSONArray) value).length() == 0
                || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
        if (!empty) {
            put(json, key, value);
        }
    }

    /** Copies every value of source into target, merging objects that both hold under one key. */
    static void deepMerge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = source.opt(key);
            Object old = target.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                deepMerge((JSONObject) old, (JSONObject) value);
            } else {
                put(target, key, value);
            }
        }
    }

    /** True when both hold the same keys with equal values, objects and arrays compared by content. */
    static boolean isSame(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a, y = (JSONObject) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!y.has(key) || !isSame(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!isSame(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
