/*
 * A Glide ModelLoader for MediaStore image Uris. handles accepts only Uris that MediaStoreUtil
 * recognises as MediaStore images, and buildLoadData returns LoadData keyed by the Uri with a
 * ThumbFetcher, but only when the requested width and height count as a thumbnail size.
 * StreamFactory creates a new loader from its stored Context on each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * A ModelLoader that loads InputStreams for the {@link android.net.Uri}s accepted by
 * {@link UriValidator}.
 */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
  private final Context context;

  public UriStreamLoader(Context context) {
    // Keeps the application context, so the loader does not hold on to a shorter-lived Context
    // such as an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height,
      @NonNull Options options) {
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      return new LoadData<>(new ObjectKey(model), ThumbFetcher.buildImageFetcher(context, model));
    }
    // Null tells Glide this loader cannot serve the request at this size, leaving it to other
    // loaders for the same Uri.
    return null;
  }

  @Override
  public boolean handles(@NonNull Uri model) {
    return MediaStoreUtil.isMediaStoreImageUri(model);
  }

  /**
   * The default factory for {@link UriStreamLoader}s.
   */
  public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream> {

    private final Context context;

    @SuppressWarnings("WeakerAccess")
    public StreamFactory(Context context) {
      // Stored as given; the loader it builds converts it to the application context.
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory loadOptions) {
      return new UriStreamLoader(context);
    }

    @Override
    public void teardown() {
    }

  }
}
