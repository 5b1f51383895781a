/*
 * Shows one folder of hidden media in a four-column grid and lets the user select items to delete
 * or unhide. onCreate reads a type and a folder index from the launching intent, takes the scanned
 * or recorded group list from SafePhotoManager, and gives that folder's files to a
 * SelectablePhotoAdapter. The adapter's listener opens the detail screen on a tap, enters select
 * mode on a long press, and enables the action buttons while the selection count is above zero.
 * switchSelecting keeps the menu title, the button bar and the adapter's mode in step, and it uses
 * mMenu, so it needs onCreateOptionsMenu to have run first. Coming back from the detail screen
 * with RESULT_OK reloads the folder through refresh.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.safePhoto.MediaFileGroup;
import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.mobile.file.master.R;

import java.util.List;

import unnamed.ConfirmDialogs;

public class PrivacyPhotoMoreFromHomeActivity extends AppCompatActivity {
    private SelectablePhotoAdapter mAdaptor;
    private View mButtons;
    private View mDeleteButton;
    private View mUnhideButton;
    private Menu mMenu;
    private String mType;
    /**
     * Index into the chosen group list; it picks which folder's files the grid shows and is passed
     * on to the detail screen.
     */
    private int    mFolderIndex;
    private boolean mIsSelecting = false;
    /**
     * Identifies results coming back from the detail screen in onActivityResult.
     */
    private static final int DETAIL_ACTIVITY_REQEST_CODE = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result from the detail screen reloads the grid; any other request or result
        // code is ignored.
        if (requestCode == DETAIL_ACTIVITY_REQEST_CODE && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, and closes the screen only when the user is already
        // browsing.
        if (mIsSelecting) {
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ix);

        final Intent intent = getIntent();

        // A missing or empty extra falls back to a decoded default type, so the comparisons below
        // always have a value to test.
        mType = intent.getStringExtra(StringDecoder.decode(""));
        if(TextUtils.isEmpty(mType)) {
            mType = StringDecoder.decode("");
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.a6_);
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (TextUtils.equals(mType, StringDecoder.decode(""))) {
                supportActionBar.setTitle(R.string.ns);
            } else {
                supportActionBar.setTitle(R.string.nx);
            }
        }

        List<MediaFileGroup> list = null;
        // The type picks the scanned or the recorded groups; any other type returns before the
        // grid and the buttons are set up.
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            list = SafePhotoManager.getInstance().getScannedGroups();
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            list = SafePhotoManager.getInstance().getRecordedGroups();
        } else {
            return;
        }

        // The folder index defaults to 0 and is used directly in list.get, so it must fall within
        // the group list's range.
        mFolderIndex = intent.getIntExtra(StringDecoder.decode(""), 0);
        // No preselected positions and readOnly false, so long presses and taps can select items.
        mAdaptor = new SelectablePhotoAdapter(this, mType, list.get(mFolderIndex).files, null, new SelectablePhotoAdapter.SelectionListener() {
            @Override
            public void onEmptyStateChanged(boolean hasItems) {
                // Only the empty case acts here, turning off both actions; a list that still has
                // items leaves the buttons as they are.
                if (!hasItems) {
                    mDeleteButton.setClickable(false);
                    mUnhideButton.setClickable(false);
                }
            }

            @Override
            public void onSelectionStart() {
                if (!mIsSelecting) {
                    switchSelecting(true);
                }
            }

            @Override
            public void onItemClick(final int position) {
                // The detail screen receives the type, the folder index and the position so it can
                // find the same file in the same group list.
                final Intent intent = new Intent(PrivacyPhotoMoreFromHomeActivity.this, PrivacyPhotoDetailActivity.class);
                intent.putExtra(StringDecoder.decode(""), mType);
                intent.putExtra(StringDecoder.decode(""), mFolderIndex);
                intent.putExtra(StringDecoder.decode(""), position);
                startActivityForResultLogged(PrivacyPhotoMoreFromHomeActivity.this, intent, DETAIL_ACTIVITY_REQEST_CODE);
            }

            @Override
            public void onSelectionCountChanged(int count) {
                // Both actions can be clicked only while at least one item is selected, e.g. a
                // count of 1 enables them and 0 disables them.
                if (count > 0) {
                    mDeleteButton.setClickable(true);
                    mUnhideButton.setClickable(true);
                } else {
                    mDeleteButton.setClickable(false);
                    mUnhideButton.setClickable(false);
                }
            }

            // Logs the call and skips a null intent before starting the activity.
            private void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                activity.startActivityForResult(intent, requestCode);
            }
        }, false);
        // The grid starts in browse mode, which matches mIsSelecting starting false.
        mAdaptor.setSelecting(false);

        final RecyclerView recyclerView = findViewById(R.id.a69);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdaptor);

        mButtons = findViewById(R.id.a61);
        // The delete and unhide bar stays hidden until switchSelecting(true) shows it.
        mButtons.setVisibility(View.GONE);

        mDeleteButton = findViewById(R.id.a62);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Tracker.onClick(v);
                // The selection is taken before the dialog opens, and an empty selection returns
                // without showing any dialog.
                final List<MediaFileInfo> selected = mAdaptor.getSelectedPhotos();
                if (selected.isEmpty()) return;

                ConfirmDialogs.confirmDelete(PrivacyPhotoMoreFromHomeActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The runnable given to the confirm dialog deletes the files through the
                        // manager, then removeItems takes them out of the grid and clears the
                        // adapter's selection.
                        SafePhotoManager.getInstance().deleteFiles(selected);
                        // Remove from adapter.
                        mAdaptor.removeItems(selected);
                    }
                });
            }
        });

        mUnhideButton = findViewById(R.id.a65);
        mUnhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Tracker.onClick(v);
                final List<MediaFileInfo> selected = mAdaptor.getSelectedPhotos();
                if (selected.isEmpty()) return;

                ConfirmDialogs.confirmUnhide(PrivacyPhotoMoreFromHomeActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The same pattern as delete, except the files are restored through the
                        // manager instead of deleted before they leave the grid.
                        SafePhotoManager.getInstance().restoreFiles(selected);
                        // Remove from adapter.
                        mAdaptor.removeItems(selected);
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.j, menu);
        // The menu is kept so switchSelecting can change the select item's title later.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.a68) {
            // The same menu item turns select mode on and off.
            if (!mIsSelecting) {
                switchSelecting(true);
            } else {
                switchSelecting(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats onCreate's choice of group list and reloads the same folder; updateData also clears
     * any selection.
     */
    public void refresh() {
        List<MediaFileGroup> list = null;
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            list = SafePhotoManager.getInstance().getScannedGroups();
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            list = SafePhotoManager.getInstance().getRecordedGroups();
        } else {
            return;
        }
        mAdaptor.updateData(list.get(mFolderIndex).files);
    }

    /**
     * The menu title and the button bar change first, then the adapter, whose setSelecting(false)
     * also clears the selection.
     */
    public void switchSelecting(boolean enabled) {
        mIsSelecting = enabled;
        if (mIsSelecting) {
            mMenu.findItem(R.id.a68).setTitle(R.string.nb);
            mButtons.setVisibility(View.VISIBLE);
        } else {
            mMenu.findItem(R.id.a68).setTitle(R.string.nu);
            mButtons.setVisibility(View.GONE);
        }
        mAdaptor.setSelecting(enabled);
    }
}
