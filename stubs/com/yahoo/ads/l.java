/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): an ad's content, as the ad server sent it. */
package com.yahoo.ads;

public class l {
    private final String content;

    public l(String content) {
        this.content = content;
    }

    public String l1ili1l1il1il1il1i() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
