/*
 * Immutable; without an equals override, two ranges with equal extents are still unequal objects.
 */
package unnamed;

/** A horizontal and a vertical extent. */
public final class Range {
    public final int horizontal;
    public final int vertical;

    public Range(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
