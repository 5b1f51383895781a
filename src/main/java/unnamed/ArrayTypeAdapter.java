package unnamed;

/**
 * Describes one type of array.
 *
 * @param <T> The type of the array for this adapter.
 */
interface ArrayTypeAdapter<T> {
    /**
     * @return The tag of the array for this adapter.
     */
    String getTag();

    int getElementSizeInBytes();

    /**
     * @return A new array of this adapter's array type with the given size.
     */
    T newArray(int size);

    int getArrayLength(T array);
}
