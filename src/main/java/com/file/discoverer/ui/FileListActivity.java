package com.file.discoverer.ui;

import androidx.fragment.app.Fragment;

import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.filemanager.file.BrowseFileFragment;
import com.calteno.mobile.file.master.R;
import com.file.discoverer.content.AppSettings;

/** A screen that lists a folder (the folder browser, BrowseActivity); the file operations started from it report back here. */
public class FileListActivity extends BaseActivity {

    /** After a move or a rename: the folder shown is read again, and a failure is told. */
    public void observer(boolean success) {
        if (!success) {
            AppSettings.showMessage(this, getString(R.string.file_action_failed));
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrowseFileFragment) {
                ((BrowseFileFragment) fragment).refresh();
            }
        }
    }
}
