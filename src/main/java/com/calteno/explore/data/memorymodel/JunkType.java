/*
 * Has a single constant, APP_CACHE, so every junk item is of that kind.
 */
package com.calteno.explore.data.memorymodel;

// The kinds of junk a BaseJunkInfo stands for.
public enum JunkType {
    APP_CACHE
}
