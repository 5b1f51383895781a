/*
 * Wraps an AppManagerActivity reference in an object that can be passed wherever an
 * ItemClickListener is expected.
 */
package com.calteno.explore.app.appmanager;

import unnamed.ItemClickListener;

public final class ActivityRef implements ItemClickListener {
    public final AppManagerActivity activity;
    public ActivityRef(AppManagerActivity activity) {
        this.activity = activity;
    }
}
