/*
 * Turns a number into display text, with the locale's grouping separators.
 */
package unnamed;

import java.text.NumberFormat;

public class NumberFormatter {
    // in the device's locale
    public static String format(Number number) {
        return NumberFormat.getInstance().format(number);
    }
}
