package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Lazily created singleton that holds a set of listeners. */
public class ListenerRegistry {

  /** Returns an unmodifiable view of the registered listeners. */
  Set<Listener> getListeners() {
    synchronized (listeners) {
      return Collections.unmodifiableSet(listeners);
    }
  }

  ListenerRegistry() {}

  public static ListenerRegistry getInstance() {
    ListenerRegistry r = instance;
    if (r == null) {
      synchronized (ListenerRegistry.class) {
        r = instance;
        if (r == null) {
          instance = r = new ListenerRegistry();
        }
      }
    }
    return r;
  }

  private static volatile ListenerRegistry instance;

  private final Set<Listener> listeners = new HashSet<>();
}
