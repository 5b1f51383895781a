/*
 * A screen that inflates R.layout.a6 and binds its views with ButterKnife. Only on a fresh start
 * does it add a BrowseFileFragment into R.id.qd; after recreation the fragment manager restores
 * the existing fragment, so no duplicate is added.
 */
package com.calteno.explore.app.filemanager.activitys;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.file.discoverer.ui.FileListActivity;
import com.calteno.explore.app.filemanager.file.BrowseFileFragment;
import com.calteno.mobile.file.master.R;

public class BrowseActivity extends FileListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.qd, new BrowseFileFragment()).commit();
    }

}
