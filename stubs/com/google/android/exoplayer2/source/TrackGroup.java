/* Stand-in for ExoPlayer 2 (not served here): a group of tracks of one content in different formats. */
package com.google.android.exoplayer2.source;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.BundleableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TrackGroup implements Bundleable {
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        // An empty group is accepted; ExoPlayer's TrackGroup rejects one with no formats.
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    public static final Creator<TrackGroup> CREATOR = bundle -> {
        List<Format> formats = BundleableUtil.fromBundleNullableList(Format.CREATOR, bundle.getParcelableArrayList("formats"), new ArrayList<>());
        return new TrackGroup(formats.toArray(new Format[0]));
    };

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("formats", BundleableUtil.toBundleArrayList(Arrays.asList(formats)));
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) obj).formats);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
