/*
 * Filter and sort constants for AppEntry lists. byDefault returns 0 for every pair, so a stable
 * sort such as Collections.sort keeps the input order. bySize puts unknown sizes (-1) after every
 * measured app, and byLastUsed orders by launchCount, not by any time.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

// The app manager's filter and its sort orders.
public final class AppComparators {
    public static final AppFilter ALL_APPS = entry -> true;

    // keeps the order in which the apps were loaded
    public static final Comparator<AppEntry> byDefault = (a, b) -> 0;

    /**
     * Compares labels with the default locale's Collator, so case and accents follow language
     * rules rather than char codes.
     */
    public static final Comparator<AppEntry> byName = (a, b) -> Collator.getInstance().compare(a.label, b.label);

    // largest first
    public static final Comparator<AppEntry> bySize = (a, b) -> Long.compare(b.size, a.size);

    // most launched first
    public static final Comparator<AppEntry> byLastUsed = (a, b) -> Integer.compare(b.launchCount, a.launchCount);

    private AppComparators() {
    }
}
