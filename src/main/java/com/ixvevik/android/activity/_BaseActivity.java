/*
 * Base activity that exposes the count-down intent-extra key through getCountDownKey, which
 * subclasses can override to use another key.
 */
package com.ixvevik.android.activity;

import androidx.appcompat.app.AppCompatActivity;

public class _BaseActivity extends AppCompatActivity {
    // intent extra: whether the reminder's count-down runs
    public static final String KEY_COUNT_DOWN_ENABLE = "count_down_enable";

    public String getCountDownKey() {
        return KEY_COUNT_DOWN_ENABLE;
    }
}
