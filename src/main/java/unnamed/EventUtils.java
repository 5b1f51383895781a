/*
 * Accepts an event and discards it, since onEvent has an empty body.
 */
package unnamed;

public final class EventUtils {
  public static void onEvent(Events.Event event) {
  }
}
