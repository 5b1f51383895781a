package com.calteno.explore.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.android.optimize.go.activity.JMActivity;
import com.calteno.mobile.file.master.R;

import java.util.Collections;

// Puts the junk clean among the shortcuts of the app's launcher icon.
public class ShortcutHelper {
    public static void addShortcut(Activity activity) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "junk_clean")
                .setShortLabel(activity.getString(R.string.tool_junk))
                .setIcon(IconCompat.createWithResource(activity, R.drawable.tool_junk))
                .setIntent(new Intent(activity, JMActivity.class).setAction(Intent.ACTION_VIEW))
                .build();
        ShortcutManagerCompat.addDynamicShortcuts(activity, Collections.singletonList(shortcut));
    }
}
