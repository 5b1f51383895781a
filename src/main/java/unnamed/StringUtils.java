/*
 * String helpers: combine delegates to TextUtil, and isEmpty treats null as empty.
 */
package unnamed;

public final class StringUtils {

    public static String combine(String first, String second) {
        return TextUtil.combine(first, second);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

}
