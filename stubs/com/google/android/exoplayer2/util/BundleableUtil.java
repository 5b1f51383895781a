/* Stand-in for ExoPlayer 2 (not served here): lists of bundleable objects to and from bundles. */
package com.google.android.exoplayer2.util;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BundleableUtil {
    public static <T extends Bundleable> List<T> fromBundleNullableList(Bundleable.Creator<T> creator, List<Bundle> bundles, List<T> defaultValue) {
        if (bundles == null) {
            return defaultValue;
        }
        List<T> list = new ArrayList<>();
        for (Bundle bundle : bundles) {
            list.add(creator.fromBundle(bundle));
        }
        return list;
    }

    public static <T extends Bundleable> ArrayList<Bundle> toBundleArrayList(Collection<T> items) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (T item : items) {
            bundles.add(item.toBundle());
        }
        return bundles;
    }
}
