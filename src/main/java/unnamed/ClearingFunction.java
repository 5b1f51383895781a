/*
 * A stateless singleton Guava Function that casts each input to ClearableEntry, passes it to
 * ClearingHost.access$6200, and returns that same entry; an input of any other type throws
 * ClassCastException.
 */
package unnamed;

import com.google.common.base.Function;

public final class ClearingFunction implements Function {
    public static final ClearingFunction INSTANCE = new ClearingFunction();

    private ClearingFunction() {
    }

    @Override
    public final Object apply(Object input) {
        ClearableEntry entry = (ClearableEntry) input;
        ClearingHost.access$6200(entry);
        return entry;
    }
}
