package com.calteno.explore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionHelperTest {
    private final List<Boolean> results = new ArrayList<>();

    private static FragmentActivity activityWithAllFilesAccess(int mode) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
        return activity;
    }

    private void request(FragmentActivity activity) {
        ShadowEnvironment.addExternalDir("storage"); // the phone's shared storage, which the all-files check looks at
        StoragePermissionHelper.requestStorageAccess(activity, new StoragePermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAllFilesAccessTheDialogAsksAndCancelAnswersNo() {
        FragmentActivity activity = activityWithAllFilesAccess(AppOpsManager.MODE_ERRORED);

        request(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(results.isEmpty());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(List.of(false), results);
    }

    @Test
    public void withAllFilesAccessItAnswersYesWithoutADialog() {
        FragmentActivity activity = activityWithAllFilesAccess(AppOpsManager.MODE_ALLOWED);

        request(activity);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(true), results);
        assertTrue(StoragePermissionHelper.hasStorageAccess(activity));
    }

    @Test
    public void theSettingsScreenResultIsReportedOnceThoughEachScreenPassesItOn() {
        FragmentActivity activity = activityWithAllFilesAccess(AppOpsManager.MODE_ERRORED);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        IntentFilter filter = new IntentFilter(""); // the all-files settings action and its uri scheme are hidden
        filter.addDataScheme("");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, filter);
        request(activity);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(257, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        StoragePermissionHelper.notifyStatus(); // the screen's onActivityResult(257)
        StoragePermissionHelper.notifyStatus(); // a later one, e.g. another screen's

        assertEquals(List.of(false), results);
    }
}
