/*
 * Describes int arrays to an array pool: their length, how to allocate them, a log tag, and a
 * 4-byte element size matching Java's 32-bit int.
 */
package unnamed;

/**
 * An {@link ArrayTypeAdapter} for int arrays.
 */
public final class IntegerArrayPool implements ArrayTypeAdapter<int[]> {

    @Override
    public int getArrayLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public int getElementSizeInBytes() {
        return 4;
    }
}
