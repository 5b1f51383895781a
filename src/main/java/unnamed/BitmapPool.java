package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * A store of reusable bitmaps looked up by size and config.
 */
interface BitmapPool {
    String createKey(int width, int height, Bitmap.Config config);
    String getKeyFor(Bitmap bitmap);
    int getSize(Bitmap bitmap);
    void put(Bitmap bitmap);
    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);
    @Nullable
    Bitmap removeLast();
}
