/* Stand-in for the ironSource SDK's OMID settings (obfuscated name as shipped; the SDK is not served here). */
package com.ironsource.sdk.e.a;

public class a {
    public static final String a = "stand-in";
}
