/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): an error: who reports it, what it is, its code. */
package com.yahoo.ads;

public class d0 {
    private final String who;
    private final String description;
    private final int code;

    public d0(String who, String description, int code) {
        this.who = who;
        this.description = description;
        this.code = code;
    }

    @Override
    public String toString() {
        return "ErrorInfo{who=" + who + ", description=" + description + ", code=" + code + "}";
    }
}
