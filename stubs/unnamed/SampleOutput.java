/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): the output that an extractor writes samples to. */
package unnamed;

public interface SampleOutput {
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoInfo cryptoInfo);

    /** How a sample is encrypted. */
    final class CryptoInfo {
    }
}
