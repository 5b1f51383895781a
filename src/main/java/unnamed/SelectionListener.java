/*
 * One callback with no arguments, so listeners must read the selection themselves.
 */
package unnamed;

public interface SelectionListener {
    void onSelectedAppChanged();
}
