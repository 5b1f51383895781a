/*
 * Static wrappers around Math.min and Math.max, plus clamps and constructors for the Vector and
 * Range value types.
 */
package unnamed;

/** Minimum, maximum and clamping of numbers, and the making and scaling of vectors and ranges. */
public class MathUtilsBase {
    public static float minFloat(float a, float b) {
        return Math.min(a, b);
    }

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static long minLong(long a, long b) {
        return Math.min(a, b);
    }

    public static float maxFloat(float a, float b) {
        return Math.max(a, b);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }

    /**
     * Caps at max first, then floors at min: clampFloat(12, 0, 10) gives 10. If min exceeds max,
     * min wins, and a NaN n stays NaN.
     */
    public static float clampFloat(float n, float min, float max) {
        return Math.max(min, Math.min(max, n));
    }

    public static int clampInt(int n, int min, int max) {
        return Math.max(min, Math.min(max, n));
    }

    public static Vector newVector(int horizontal, int vertical) {
        return new Vector(horizontal, vertical);
    }

    /**
     * Each component is multiplied in int arithmetic, so very large products wrap around; a ratio
     * of 0 gives (0, 0).
     */
    public static Vector scaleVector(Vector vector, int ratio) {
        return new Vector(vector.horizontal * ratio, vector.vertical * ratio);
    }

    public static Range newRange(int horizontal, int vertical) {
        return new Range(horizontal, vertical);
    }
}
