/*
 * Stand-in for the noober BackgroundLibrary (not served): its inflater hook, which draws the bl_* layout
 * attributes, is left out; layouts here don't use those attributes.
 */
package com.noober.background;

import android.content.Context;

public final class BackgroundLibrary {
    private BackgroundLibrary() {
    }

    public static void inject(Context context) {
    }
}
