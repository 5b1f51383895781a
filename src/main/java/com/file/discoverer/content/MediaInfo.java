package com.file.discoverer.content;

/** Duration and frame size of a video or an audio file. */
public class MediaInfo {
    public final String duration;
    public final String width;
    public final String height;

    public MediaInfo(String duration, String width, String height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
