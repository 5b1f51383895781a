/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a plugin, which registers the adapters that prepare its ads (for an ad class, an adapter class, and a filter
   that tells which content it handles) and its components. */
package com.yahoo.ads;

import android.content.Context;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class m0 {
    static final List<Object[]> adapters = new CopyOnWriteArrayList<>();
    static final Map<String, j0> components = new ConcurrentHashMap<>();
    public m0(Context context, String id, String name, String version, String build, String vendor, URI website, URL icon, int networkId) {
    }

    protected abstract boolean i();

    protected abstract void h();

    protected void j(Class<?> adClass, Class<?> adapterClass, z filter) {
        adapters.add(new Object[]{adClass, adapterClass, filter});
    }

    protected void l(String componentId, j0 factory) {
        components.put(componentId, factory);
    }
}
