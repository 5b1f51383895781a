/*
 * Wraps one JSON object and reads each setting on demand through the opt accessors, so a missing
 * or mistyped key never throws. Text settings come through text, numbers and flags fall back to 0
 * or false, and the allow list falls back to an empty list.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One placement of the ad config: which network unit serves it and how (a JSON object, keys as the getters). */
public class PlacementConfig {
    private final JSONObject json;

    public PlacementConfig(JSONObject json) {
        // The object is held, not copied, so later changes to it show through every getter and
        // through toString.
        this.json = json;
    }

    /** The placement parsed from its config text; null when the text is no JSON object. */
    public static PlacementConfig parse(String text) {
        try {
            return new PlacementConfig(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    private String text(String key) {
        // isNull is true both for a missing key and for JSON null, so neither turns into the text
        // "null".
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public String getName() { return text("name"); }
    public String getCategory() { return text("category"); }
    public String getPlacementId() { return text("placementId"); }
    public String getAdKey() { return text("adKey"); }
    public int getAdFormat() { return json.optInt("adFormat"); }
    public String getAdUnitId() { return text("adUnitId"); }
    public double getPrice() { return json.optDouble("price", 0); }
    public String getPriorityString() { return text("priority"); }
    public String getAdType() { return text("adType"); }
    public String getRequestId() { return text("requestId"); }
    public String getAppId() { return text("appId"); }
    public long getCacheValidity() { return json.optLong("cacheValidity"); }
    public long getRefreshInterval() { return json.optLong("refreshInterval"); }
    public boolean isBottomOffsetEnabled() { return json.optBoolean("bottomOffset"); }
    public int getCtaClickMode() { return json.optInt("ctaClickMode"); }

    public List<String> getAllowList() {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("allowList");
        // A missing or non-array allowList gives an empty list; each element becomes text, so 3
        // becomes "3".
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
