/*
 * Three static methods that each return their argument untouched, null included; the private
 * constructor keeps the class from being instantiated.
 */
package com.calteno.explore;

/** The app's string helper. The strings stay hidden: each method hands back its argument as given. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String s(String value) {
        return value;
    }

    public static String entr(String value) {
        return value;
    }
}
