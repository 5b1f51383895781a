package com.file.discoverer.content;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/** A file as the file lists show it: name, path, date, size and its kind, told by its suffix. */
public class ZFileBean implements Serializable {
    private final String fileName;
    private final String filePath;
    private final long lastModified;
    private final long length;

    public ZFileBean(File file) {
        fileName = file.getName();
        filePath = file.getPath();
        lastModified = file.lastModified();
        length = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Last change, as a millisecond timestamp string. */
    public String getOriginalDate() {
        return String.valueOf(lastModified);
    }

    public String getSize() {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = length;
        int unit = 0;
        for (; size >= 1024 && unit < units.length - 1; unit++) {
            size /= 1024;
        }
        return String.format(Locale.getDefault(), unit == 0 ? "%.0f %s" : "%.1f %s", size, units[unit]);
    }

    public String getFileSuffix() {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private boolean hasSuffix(String... suffixes) {
        return Arrays.asList(suffixes).contains(getFileSuffix());
    }

    public boolean isImage() {
        return hasSuffix("jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public boolean isVideo() {
        return hasSuffix("mp4", "3gp", "mkv", "avi", "mov", "webm");
    }

    public boolean isAudio() {
        return hasSuffix("mp3", "wav", "aac", "m4a", "ogg", "flac", "amr");
    }

    public boolean isPDF() {
        return hasSuffix("pdf");
    }

    public boolean isWord() {
        return hasSuffix("doc", "docx");
    }

    public boolean isExcel() {
        return hasSuffix("xls", "xlsx");
    }

    public boolean isTxt() {
        return hasSuffix("txt");
    }

    public boolean isPpt() {
        return hasSuffix("ppt", "pptx");
    }

    public boolean isApk() {
        return hasSuffix("apk");
    }
}
