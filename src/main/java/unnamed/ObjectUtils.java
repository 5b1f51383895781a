/*
 * Small static helpers for null-tolerant equality, null and positivity checks, and three-way
 * comparison of longs and ints.
 */
package unnamed;

public final class ObjectUtils {

    public static boolean objectsEqual(Object o1, Object o2) {
        // Two nulls compare equal; a null first argument with a non-null second gives false
        // without calling equals.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static int checkPositive(int i, String message) {
        if (i <= 0) {
            // Zero fails too: checkPositive(0, "size") throws with "size > 0 required but it was
            // 0".
            throw new IllegalArgumentException(message + " > 0 required but it was " + i);
        }
        return i;
    }

    public static int compareLong(long a, long b) {
        // Compares directly instead of subtracting, so values far apart cannot overflow into the
        // wrong sign.
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareInt(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }
}
