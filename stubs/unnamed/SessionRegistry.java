/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): the ad sessions that are running. */
package unnamed;

import com.sdk.tracking.core.internal.session.TrackedSession;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    final Collection<TrackedSession> sessions = new CopyOnWriteArrayList<>();

    static SessionRegistry getInstance() {
        return INSTANCE;
    }

    Collection<TrackedSession> getSessions() {
        return sessions;
    }
}
