/*
 * A process-wide singleton whose methods all lock it, so threads may add, remove and look up
 * records at the same time.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ad records reported but not yet followed up (by a click), by the id that ties them together. */
public class PendingStore {
    private static PendingStore instance;
    private final Map<String, AdConfig> pending = new LinkedHashMap<>();

    /**
     * The context is not used; the first call makes the one instance.
     */
    public static synchronized PendingStore getInstance(Context context) {
        if (instance == null) {
            instance = new PendingStore();
        }
        return instance;
    }

    public synchronized void add(AdConfig event) {
        if (event != null) {
            // A record whose gap is already held replaces the old one, and the entry keeps its
            // place in the insertion order.
            pending.put(event.getGap(), event);
        }
    }

    public synchronized void remove(String id) {
        pending.remove(id);
    }

    /** The latest pending record of an ad key, as JSON; null when there is none. */
    public synchronized String get(String adKey) {
        String found = null;
        // Walks all records and keeps the last match in insertion order; a null key matches
        // nothing.
        for (AdConfig event : pending.values()) {
            if (adKey != null && adKey.equals(event.getAdKey())) {
                found = event.toJson().toString();
            }
        }
        return found;
    }
}
