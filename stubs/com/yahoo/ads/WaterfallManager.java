/* Stand-in for the Yahoo Mobile SDK's waterfall bookkeeping (not served here): one slot per waterfall item, which
   takes the item's outcome and tells whether the waterfall goes on (it does after a failure, not after a fill). */
package com.yahoo.ads;

import java.util.ArrayList;
import java.util.List;

public class WaterfallManager {
    final List<d0> errors = new ArrayList<>();

    public WaterfallManager(WaterfallResponse response) {
    }

    public synchronized void record(d0 error) {
        errors.add(error);
    }

    public Slot slotFor(WaterfallResponse.WaterfallItem item) {
        return new Slot();
    }

    public class Slot {
        public boolean accept(d0 error) {
            if (error == null) {
                return false;
            }
            record(error);
            return true;
        }
    }
}
