/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): an ad session's configuration. */
package com.a.a.a.a.b;

public class l {
}
