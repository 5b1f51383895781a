/*
 * Ties one Listener to its AppDataSource and reads that source's entries on the listener's behalf.
 * query builds a fresh filtered and sorted list on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// A screen's attachment to an AppDataSource.
public class ListenerRef {
    final AppDataSource source;
    final Listener listener;
    // the number of the load whose end the listener is still to hear of
    int run;

    ListenerRef(AppDataSource source, Listener listener) {
        this.source = source;
        this.listener = listener;
    }

    public ArrayList<AppEntry> getList() {
        return source.entries();
    }

    /**
     * Keeps the entries the filter accepts, then sorts only that copy, so the source's list keeps
     * its order. An empty source gives an empty list.
     */
    public ArrayList<AppEntry> query(AppFilter filter, Comparator<AppEntry> comparator) {
        ArrayList<AppEntry> list = new ArrayList<>();
        for (AppEntry entry : source.entries()) {
            if (filter.filterApp(entry)) {
                list.add(entry);
            }
        }
        Collections.sort(list, comparator);
        return list;
    }
}
