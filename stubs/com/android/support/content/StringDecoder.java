/*
 * Stand-in for the packer's string helper: the strings stay hidden, it hands back its argument as given.
 */
package com.android.support.content;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
