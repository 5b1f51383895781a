/* Stand-in for the ironSource SDK's global data reader (obfuscated name as shipped; the SDK is not served here):
   the SDK's global data for a list of keys, as JSON. Nothing sets global data here, so the object holds no keys. */
package com.ironsource.mediationsdk;

import org.json.JSONObject;

import java.util.List;

public class r {
    public JSONObject a(List<String> keys) {
        return a(keys.toArray(new String[0]));
    }

    public static JSONObject a(String[] keys) {
        return new JSONObject();
    }
}
