/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): a verification script resource. */
package com.a.a.a.a.b;

import java.net.URL;

public class k {
    private final URL url;

    public k(URL url) {
        this.url = url;
    }

    public URL c() {
        return url;
    }

    @Override
    public String toString() {
        return url.toExternalForm();
    }
}
