/*
 * A static facade over MathUtilsBase: each method passes its arguments unchanged to the same-named
 * static in MathUtilsBase and returns the result. It covers min and max for float, int and long,
 * clamping for float and int, and creating or scaling Vector values and creating Range values, so
 * behaviour such as clamping when min exceeds max is whatever MathUtilsBase defines.
 */
package unnamed;

/**
 * Static math helpers delegating to {@link MathUtilsBase}.
 */
public final class MathUtils extends MathUtilsBase {
    public static float minFloat(float a, float b) {
        return MathUtilsBase.minFloat(a, b);
    }

    public static int minInt(int a, int b) {
        return MathUtilsBase.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return MathUtilsBase.minLong(a, b);
    }

    public static float maxFloat(float a, float b) {
        return MathUtilsBase.maxFloat(a, b);
    }

    public static int maxInt(int a, int b) {
        return MathUtilsBase.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return MathUtilsBase.maxLong(a, b);
    }

    public static float clampFloat(float n, float min, float max) {
        return MathUtilsBase.clampFloat(n, min, max);
    }

    public static int clampInt(int n, int min, int max) {
        return MathUtilsBase.clampInt(n, min, max);
    }

    public static Vector newVector(int horizontal, int vertical) {
        return MathUtilsBase.newVector(horizontal, vertical);
    }

    public static Vector scaleVector(Vector vector, int ratio) {
        return MathUtilsBase.scaleVector(vector, ratio);
    }

    public static Range newRange(int horizontal, int vertical) {
        return MathUtilsBase.newRange(horizontal, vertical);
    }
}
