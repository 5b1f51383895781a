/* Stand-in for ExoPlayer 2 (not served here): an object that goes into a Bundle and back. */
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {
    Bundle toBundle();

    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
