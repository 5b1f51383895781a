/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): the extractors to try on a stream given its uri and headers. */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

final class ExtractorFactoryUtil {
    /** Without container sniffing here, every extractor of the factory, in its order. */
    static Extractor[] createExtractorsForUri(ExtractorFactory factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors();
    }
}
