/*
 * Stand-in for ByteDance AppLog's click instrumentation (the SDK isn't served).
 * The build tool of the original app inserted these calls; here they do nothing.
 */
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public static boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
