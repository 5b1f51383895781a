/* Stand-in for the ironSource SDK's token key list (obfuscated name as shipped; the SDK is not served here). */
package com.ironsource.environment.f;

public class a {
    public static String[] a() {
        return new String[0];
    }
}
