/*
 * One callback method, set on a PhotoView through setOnPhotoTapListener; setting a new listener
 * replaces the earlier one.
 */
package com.calteno.explore.app.safePhoto.photoview;

import android.widget.ImageView;

/** Told of a tap on a {@link PhotoView}: x and y are fractions (0..1) of the view's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
