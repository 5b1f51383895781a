/*
 * A single callback fired when something it watches has changed.
 */
package unnamed;

public interface ChangeListener {
    void onChanged();
}
