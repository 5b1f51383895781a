/*
 * A stateless singleton ExtractorFactory: the no-argument call takes its extractor array from
 * MediaExtractors, while the Uri-aware call hands itself, the Uri and the response headers to
 * ExtractorFactoryUtil.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * An {@link ExtractorFactory} that returns the extractors provided by {@link MediaExtractors}.
 */
public final class ExtractorsFactory implements ExtractorFactory {

  public static final ExtractorsFactory INSTANCE = new ExtractorsFactory();

  private ExtractorsFactory() {}

  @Override
  public final Extractor[] createExtractors() {
    return MediaExtractors.access$4500();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return ExtractorFactoryUtil.createExtractorsForUri(this, uri, responseHeaders);
  }

}
