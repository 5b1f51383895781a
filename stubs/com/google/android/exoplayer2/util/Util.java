/* Stand-in for ExoPlayer 2 (not served here): its array search. */
package com.google.android.exoplayer2.util;

public final class Util {
    /**
     * The index of the last element below the value (or equal to it, if inclusive) in a sorted array;
     * -1 when there is none, or 0 if it is to stay in bounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0, high = array.length - 1, index = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // Inclusive over repeats returns the last equal index here; ExoPlayer returns the
            // first.
            if (array[mid] < value || inclusive && array[mid] == value) {
                index = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
