/*
 * Lists the stored clipboard history, lets the user select entries and delete them, and opens a
 * detail screen for a single entry. The list comes from the clipboard monitor and is handed to the
 * adapter. After any delete, resetData fetches it again and swaps it into the adapter, which also
 * clears every selection. The adapter calls back on row clicks and checkbox changes, and the
 * activity keeps the select-all checkbox, the count label and the delete button in step.
 * mDeleteIndex carries the opened row through the detail round trip and across recreation.
 */
package com.calteno.explore.app.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.data.db.clipboard.ClipboardData;
import com.calteno.explore.utils.ClipboardMonitor;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.List;

import unnamed.AppLogger;
import unnamed.Preferences;

public class ClipboardManagerActivity extends ToolBarActivity implements ClipboardManagerAdapter.ClipboardListener {

    public static final String TAG = ClipboardManagerActivity.class.getSimpleName();

    /**
     * Request code matched in onActivityResult to tell the detail screen's result apart from other
     * results.
     */
    public final static int REQUEST_CLIP_DETAIL = 1;

    @BindView(R.id.ab0)
    Toolbar toolbar;

    @BindView(R.id.vg)
    CheckBox iv_selectAll;

    @BindView(R.id.acv)
    TextView tv_selectAll;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.hz)
    Button btn_delete;

    @BindView(R.id.nd)
    LinearLayout emptyContainer;

    @BindView(R.id.jt)
    ViewGroup clipboardDataLayout;

    @BindView(R.id.acf)
    TextView tv_clipboard_empty;

    @BindView(R.id.ju)
    TextView clipboard_size_tv;

    /**
     * Shared with the adapter: both hold the same list instance until resetData replaces it in
     * both.
     */
    private List<ClipboardData> mClipDataList;
    private ClipboardManagerAdapter mAdapter;

    /**
     * Boxed, and set to false in initData before onSelectAllClick can unbox it.
     */
    private Boolean isSelectAll;
    /**
     * Row index last opened in the detail screen, and the row to delete if that screen returns
     * RESULT_OK.
     */
    private int mDeleteIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        initData();
        // initData runs first and sets mDeleteIndex to 0, so the restored value has to be read
        // after it to survive.
        if (savedInstanceState != null) {
            mDeleteIndex = savedInstanceState.getInt(StringDecoder.decode(""));
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that if the activity is recreated while the detail screen is open, the result
        // still targets the same row.
        outState.putInt(StringDecoder.decode(""), mDeleteIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log(TAG, StringDecoder.decode(""));
        // Rechecked on every resume, because the recording flag can change on the settings screen
        // while this one is paused.
        updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLIP_DETAIL) {
            if (RESULT_OK == resultCode) {
                // Uses the list as it was when the row was opened; the list is only replaced after
                // this delete.
                ClipboardData data1 = mClipDataList.get(mDeleteIndex);
                data1.delete();
                // Fetching again after the delete drops the removed entry and resets the selection
                // and mDeleteIndex.
                resetData();
                // With rows left, select-all is unchecked because resetData leaves nothing
                // selected; with no rows left, the empty message replaces the list.
                if (!mClipDataList.isEmpty()) {
                    iv_selectAll.setChecked(false);
                } else {
                    setEmptyView();
                }
            }
        }
    }

    @OnClick(R.id.vg)
    public void onSelectAllClick(View v) {
        // Toggles from the activity's own flag, not from the checkbox, then pushes the state into
        // every row. The adapter then calls onItemSelectChanged, which updates the count and the
        // delete button.
        isSelectAll = !isSelectAll;
        mAdapter.setSelectAll(isSelectAll);
        iv_selectAll.setChecked(isSelectAll);
    }

    @OnClick(R.id.hz)
    public void onDeleteClick(View v) {
        // The adapter deletes by its selection array, which has to match mClipDataList at that
        // moment, so the list is fetched again only afterwards.
        mAdapter.deleteSelectData();
        resetData();
        if (!mClipDataList.isEmpty()) {
            iv_selectAll.setChecked(false);
        } else {
            setEmptyView();
        }
    }

    @Override
    public void onContentClick(int index) {
        // Remembered so onActivityResult knows which row to delete on RESULT_OK.
        mDeleteIndex = index;
        Intent intent = new Intent(this, ClipboardDetailActivity.class);
        String text = mClipDataList.get(index).getData();
        intent.putExtra(StringDecoder.decode(""), text);
        safeStartActivityForResult(this, intent, REQUEST_CLIP_DETAIL);
    }

    @Override
    public void onItemSelectChanged(boolean[] selectArray) {
        // Counts the checked rows. For example, selections {true, false, true} on a three-row list
        // give 2, which is below the size, so select-all is unchecked and the label shows 2.
        int selectCount = 0;
        for (int i = 0, len = selectArray.length; i < len; i++) {
            if (selectArray[i]) {
                selectCount++;
            }
        }
        if (selectCount < mClipDataList.size()) {
            isSelectAll = false;
            iv_selectAll.setChecked(false);
        } else {
            iv_selectAll.setChecked(true);
        }
        clipboard_size_tv.setText(String.format(getString(R.string.c_), selectCount));
        // The delete button is enabled only while at least one row is selected.
        setDeleteBtn(selectCount);
    }

    private void initData() {
        // The adapter receives this same list instance and sizes its selection array from it.
        mClipDataList = ClipboardMonitor.getInstance().getClipboardHistory();
        mAdapter = new ClipboardManagerAdapter(this, mClipDataList, this);
        isSelectAll = false;
        mDeleteIndex = 0;
    }

    private void initView() {
        setContentView(R.layout.aa);
        ButterKnife.bind(this);

        initActionBar(toolbar, getString(R.string.f0));

        ViewGroup mainLayout = (ViewGroup)findViewById(R.id.a3u);
        mainLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Nothing is selected at start, so the delete button starts disabled.
        setDeleteBtn(0);
    }

    private void resetData() {
        mClipDataList = ClipboardMonitor.getInstance().getClipboardHistory();
        isSelectAll = false;
        mAdapter.setData(mClipDataList);
        mDeleteIndex = 0;
    }

    private void setDeleteBtn(int length) {
        btn_delete.setEnabled(length != 0);
    }

    /**
     * Uses the same layout as the empty view, but with the message for recording being turned off.
     */
    private void setDisabledView() {
        tv_clipboard_empty.setText(R.string.f1);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        tv_clipboard_empty.setText(R.string.ez);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }
    private void setNormalView() {
        emptyContainer.setVisibility(View.GONE);
        clipboardDataLayout.setVisibility(View.VISIBLE);
    }

    private void updateView() {
        // Disabled recording comes first, so its message shows even when stored history exists;
        // otherwise an empty list shows the empty message.
        if (!Preferences.getInstance().isEnabled()) {
            setDisabledView();
        } else if (mClipDataList.isEmpty()) {
            setEmptyView();
        } else {
            setNormalView();
        }
    }

    // Logs the launch and skips a null intent
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
