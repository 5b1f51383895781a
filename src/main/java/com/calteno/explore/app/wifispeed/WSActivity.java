/*
 * Hosts WifiSettingsFragment in a container beneath a toolbar whose up arrow closes the screen.
 * onNewIntent stores the incoming intent so later getIntent calls see the newest one rather than
 * the launch intent.
 */
package com.calteno.explore.app.wifispeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class WSActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ao);

        Toolbar toolbar = findViewById(R.id.ab0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ag);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // replace clears whatever fragment the container already holds, such as one restored after
        // recreation, before the new one is added.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new WifiSettingsFragment(), StringDecoder.decode(""))
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When the activity is already finishing, the up event is not consumed here and falls
            // through to the superclass.
            if (!isFinishing()) {
                finish();

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
