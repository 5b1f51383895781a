/*
 * A reusable check for a released state: create returns GuardImpl, and the private constructor
 * keeps any subclass outside this class from being written. setReleased sets a volatile flag, so a
 * change made on one thread is seen by ensureNotReleased on another, which throws
 * IllegalStateException while the flag is true.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    @NonNull
    public static ReleaseGuard create() {
        return new GuardImpl();
    }

    private ReleaseGuard() {

    }

    abstract void setReleased(boolean released);

    public abstract void ensureNotReleased();

    private static class GuardImpl extends ReleaseGuard {
        private volatile boolean isReleased;

        @Override
        public void setReleased(boolean newState) {
            isReleased = newState;
        }

        @Override
        public void ensureNotReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
