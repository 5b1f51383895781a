/*
 * Base class for the app's activities. It applies an optional see-through status bar in onCreate,
 * keeps an isStopped flag in step with onStart and onStop, carries a scanning flag for subclasses,
 * and looks up strings by a text key.
 */
package com.calteno.explore.app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LocalizedStrings;

public class BaseActivity extends AppCompatActivity {
    /**
     * True from onStop until the next onStart, so subclasses can tell whether the screen is
     * hidden.
     */
    protected boolean isStopped = false;
    // lay the content under a transparent status bar; set before super.onCreate
    private boolean mImmersiveStatusBar = false;
    private boolean mIsScanning = true;

    public void setImmersiveStatusBar(boolean immersive) {
        mImmersiveStatusBar = immersive;
    }

    public boolean getIsScanning() {
        return mIsScanning;
    }

    public void setIsScanning(boolean isScanning) {
        mIsScanning = isScanning;
    }

    // a string of the app's own strings table, by key
    protected String getString(String key, Object... args) {
        // A String-keyed overload that doesn't clash with Activity's getString(int); the lookup
        // goes to LocalizedStrings.
        return LocalizedStrings.getLocalizedString(this, key, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once, here, so calling setImmersiveStatusBar after onCreate has no effect on
        // this instance.
        if (mImmersiveStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }
}
