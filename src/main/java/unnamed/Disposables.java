package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Utility methods to create various common Disposables.
 */
public final class Disposables {

    /**
     * Creates a Disposable wrapping the given {@link Runnable}.
     *
     * @param run the callback to call
     * @return an Disposable instance
     */
    public static Disposable fromRunnable(Runnable run) {
        ObjectUtils.requireNonNull(run, "run is null");
        return io.reactivex.disposables.Disposables.fromRunnable(run);
    }

    /**
     * Returns the shared empty Disposable instance.
     *
     * @return the empty Disposable instance
     */
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }
}
