/*
 * Single-method contract for entries that can be reset.
 */
package unnamed;

/** An entry whose value can be cleared. */
public interface ClearableEntry {
    void clear();
}
