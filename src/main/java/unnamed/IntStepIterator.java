/*
 * Yields start, start+step and so on until it reaches last; for example (1, 7, 3) gives 1, 4, 7.
 * Iteration ends only when next equals last exactly, so last must be reachable from start by whole
 * steps.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntStepIterator extends kotlin.collections.IntIterator {
  private boolean hasNext;
  private final int last;
  private int next;
  private final int step;

  public IntStepIterator(int start, int last, int step) {
    this.step = step;
    this.last = last;
    boolean nonEmpty = true;
    if (step > 0 ? start > last : start < last) {
      nonEmpty = false;
    }
    this.hasNext = nonEmpty;
    // For an empty range, such as start 5, last 1, step 1, next is set to last and hasNext to
    // false, so nextInt throws at once.
    this.next = !nonEmpty ? last : start;
  }

  @Override
  public boolean hasNext() {
    return this.hasNext;
  }

  @Override
  public int nextInt() {
    int value = this.next;
    // Returning last clears hasNext instead of adding step, so next never moves past last.
    if (value == this.last) {
      if (this.hasNext) {
        this.hasNext = false;
      } else {
        throw new NoSuchElementException();
      }
    } else {
      this.next = this.step + value;
    }
    return value;
  }
}
