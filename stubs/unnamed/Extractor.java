/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): an extractor of a media container's samples. */
package unnamed;

public interface Extractor {
}
