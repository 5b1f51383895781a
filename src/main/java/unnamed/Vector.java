/*
 * Immutable; with no equals override, equal components do not make two vectors equal.
 */
package unnamed;

/** A horizontal and a vertical component. */
public final class Vector {
    public final int horizontal;
    public final int vertical;

    public Vector(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
