/*
 * Shared date patterns and a tolerant size-code parser.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date formats of the ad reports. */
public class DateFormats {
    /**
     * The English locale keeps month names and digits fixed regardless of the device language.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormatSecondary = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** Ad size codes, written as numbers in the config. */
    public static class CodeLookup {
        public static int toCode(String text) {
            try {
                // Surrounding spaces are trimmed, so " 3 " gives 3; non-numeric or null text gives
                // -1.
                return Integer.parseInt(text.trim());
            } catch (Exception e) {
                return -1;
            }
        }
    }
}
