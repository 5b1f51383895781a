/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): the default extractors. ExoPlayer's extractors are not here, so there are none. */
package unnamed;

final class MediaExtractors {
    static Extractor[] access$4500() {
        return new Extractor[0];
    }
}
