/*
 * Shows one clipboard entry's full text, passed in through the launching intent, and reports back
 * how the screen was left. It returns RESULT_OK when the delete button is pressed and
 * RESULT_CANCELED on back. The list screen uses that result code to decide whether to delete the
 * entry it remembers having opened.
 */
package com.calteno.explore.app.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

public class ClipboardDetailActivity extends ToolBarActivity {

    @BindView(R.id.ab0)
    Toolbar toolbar;

    @BindView(R.id.ack)
    TextView tv_detail;

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the activity finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    @OnClick(R.id.hz)
    public void onDeleteClick() {
        // RESULT_OK is the signal for the list screen to delete the entry it opened; this screen
        // deletes nothing itself.
        setResult(RESULT_OK);
        finish();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.a_);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.ey));

        ViewGroup mainLayout = findViewById(R.id.a3u);
        // Top padding equal to the status bar height keeps the content below the status bar in
        // immersive mode.
        mainLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        Intent intent = getIntent();
        String text = intent.getStringExtra(StringDecoder.decode(""));
        // Without the extra, the detail view keeps whatever text its layout gives it.
        if (text != null) {
            tv_detail.setText(text);
        }
    }

}
