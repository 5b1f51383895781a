package com.file.discoverer;

/** Work to run once a permission is granted. */
public interface Action {
    void invoke();
}
