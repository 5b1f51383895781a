/* Stand-in for the ironSource SDK's metadata processor (obfuscated name as shipped; the SDK is not served here): hands the metadata on unchanged. */
package com.ironsource.environment.c;

import org.json.JSONObject;

public class b {
    public static JSONObject a(JSONObject metadata) {
        return metadata;
    }
}
