/* Stand-in for ExoPlayer 2 (not served here): the track type of a MIME type. */
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    public static final int TRACK_TYPE_UNKNOWN = -1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    public static int getTrackType(String mimeType) {
        if (mimeType == null) {
            return TRACK_TYPE_UNKNOWN;
        }
        if (mimeType.startsWith("audio/")) {
            return TRACK_TYPE_AUDIO;
        }
        if (mimeType.startsWith("video/")) {
            return TRACK_TYPE_VIDEO;
        }
        // ExoPlayer also counts application/ subtitle types as text; here they give unknown.
        return mimeType.startsWith("text/") ? TRACK_TYPE_TEXT : TRACK_TYPE_UNKNOWN;
    }
}
