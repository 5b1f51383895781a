/*
 * Supplies a single string that may be null, so callers must check the result.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface StringProvider {
     @Nullable String getValue();
}
