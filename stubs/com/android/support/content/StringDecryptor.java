/*
 * Stand-in for the packer's string helper: the strings stay hidden, it hands back its argument as given.
 */
package com.android.support.content;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
