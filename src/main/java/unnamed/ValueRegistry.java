package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a wrapper factory for a value by its class.
 */
public class ValueRegistry {
    private static final Wrapper.Factory<?> defaultFactory =
            new Wrapper.Factory<Object>() {
                @NonNull
                @Override
                public Wrapper<Object> build(@NonNull Object data) {
                    return new ValueWrapper(data);
                }

                @NonNull
                @Override
                public Class<Object> getDataClass() {
                    throw new UnsupportedOperationException("Not implemented");
                }
            };

    private final Map<Class<?>, Wrapper.Factory<?>> factories = new HashMap<>();

    /**
     * Register a custom data wrapper.
     *
     * @param factory The factory that can produce wrappers for a data class.
     */
    public synchronized void register(@NonNull Wrapper.Factory<?> factory) {
        factories.put(factory.getDataClass(), factory);
    }

    /**
     * Returns a wrapper for the given data.
     *
     * @param data The data to wrap.
     * @param <T>  The type of data to wrap.
     * @return A new wrapper for the given data.
     */
    @NonNull
    public synchronized <T> Wrapper<T> wrap(@NonNull T data) {
        com.bumptech.glide.util.Preconditions.checkNotNull(data);
        Wrapper.Factory factory = factories.get(data.getClass());

        if (factory == null) {
            for (Wrapper.Factory<?> candidate : factories.values()) {
                if (candidate.getDataClass().isAssignableFrom(data.getClass())) {
                    factory = candidate;
                    break;
                }
            }
        }

        if (factory == null) {
            factory = defaultFactory;
        }

        return (Wrapper<T>) factory.build(data);
    }

    private static final class ValueWrapper implements Wrapper<Object> {
        private final Object value;

        ValueWrapper(@NonNull Object value) {
            this.value = value;
        }

        @NonNull
        @Override
        public Object get() {
            return value;
        }

        @Override
        public void recycle() {

        }
    }
}
