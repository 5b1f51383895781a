/*
 * Predicate deciding whether an AppEntry is shown; true keeps it.
 */
package unnamed;

public interface AppFilter {
    boolean filterApp(AppEntry entry);
}
