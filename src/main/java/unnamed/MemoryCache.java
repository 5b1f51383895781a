package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An interface for adding and removing resources from an in memory cache.
 */
public interface MemoryCache {

  /**
   * A listener interface for indicating that a resource has been removed from the cache.
   */
  interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull com.bumptech.glide.load.engine.Resource<?> removed);
  }

  void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

  /**
   * Adds the given resource to the cache under the given key.
   *
   * @param key The key to add.
   * @param resource The resource to add.
   */
  @Nullable
  com.bumptech.glide.load.engine.Resource<?> put(
      @NonNull com.bumptech.glide.load.Key key, @Nullable com.bumptech.glide.load.engine.Resource<?> resource);

  /**
   * Removes the resource stored under the given key from the cache.
   *
   * @param key The key to remove the corresponding value for.
   */
  @Nullable
  com.bumptech.glide.load.engine.Resource<?> remove(@NonNull com.bumptech.glide.load.Key key);

  /** Attempts to remove some number of bytes from the cache. */
  void trimMemory(int level);

  /** Clears all bytes in the cache. */
  void clearMemory();
}
