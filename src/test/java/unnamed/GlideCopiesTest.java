/*
 * Tests StringUriLoader, AssetUriLoader, LruResourceCache, BufferedPoolOutputStream and
 * ValueRegistry with Glide's own Options, ObjectKey, LruArrayPool and fetchers. uriLoader is a
 * recording ModelLoader for Uri: it logs every Uri it builds load data for and refuses the
 * "unknown" scheme, so the tests can see what StringUriLoader passes on. The fetchers are built
 * here but never started.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The Glide copies on the real Glide: model loaders, the resource cache, the pooled output stream, the value registry. */
@RunWith(RobolectricTestRunner.class)
public class GlideCopiesTest {
    private final List<Uri> asked = new ArrayList<>();
    private final ModelLoader<Uri, InputStream> uriLoader = new ModelLoader<Uri, InputStream>() {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
            asked.add(uri);
            return new LoadData<>(new ObjectKey(uri), new StreamAssetPathFetcher(null, uri.getPath()));
        }

        @Override
        public boolean handles(@NonNull Uri uri) {
            return !"unknown".equals(uri.getScheme());
        }
    };

    @Test
    public void stringLoaderTurnsPathsIntoFileUrisAndPassesOthersOn() {
        StringUriLoader<InputStream> loader = new StringUriLoader<>(uriLoader);
        loader.buildLoadData("/sdcard/a.png", 10, 10, new Options());
        loader.buildLoadData("b.png", 10, 10, new Options());
        loader.buildLoadData("content://media/1", 10, 10, new Options());
        // The empty string gives null without reaching uriLoader.
        assertNull(loader.buildLoadData("", 10, 10, new Options()));
        // uriLoader refuses this scheme, so StringUriLoader returns null; asked stays at 3, so
        // StringUriLoader checked handles before it called buildLoadData.
        assertNull(loader.buildLoadData("unknown://x", 10, 10, new Options()));
        // Both the absolute and the relative path become file Uris, while the content Uri is
        // passed on as parsed.
        assertEquals(Uri.fromFile(new File("/sdcard/a.png")), asked.get(0));
        assertEquals(Uri.fromFile(new File("b.png")), asked.get(1));
        assertEquals(Uri.parse("content://media/1"), asked.get(2));
        assertEquals(3, asked.size());
    }

    @Test
    public void assetLoaderTakesAssetUrisAndFetchesThePathInside() {
        final String[] fetched = new String[1];
        AssetUriLoader<InputStream> loader = new AssetUriLoader<>(RuntimeEnvironment.getApplication().getAssets(),
                (assets, path) -> new StreamAssetPathFetcher(assets, fetched[0] = path));
        assertTrue(loader.handles(Uri.parse("file:///android_asset/img/a.png")));
        assertFalse(loader.handles(Uri.parse("file:///sdcard/a.png")));
        loader.buildLoadData(Uri.parse("file:///android_asset/img/a.png"), 1, 1, new Options());
        // The asset prefix is cut off, leaving the path inside the assets.
        assertEquals("img/a.png", fetched[0]);
    }

    private static Resource<byte[]> bytes(int size) {
        return new BytesResource(new byte[size]);
    }

    @Test
    public void resourceCacheTrimsByMemoryLevelAndReportsEvictions() {
        // The maximum size is 100; each BytesResource counts its array length, so two 40-byte
        // entries make 80.
        LruResourceCache cache = new LruResourceCache(100);
        List<Resource<?>> removed = new ArrayList<>();
        cache.setResourceRemovedListener(removed::add);
        Resource<byte[]> first = bytes(40), second = bytes(40);
        cache.put(new ObjectKey("a"), first);
        cache.put(new ObjectKey("b"), second);
        assertEquals(80, cache.getCurrentSize());

        // UI_HIDDEN trims part of the cache: the first entry put, the least recently used, goes
        // and leaves 40, and the listener hears of it.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(40, cache.getCurrentSize());
        assertSame(first, removed.get(0));

        // BACKGROUND empties the cache, so the second entry is evicted too.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(0, cache.getCurrentSize());
        assertSame(second, removed.get(1));
    }

    @Test
    public void pooledStreamBuffersSmallWritesAndHandsItsBufferBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LruArrayPool pool = new LruArrayPool();
        // The 4 is the size of the buffer taken from the pool.
        BufferedPoolOutputStream stream = new BufferedPoolOutputStream(out, pool, 4);
        // Three bytes fit in the 4-byte buffer, so nothing reaches out yet.
        stream.write(new byte[]{1, 2, 3});
        assertEquals(0, out.size());
        // The fourth byte fills the buffer, which is then flushed, so out now holds 4 bytes.
        stream.write(4);
        assertEquals(4, out.size());
        // Five bytes exceed the buffer; whichever path they take, close writes the rest, and out
        // ends with all ten bytes in order.
        stream.write(new byte[]{5, 6, 7, 8, 9});
        stream.write(10);
        stream.close();
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, out.toByteArray());
        assertEquals(4, pool.getExact(4, byte[].class).length);
    }

    /**
     * A factory for CharSequence whose wrapper prefixes "text:" and has nothing to recycle.
     */
    private static Wrapper.Factory<CharSequence> textWrapper() {
        return new Wrapper.Factory<CharSequence>() {
            @NonNull
            @Override
            public Wrapper<CharSequence> build(@NonNull CharSequence data) {
                return new Wrapper<CharSequence>() {
                    @NonNull
                    @Override
                    public CharSequence get() {
                        return "text:" + data;
                    }

                    @Override
                    public void recycle() {
                    }
                };
            }

            @NonNull
            @Override
            public Class<CharSequence> getDataClass() {
                return CharSequence.class;
            }
        };
    }

    @Test
    public void registryWrapsWithTheFactoryForTheValuesClassOrPassesItThrough() {
        ValueRegistry registry = new ValueRegistry();
        registry.register(textWrapper());
        // "a" is a String while the factory's data class is CharSequence, so the registry matches
        // by assignability, not by exact class.
        assertEquals("text:a", registry.wrap("a").get());
        Integer number = 7;
        // With no factory for Integer, the value comes back as the same object.
        assertSame(number, registry.wrap(number).get());
    }
}
