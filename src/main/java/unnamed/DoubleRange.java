/*
 * Closed range of doubles. It is empty when start exceeds end or when either bound is NaN, and all
 * empty ranges compare equal.
 */
package unnamed;

final class DoubleRange implements ClosedRange {
    private double start;
    private double endInclusive;

    DoubleRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public Double getStart() {
        return start;
    }

    public Double getEndInclusive() {
        return endInclusive;
    }

    public boolean isEmpty() {
        // The negated comparison makes NaN bounds count as empty. For example, 1.0..NaN is empty
        // because 1.0 <= NaN is false.
        return !(start <= endInclusive);
    }

    public boolean equals(Object other) {
        return other instanceof DoubleRange
                && (isEmpty() && ((DoubleRange) other).isEmpty()
                || start == ((DoubleRange) other).start
                && endInclusive == ((DoubleRange) other).endInclusive);
    }

    public int hashCode() {
        // Every empty range hashes to -1, which matches equals treating all empty ranges as equal.
        return isEmpty() ? -1 : 31 * Double.valueOf(this.start).hashCode()
                + Double.valueOf(this.endInclusive).hashCode();
    }

    public String toString() {
        return start + ".." + endInclusive;
    }
}
