/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a filter that tells whether an adapter can handle some content. */
package com.yahoo.ads;

public interface z {
    boolean l1ili1l1il1il1il1i(l content);
}
