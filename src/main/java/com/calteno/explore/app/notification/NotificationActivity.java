/*
 * Shows a screen with its own Toolbar installed as the action bar, titled from a string resource,
 * whose up arrow closes the activity.
 */
package com.calteno.explore.app.notification;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.calteno.explore.app.base.BaseActivity;
import com.calteno.mobile.file.master.R;

public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        Toolbar toolbar = findViewById(R.id.ab0);
        setSupportActionBar(toolbar);
        // These calls follow setSupportActionBar, so the action bar they configure is the toolbar
        // just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.m2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; the isFinishing check stops a second finish
        // call, and other items go to the superclass.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
