/*
 * Static helper that only forwards to the entry's clear method.
 */
package unnamed;

/** Clears entries for ClearingFunction. */
final class ClearingHost {
    static void access$6200(ClearableEntry entry) {
        entry.clear();
    }
}
