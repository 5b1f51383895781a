/* Stand-in for the Yahoo Mobile SDK's entry point (not served here): its edition, the global request metadata,
   passthrough data and privacy sources (none are set here), and the adapter lookup over what plugins registered. */
package com.yahoo.ads;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class YASAds {
    public static class SDKInfo {
        public final String editionId = "stand-in";
    }

    public static SDKInfo getSDKInfo() {
        return new SDKInfo();
    }

    public static RequestMetadata x() {
        return new RequestMetadata(null);
    }

    public static Map<String, Object> v() {
        return null;
    }

    public static Collection<y> n() {
        return Collections.emptyList();
    }

    public static Boolean q() {
        return null;
    }

    public static j getAdAdapter(Class<?> adClass, l content) {
        for (Object[] entry : m0.adapters) {
            Class<?> adapterClass = (Class<?>) entry[1];
            if (entry[0] == adClass && j.class.isAssignableFrom(adapterClass) && ((z) entry[2]).l1ili1l1il1il1il1i(content)) {
                try {
                    return (j) adapterClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
