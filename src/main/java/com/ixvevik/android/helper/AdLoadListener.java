/*
 * A single no-argument callback, so it signals completion but carries no result.
 */
package com.ixvevik.android.helper;

/** Told once when a round of ad preloads is done (see unnamed.CrazyLoadUtil). */
public interface AdLoadListener {
    void onComplete();
}
