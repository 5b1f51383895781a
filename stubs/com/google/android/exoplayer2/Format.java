/* Stand-in for ExoPlayer 2 (not served here): a track's format (here only its sample MIME type). */
package com.google.android.exoplayer2;

import android.os.Bundle;

import java.util.Objects;

public final class Format implements Bundleable {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }

    public static final Creator<Format> CREATOR = bundle -> new Format(bundle.getString("sampleMimeType"));

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sampleMimeType", sampleMimeType);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Format && Objects.equals(sampleMimeType, ((Format) obj).sampleMimeType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sampleMimeType);
    }
}
