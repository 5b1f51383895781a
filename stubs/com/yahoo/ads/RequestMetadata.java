/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): an ad request's metadata: the placement's data, built through its builder `a`. */
package com.yahoo.ads;

import java.util.HashMap;
import java.util.Map;

public class RequestMetadata {
    private final Map<String, Object> placementData;

    RequestMetadata(Map<String, Object> placementData) {
        this.placementData = placementData;
    }

    public Map<String, Object> g() {
        return placementData;
    }

    public static class a {
        private Map<String, Object> placementData;

        public a(RequestMetadata metadata) {
            placementData = metadata.placementData == null ? null : new HashMap<>(metadata.placementData);
        }

        public Map<String, Object> c() {
            return placementData;
        }

        public a e(Map<String, Object> placementData) {
            this.placementData = placementData;
            return this;
        }

        public RequestMetadata l1ili1l1il1il1il1i() {
            return new RequestMetadata(placementData);
        }
    }
}
