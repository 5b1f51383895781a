/*
 * Shows a switch for clipboard recording, backed by the enabled flag in Preferences. The switch
 * starts from the stored value, and each change is written back at once and reflected in the label
 * text.
 */
package com.calteno.explore.app.clipboardmanager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.mobile.file.master.R;

import unnamed.Preferences;

public class ClipboardSettingActivity extends ToolBarActivity {

    @BindView(R.id.ab0)
    Toolbar toolbar;

    @BindView(R.id.jv)
    SwitchCompat clipboard_switch;

    @BindView(R.id.acg)
    TextView tv_clipboardEnableText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.ab);
        ButterKnife.bind(this);

        initActionBar(toolbar, getString(R.string.f4));

        // Sets the label and switch from the stored flag before the listener is attached, so this
        // first setChecked does not write the preference back.
        updateClipboardRecordSetting(Preferences.getInstance().isEnabled());

        clipboard_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            // Stored before the label is updated; the list screen reads this flag on each resume.
            Preferences.getInstance().setEnabled(isChecked);
            updateClipboardRecordSetting(isChecked);
        });
    }

    private void updateClipboardRecordSetting(boolean isChecked) {
        if (isChecked) {
            tv_clipboardEnableText.setText(R.string.f3);
            // Inside the listener, setting the switch to the value it already has does not fire
            // the listener again.
            clipboard_switch.setChecked(true);
        } else {
            tv_clipboardEnableText.setText(R.string.f2);
            clipboard_switch.setChecked(false);
        }
    }
}
