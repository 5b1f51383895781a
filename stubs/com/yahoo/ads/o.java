/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): an ad session: values by key, the adapter that was prepared for it, the error that ended it. */
package com.yahoo.ads;

import java.util.HashMap;
import java.util.Map;

public class o {
    private final Map<String, Object> values = new HashMap<>();
    private j adapter;
    private d0 error;

    public Object a(String key) {
        return values.get(key);
    }

    public <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void setAdapter(j adapter) {
        this.adapter = adapter;
    }

    public d0 getError() {
        return error;
    }
}
