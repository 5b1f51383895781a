package unnamed;

/**
 * A resource that can be cancelled.
 */
public interface Cancellable {
    /**
     * Cancel the operation.
     */
    void cancel() throws Exception;
}
