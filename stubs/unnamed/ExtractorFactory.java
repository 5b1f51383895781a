/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): a factory of the extractors to try on a stream. */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorFactory {
    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
