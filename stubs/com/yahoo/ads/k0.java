/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a component (here the URI experience handler) that the SDK prepares and then runs with arguments. */
package com.yahoo.ads;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface k0 {
    void a(o adContext, a listener, boolean withCache, JSONObject appInfo);

    void l1ili1l1il1il1il1i(Context context, l1ili1l1il1il1il1i listener, JSONObject arguments);

    void release();

    interface a {
        void l1ili1l1il1il1il1i(d0 error);
    }

    interface l1ili1l1il1il1il1i {
        void l1ili1l1il1il1il1i(String event, Map<String, Object> parameters);
    }
}
