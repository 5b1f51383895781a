/*
 * Keeps one shared list of string item ids without duplicates and notifies registered Reporter
 * listeners of changes. Additions go to logDebug, removals to logInfo and discards to logError,
 * each receiving the item id.
 */
package unnamed;

import android.content.Context;

import com.calteno.explore.TextDecoder;

import java.util.ArrayList;

public class ItemSelectionManager {
    static {
        TextDecoder.decode("");
    }

    private static ItemSelectionManager instance;
    private ArrayList<Reporter> listeners = new ArrayList<>();
    private ArrayList<String> items = new ArrayList<>();

    private ItemSelectionManager() {
    }

    /**
     * Lazily creates the single instance on the first call, and later calls return that same
     * instance whatever context is passed.
     */
    public static ItemSelectionManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ItemSelectionManager();
        }

        return instance;
    }

    public void addItem(final String itemId) {
        // A duplicate id returns early without notifying. Otherwise the id is appended and each
        // listener, in registration order, receives logDebug.
        if (items.contains(itemId))
            return;
        items.add(itemId);
        for (final Reporter r : listeners) {
            r.logDebug(itemId);
        }
    }

    public void addListener(final Reporter listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public ArrayList<String> getItems() {
        // Returns the internal list itself, so a caller's changes bypass the duplicate check and
        // the listener notifications.
        return items;
    }

    public boolean containsItem(final String itemId) {
        return items.contains(itemId);
    }

    public void removeListener(final Reporter listener) {
        if (!listeners.remove(listener)) {
            listeners.remove(listener);
        }
    }

    public void removeItem(final String itemId) {
        if (!items.contains(itemId))
            return;
        items.remove(itemId);
        for (final Reporter r : listeners) {
            r.logInfo(itemId);
        }
    }

    public void discardItem(final String itemId) {
        // Differs from removeItem only in calling logError instead of logInfo.
        if (!items.contains(itemId))
            return;
        items.remove(itemId);
        for (final Reporter r : listeners) {
            r.logError(itemId);
        }
    }
}
