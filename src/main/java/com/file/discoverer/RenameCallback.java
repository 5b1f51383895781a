package com.file.discoverer;

/** Result of a rename. */
public interface RenameCallback {
    void onRenamed(boolean success);
}
