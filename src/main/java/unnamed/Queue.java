/*
 * Minimal queue contract: offer adds an item and reports whether it was accepted, and poll removes
 * one item and may throw.
 */
package unnamed;

public interface Queue<T> {
    boolean offer(T item);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
