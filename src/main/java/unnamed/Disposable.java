package unnamed;

public interface Disposable {
    /**
     * Disposes this resource.
     */
    void dispose();

    /**
     * Returns true if this resource has been disposed.
     */
    boolean isDisposed();
}
