/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a component factory. */
package com.yahoo.ads;

public interface j0 {
    k0 getHandler();
}
