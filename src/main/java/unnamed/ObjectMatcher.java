package unnamed;

import androidx.annotation.Nullable;

/**
 * Tests whether an object matches.
 */
public interface ObjectMatcher {

    boolean matches(@Nullable Object object);
}
