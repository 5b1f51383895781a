/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): the input an extractor reads and peeks from. */
package unnamed;

import java.io.IOException;

public interface ExtractorInput {
    void peekFully(byte[] target, int offset, int length) throws IOException;

    void resetPeekPosition();
}
