/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): an ad session's context, with its verification scripts by vendor key. */
package com.a.a.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    private final Map<String, k> scripts = new LinkedHashMap<>();

    public c(Map<String, k> scripts) {
        this.scripts.putAll(scripts);
    }

    public Map<String, k> d() {
        return scripts;
    }
}
