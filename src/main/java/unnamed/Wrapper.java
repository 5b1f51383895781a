/*
 * A factory builds a wrapper around a non-null value and names the class of values it accepts.
 */
package unnamed;

import androidx.annotation.NonNull;

/** Wraps a value for reading, and frees what it holds on recycle; its factory builds one for values of its data class. */
public interface Wrapper<T> {
    @NonNull
    T get();

    void recycle();

    interface Factory<T> {
        @NonNull
        Wrapper<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }
}
