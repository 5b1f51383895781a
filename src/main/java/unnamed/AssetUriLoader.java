package unnamed;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * A {@link ModelLoader} for loading data from asset {@link android.net.Uri}s using an
 * {@link android.content.res.AssetManager} with a given {@link AssetUriLoader.FetcherFactory}.
 *
 * @param <Data> The type of data that will be loaded for an asset Uri.
 */
@SuppressWarnings("WeakerAccess")
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
  // length of the asset uri prefix stripped before fetching
  private static final int prefixLength = 22;

  private final AssetManager assetManager;
  private final FetcherFactory<Data> fetcherFactory;

  /**
   * Factory for producing {@link DataFetcher DataFetchers} from {@link AssetManager AssetManagers}.
   *
   * @param <Data> The type of data that can be fetched using an {@link AssetManager}.
   */
  public interface FetcherFactory<Data> {
    DataFetcher<Data> createFetcher(AssetManager assetManager, String path);
  }

  public AssetUriLoader(AssetManager assetManager, FetcherFactory<Data> fetcherFactory) {
    this.assetManager = assetManager;
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    return new LoadData<>(new ObjectKey(uri), fetcherFactory.createFetcher(assetManager,
        uri.toString().substring(prefixLength)));
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return "file".equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  /**
   * Factory for loading {@link InputStream}s from {@link Uri}s pointing to locations in the
   * {@link AssetManager}'s asset directory.
   */
  public static class AssetStreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, FetcherFactory<InputStream> {
    @SuppressWarnings("WeakerAccess")
    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    private final AssetManager assetManager;

    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory loadOptions) {
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void teardown() {
    }

    @Override
    public DataFetcher<InputStream> createFetcher(AssetManager assetManager, String path) {
      return new StreamAssetPathFetcher(assetManager, path);
    }
  }

  /**
   * A factory that loads {@link ParcelFileDescriptor}s from asset {@link Uri}s.
   */
  public static class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
      FetcherFactory<ParcelFileDescriptor> {
    @SuppressWarnings("WeakerAccess")
    public AssetFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }
    private final AssetManager assetManager;

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory loadOptions) {
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void teardown() {
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> createFetcher(AssetManager assetManager, String path) {
      return new FileDescriptorAssetPathFetcher(assetManager, path);
    }
  }
}
