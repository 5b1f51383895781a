package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An interface for converting a resource from one type to another.
 *
 * @param <Z> The type of the resource to convert.
 * @param <R> The type of the transcoded resource.
 */
public interface ResourceTranscoder<Z, R> {

  /**
   * Converts a resource of type Z into a resource of type R.
   *
   * @param toTranscode The resource to convert.
   * @param options The set of options used for the current operation.
   * @return The transcoded resource.
   */
  @Nullable
  com.bumptech.glide.load.engine.Resource<R> transcode(
       @NonNull com.bumptech.glide.load.engine.Resource<Z> toTranscode,
       @NonNull com.bumptech.glide.load.Options options);
}
