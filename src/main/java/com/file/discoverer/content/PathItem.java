package com.file.discoverer.content;

/** One folder of the breadcrumb. */
public class PathItem {
    private final String title;

    public PathItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
