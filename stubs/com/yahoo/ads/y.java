/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a privacy data source: its domain and the publisher's data. */
package com.yahoo.ads;

import org.json.JSONObject;

public interface y {
    String l1ili1l1il1il1il1i();

    JSONObject a();
}
