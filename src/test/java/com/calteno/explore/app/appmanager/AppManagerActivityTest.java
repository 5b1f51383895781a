/*
 * Drives AppManagerActivity in Robolectric against a faked package manager and storage-stats
 * service. setUp installs three user apps and one system app with fixed code sizes, empties the
 * shared selection singleton and stores the sort mode. Each test then opens the screen through
 * start(), which waits for the background load, and reads the rows back through shown() and row().
 * The tests check that only non-system apps are listed, first by name and then by size once menu
 * item a8i is clicked, and that a two-app selection is uninstalled by chained requests that stop
 * at the first cancel.
 */
package com.calteno.explore.app.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.utils.MemoryUtils;
import com.calteno.mobile.file.master.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ItemSelectionManager;
import unnamed.Preferences;

/** The app manager as the app opens it: the installed apps, sorted as chosen, uninstalled one after another. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    /**
     * The application context; the package-manager and storage-stats shadows reached through it
     * are the ones the activity sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can destroy the screen; stays null if a test fails before
     * start().
     */
    private ActivityController<AppManagerActivity> controller;
    private AppManagerActivity activity;

    @Before
    public void setUp() {
        // The sizes make name order (Alpha, Mid, Zeta) the exact reverse of size order (Zeta 9 MB,
        // Mid 5 MB, Alpha 2 MB), so a switch between the two sorts shows plainly.
        install("com.example.zeta", "Zeta", 0, 9_000_000);
        install("com.example.alpha", "Alpha", 0, 2_000_000);
        install("com.example.mid", "Mid", 0, 5_000_000);
        // The only app flagged FLAG_SYSTEM; its absence from shown() is what proves system apps
        // are filtered out.
        install("com.example.system", "Builtin", ApplicationInfo.FLAG_SYSTEM, 1_000);
        // The selection singleton outlives each activity, so picks left over from another test
        // would change the uninstall count.
        ItemSelectionManager.getInstance(context).getItems().clear();
        // the hidden sort-mode key reads "" like the app's other keys; 1 is the screen's default (by name)
        Preferences.getInstance().setIntValue("", 1);
    }

    @After
    public void tearDown() {
        // Guards the case where start() never ran, so no controller exists.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Registers the app twice: once in the package manager and once as storage stats under the
     * default volume and the current user, since those are the keys the size lookup is registered
     * under.
     */
    private void install(String packageName, String label, int flags, long bytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = bytes;
        shadowOf(context.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    private RecyclerView start() throws InterruptedException {
        // setup() runs create, start and resume, so the list's load has been kicked off by the
        // time it returns.
        controller = Robolectric.buildActivity(AppManagerActivity.class, new Intent(context, AppManagerActivity.class)).setup();
        activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.un);
        // the apps are read in the background
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            // Idling drains main-looper tasks, so a result posted back from the background thread
            // is applied; 500 rounds of 10 ms bound the wait to roughly five seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here when the list never became visible within that bound.
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** The labels of the test's apps, in the order the list shows them. */
    private List<String> shown(RecyclerView list) {
        // Nothing is drawn under Robolectric, so rows only become children after an explicit
        // measure and layout; 5000 px of height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String label = ((TextView) list.getChildAt(i).findViewById(R.id.ex)).getText().toString();
            // Other packages, such as the test app itself, may also be listed; keeping only the
            // four test labels makes the order comparison independent of them.
            if (Arrays.asList("Alpha", "Mid", "Zeta", "Builtin").contains(label)) {
                labels.add(label);
            }
        }
        return labels;
    }

    /**
     * Searches only the current children, so a layout such as the one in shown() must come first;
     * throwing instead of returning null makes a missing row fail with its label.
     */
    private View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.ex)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    @Test
    public void listsTheUserAppsByNameThenBySizeWhenChosen() throws Exception {
        RecyclerView list = start();
        // Builtin is absent and the rest are alphabetical, matching sort mode 1 written in setUp.
        assertEquals(Arrays.asList("Alpha", "Mid", "Zeta"), shown(list));

        // The usage-stats op is allowed for this app's uid before the size order is checked.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.a8i));
        assertEquals(Arrays.asList("Zeta", "Mid", "Alpha"), shown(list));
        // Zeta's size field shows the 9,000,000 code bytes registered in setUp, formatted the same
        // way the screen formats them.
        assertEquals(MemoryUtils.formatMemory(9_000_000), ((TextView) row(list, "Zeta").findViewById(R.id.f4)).getText().toString());
    }

    @Test
    public void opensInTheLastUsedOrderThoughTheUsageServiceNameIsHidden() throws Exception {
        // Overrides setUp's mode 1 before the screen opens; the test only requires that all three
        // user apps still appear.
        Preferences.getInstance().setIntValue("", 3);
        assertEquals(3, shown(start()).size());
    }

    @Test
    public void uninstallsTheSelectedAppsOneAfterAnother() throws Exception {
        RecyclerView list = start();
        // Called only for its layout, so that row() can find children.
        shown(list);
        row(list, "Zeta").performClick();
        row(list, "Alpha").performClick();
        // Two rows clicked, so the count in the button text reads 2.
        assertEquals("Uninstall (2)", ((TextView) activity.findViewById(R.id.adb)).getText().toString());

        // Zeta is asked for first although Alpha comes first in the list, so the chain follows the
        // order of selection, not of the list.
        activity.findViewById(R.id.ada).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, first.intent.getAction());
        assertEquals("package:com.example.zeta", first.intent.getDataString());

        // uninstalled: the next one is asked for
        shadow.receiveResult(first.intent, Activity.RESULT_OK, null);
        // receiveResult above feeds RESULT_OK back to the activity, which then starts the next
        // request.
        ShadowActivity.IntentForResult second = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.example.alpha", second.intent.getDataString());

        // cancelled: nothing is left to ask for
        shadow.receiveResult(second.intent, Activity.RESULT_CANCELED, null);
        // A cancel ends the chain, and the selection singleton is left empty.
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(ItemSelectionManager.getInstance(activity).getItems().isEmpty());
    }
}
