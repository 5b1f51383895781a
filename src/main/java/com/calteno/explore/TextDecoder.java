/*
 * One static pass-through, null included; the private constructor blocks instances.
 */
package com.calteno.explore;

/** The app's string helper. The strings stay hidden: it hands back its argument as given. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
