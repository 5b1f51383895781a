/*
 * Lets the user pick image or video files from folder groups supplied by SafePhotoManager, and
 * passes the chosen files to hideFiles before finishing with RESULT_OK. onCreate reads the kind
 * and the starting folder index from the intent. It loads the matching groups and gives that
 * folder's files to a SelectablePhotoAdapter already in selecting mode. Tapping the folder header
 * opens PhoneListPopupWindow to switch folders. The adapter's count callback keeps the confirm
 * label and its clickability in step, and the checkbox toggles select-all.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.safePhoto.MediaFileGroup;
import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

public class PrivacyPhotoMoreFromAddActivity extends BaseActivity implements View.OnClickListener{

    private SelectablePhotoAdapter mAdaptor;
    /**
     * Starts empty so the adapter has a list even when no groups are found.
     */
    private List<MediaFileInfo> mMediaFileList = new ArrayList<>();
    private List<MediaFileGroup> mAllList;
    private ViewGroup choseTitleLayout;
    private TextView mCurrentTypeName;
    /**
     * Index into mAllList of the folder on show; it is also handed to the popup as the current
     * entry.
     */
    private int mFolderIdx;
    private TextView mConfirmButtonText;
    private View mConfirmButton;
    private String mType;

    private Toolbar mToolbar;
    private CheckBox mSelectAll;
    /**
     * Flipped on each click of the select-all checkbox.
     */
    private boolean mIsSelectAll;

    /**
     * Formats the selected count into the confirm label, for example 3 for three chosen files.
     */
    private void setConfirmButtonText(int count) {
        mConfirmButtonText.setText(getResources().getString(R.string.na, count));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jc:
                // With no groups there is nothing to switch to, so no popup is shown. On a pick,
                // the callback updates the header name, the list and the adapter, and then records
                // the new index.
                if (mAllList != null && mAllList.size() > 0) {

                    new PhoneListPopupWindow(this, mAllList, mFolderIdx, index -> {
                        mCurrentTypeName.setText(FileUtils.lastSegment(mAllList.get(index).dirPath));
                        mMediaFileList = mAllList.get(index).files;
                        mAdaptor.updateData(mMediaFileList);
                        mFolderIdx = index;
                    }).showAsDropDown(mToolbar);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.iq);
        Intent intent = getIntent();
        mType = intent.getStringExtra(StringDecoder.decode(""));
        if (TextUtils.isEmpty(mType)) {
            mType = StringDecoder.decode("");
        }
        mToolbar = (Toolbar) findViewById(R.id.a46);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        ViewGroup viewGroup = findViewById(R.id.a3u);
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        viewGroup.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // Any kind other than the two matched here returns early, leaving the adapter, list and
        // listeners unset.
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            actionBar.setTitle(R.string.ns);
            mAllList = SafePhotoManager.getInstance().getGalleryImageGroups();
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            actionBar.setTitle(R.string.nx);
            mAllList = SafePhotoManager.getInstance().getGalleryVideoGroups();
        } else {
            return;
        }
        mCurrentTypeName = findViewById(R.id.aau);
        choseTitleLayout = findViewById(R.id.jc);
        choseTitleLayout.setOnClickListener(this);

        // Defaults to 0, the first folder. A value at or beyond the group count makes the get
        // below throw IndexOutOfBoundsException.
        mFolderIdx = intent.getIntExtra(StringDecoder.decode(""), 0);

        if (mAllList != null && mAllList.size() > 0) {
            mMediaFileList = mAllList.get(mFolderIdx).files;
            String lastSegment = FileUtils.lastSegment(mAllList.get(mFolderIdx).dirPath);
            mCurrentTypeName.setText(lastSegment);
        }
        // The selection starts empty, which is why the label is first set to a count of 0 below.
        List<Integer> selectedList = new ArrayList<>();
        mAdaptor = new SelectablePhotoAdapter(this, mType, mMediaFileList, selectedList, new SelectablePhotoAdapter.SelectionListener() {
            @Override
            public void onSelectionStart() {

            }

            @Override
            public void onSelectionCountChanged(int selectionCount) {
                // The label is clickable only with at least one file selected; its click handler
                // also rechecks for an empty selection.
                if (selectionCount > 0) {
                    mConfirmButtonText.setClickable(true);
                } else {
                    mConfirmButtonText.setClickable(false);
                }
                setConfirmButtonText(selectionCount);
            }

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {

            }
        }, false);
        mAdaptor.setSelecting(true);

        RecyclerView recyclerView = findViewById(R.id.a44);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdaptor);

        mConfirmButtonText = findViewById(R.id.a43);
        mConfirmButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAdaptor.getSelectedPhotos().isEmpty()) {
                    Intent intentResult = new Intent();
                    // Hides the files on the main thread before finishing. The result intent
                    // carries no extras, only RESULT_OK.
                    SafePhotoManager.getInstance().hideFiles(mAdaptor.getSelectedPhotos());
                    setResult(RESULT_OK, intentResult);
                    finish();
                }
            }
        });

        setConfirmButtonText(selectedList.size());

        mSelectAll = findViewById(R.id.a45);
        // The checkbox state is set from the toggled flag: the first click selects all, and the
        // next clears the selection.
        mSelectAll.setOnClickListener(v -> {
            mIsSelectAll = !mIsSelectAll;
            if (mIsSelectAll) {
                mAdaptor.selectAll();
                mSelectAll.setChecked(true);
            } else {
                mAdaptor.clearSelection();
                mSelectAll.setChecked(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply finishes, which leaves the result unset.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
