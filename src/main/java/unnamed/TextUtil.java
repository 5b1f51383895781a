/*
 * combine(null, "b") gives "b"; combine(null, null) gives an empty string.
 */
package unnamed;

/** Text helpers. */
final class TextUtil {
    /** The two texts one after the other; a null one counts as empty. */
    static String combine(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
