/*
 * A single static, mutable list, empty at start and shared by all callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The event categories that the event store's rules count when a rule names none. */
public class RuleManager {
    public static List<String> secondaryCategories = new ArrayList<>();
}
