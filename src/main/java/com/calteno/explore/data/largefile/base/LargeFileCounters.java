/*
 * Holds a running byte total and an item count as atomic values, both starting at zero, so several
 * threads can add to the same counters without locking.
 */
package com.calteno.explore.data.largefile.base;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class LargeFileCounters {
  private AtomicLong totalBytes = new AtomicLong(0);
  private AtomicInteger count = new AtomicInteger(0);

  public LargeFileCounters(int i) {
  }

  /**
   * Returns the live counter itself, so a caller's updates change this object's totals directly.
   */
  public final AtomicLong getTotalBytes() {
    return this.totalBytes;
  }

  public final AtomicInteger getCount() {
    return this.count;
  }
}
