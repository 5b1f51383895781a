package com.file.discoverer;

/** Result of a file operation (delete, move, copy). */
public interface DeleteCallback {
    void onDeleted(boolean success);
}
