/*
 * Namespace holding the empty Event marker interface.
 */
package unnamed;

/** The event types that EventUtils takes. */
public final class Events {
    public interface Event {
    }
}
