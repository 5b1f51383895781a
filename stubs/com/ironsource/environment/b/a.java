/* Stand-in for an ironSource SDK key list (obfuscated name as shipped; the SDK is not served here): the keys of the global data that its reader sends. */
package com.ironsource.environment.b;

import java.util.ArrayList;
import java.util.List;

public class a {
    public final List<String> a = new ArrayList<>();
}
