package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An {@link com.bumptech.glide.util.e} based internal cache for previously used
 * {@link com.bumptech.glide.load.engine.t} s.
 */
public class LruResourceCache
        extends com.bumptech.glide.util.LruCache<com.bumptech.glide.load.Key, com.bumptech.glide.load.engine.Resource<?>>
        implements MemoryCache {
    private MemoryCache.ResourceRemovedListener callback;

    /**
     * Constructor for LruResourceCache.
     *
     * @param size The maximum size the in memory cache can use.
     */
    public LruResourceCache(long size) {
        super(size);
    }

    @Override
    public void setResourceRemovedListener(@NonNull MemoryCache.ResourceRemovedListener listener) {
        this.callback = listener;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // drop the whole cache
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // trim the cache to half of its maximum size
            trimToSize(getMaxSize() / 2);
        }
    }

    // Size of a cached entry
    @Override
    protected int getSize(@Nullable com.bumptech.glide.load.engine.Resource<?> item) {
        if (item == null) {
            return super.getSize(null);
        } else {
            return item.getSize();
        }
    }

    // Called when an entry is evicted from the cache
    @Override
    protected void onItemEvicted(@NonNull com.bumptech.glide.load.Key key, @Nullable com.bumptech.glide.load.engine.Resource<?> item) {
        MemoryCache.ResourceRemovedListener listener = callback;
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }
}
