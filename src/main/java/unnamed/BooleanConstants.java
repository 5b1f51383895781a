/*
 * Holds one shared boxed false value for code that needs a Boolean object.
 */
package unnamed;

public final class BooleanConstants {
    public static final Boolean FALSE_VALUE = Boolean.valueOf(false);
}
