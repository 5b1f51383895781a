/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): a point to seek to: a time and the byte position it starts at. */
package unnamed;

/**
 * Identity equality here; ExoPlayer's SeekPoint compares both fields.
 */
public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
