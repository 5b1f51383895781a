package com.calteno.explore.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.calteno.explore.data.db.clipboard.ClipboardData;

import org.litepal.crud.DataSupport;

import java.util.Collections;
import java.util.List;

import unnamed.Preferences;

/** Keeps each text that the primary clip becomes in {@link ClipboardData} while clipboard history is on. */
public class ClipboardMonitor implements ClipboardManager.OnPrimaryClipChangedListener {
    private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();
    private ClipboardManager clipboard;

    public static ClipboardMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts listening to the clipboard (called once by the application). */
    public void start(Context context) {
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(this);
        }
        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        if (!Preferences.getInstance().isEnabled() || clip == null || clip.getItemCount() == 0
                || TextUtils.isEmpty(clip.getItemAt(0).getText())) {
            return;
        }
        ClipboardData data = new ClipboardData();
        data.setData(clip.getItemAt(0).getText().toString());
        data.setCreateTime(System.currentTimeMillis());
        data.save();
    }

    /** The kept texts, newest first. */
    public List<ClipboardData> getClipboardHistory() {
        List<ClipboardData> history = DataSupport.findAll(ClipboardData.class);
        Collections.sort(history, (a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
        return history;
    }
}
