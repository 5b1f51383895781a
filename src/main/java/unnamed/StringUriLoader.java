/*
 * Adapts Glide string models to a Uri-based loader. Each string becomes a Uri, and leading-slash
 * paths and scheme-less strings become file Uris. Loading is then delegated to the wrapped Uri
 * loader. The three factories differ only in the data type they request from the
 * MultiModelLoaderFactory: InputStream, ParcelFileDescriptor or AssetFileDescriptor.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Loads data for {@link String} models by parsing them into {@link Uri}s; plain paths and
 * strings without a scheme are treated as files.
 *
 * @param <Data> The type of data that will be loaded.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    private final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(@NonNull String model) {
        // Accepts every string. Rejection happens later in buildLoadData.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                        @NonNull com.bumptech.glide.load.Options options) {
        Uri uri = parseUri(model);
        // Returns null when the string is empty or the wrapped loader does not handle the parsed
        // Uri. Otherwise width, height and options pass through unchanged.
        return uri == null || !uriLoader.handles(uri)
                ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    @Nullable
    private static Uri parseUri(String model) {
        Uri uri;
        // TextUtils.isEmpty also covers null, so no Uri is built for null or empty input.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        // An absolute path such as /data/img.png goes straight to a file Uri and skips Uri.parse.
        if (model.charAt(0) == '/') {
            uri = toFileUri(model);
        } else {
            uri = Uri.parse(model);
            if (uri.getScheme() == null) {
                uri = toFileUri(model);
            }
        }
        return uri;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Factory for loading {@link InputStream}s from Strings.
     */
    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            // Wraps the Uri-to-InputStream loader that the multi factory supplies.
            return new StringUriLoader<>(factories.build(Uri.class, InputStream.class));
        }

        /**
         * Nothing to release; the factory keeps no state.
         */
        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for loading {@link android.os.ParcelFileDescriptor}s from Strings.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(
                @NonNull MultiModelLoaderFactory factories) {
            // Wraps the Uri-to-ParcelFileDescriptor loader that the multi factory supplies.
            return new StringUriLoader<>(factories.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Strings.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory factories) {
            // Wraps the Uri-to-AssetFileDescriptor loader that the multi factory supplies.
            return new StringUriLoader<>(factories.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }
}
