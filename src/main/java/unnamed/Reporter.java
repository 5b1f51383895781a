/*
 * Three levels of report, each given only the item's id.
 */
package unnamed;

// Told by ItemSelectionManager of each item added, removed or discarded.
public interface Reporter {
    void logDebug(String itemId);

    void logInfo(String itemId);

    void logError(String itemId);
}
