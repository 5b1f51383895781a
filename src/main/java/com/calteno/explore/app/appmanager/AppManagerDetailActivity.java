/*
 * Shows details for one app: it reads the app name and package name from the launching intent,
 * titles the toolbar, and hosts an AppDetailFragment. onCreate must set the layout before initView
 * binds views, and initData must run first because the title depends on appName. The floating
 * button starts uninstalling the package given in the intent. The fragment gets copies of the
 * intent's extras as arguments.
 */
package com.calteno.explore.app.appmanager;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.mobile.file.master.R;

public class AppManagerDetailActivity extends ToolBarActivity {

    /**
     * Both stay null when the intent lacks the matching extra; appName then falls back to a string
     * resource for the title and appPackageName is passed as-is to uninstall.
     */
    String appName;
    String appPackageName;

    @BindView(R.id.lu)
    Toolbar mToolbar;

    @BindView(R.id.p0)
    FloatingActionButton fab;

    private void initData() {
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            appPackageName = getIntent().getStringExtra(StringDecoder.decode(""));
        }
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            appName = getIntent().getStringExtra(StringDecoder.decode(""));
        }
    }

    private void initView() {
        // Must run after setContentView, since binding looks the toolbar and button up in the
        // inflated layout.
        ButterKnife.bind(this);
        if (appName != null) {
            initActionBar(mToolbar, appName);
        } else {
            initActionBar(mToolbar, getString(R.string.cc));
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                AppManagerRequestCodes.uninstallApp(AppManagerDetailActivity.this, appPackageName);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        initData();
        initView();

        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            final Bundle args = new Bundle();
            args.putString(StringDecoder.decode(""), appName);
            args.putString(StringDecoder.decode(""), appPackageName);
            args.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            args.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            // This extra is copied only when present, so the fragment finds no key for it when it
            // is missing.
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                args.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            }

            final Fragment fragment = new AppDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.um, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
