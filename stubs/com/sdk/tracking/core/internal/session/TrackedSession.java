/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): a running ad session, with its id and the publisher of its state. */
package com.sdk.tracking.core.internal.session;

import unnamed.SessionPublisher;

public interface TrackedSession {
    String getId();

    SessionPublisher getStatePublisher();
}
