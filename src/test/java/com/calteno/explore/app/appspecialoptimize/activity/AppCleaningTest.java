package com.calteno.explore.app.appspecialoptimize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo;
import com.calteno.explore.app.appspecialoptimize.bean.ApplicationClearViewModel;
import com.calteno.explore.app.cleanresult.CRltActivity;
import com.calteno.explore.utils.MemoryUtils;
import com.calteno.mobile.file.master.R;
import com.file.discoverer.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** App-specific cleaning as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppCleaningTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the screens animate for some seconds while the files are scanned or deleted in the background
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheSupportedAppsThatAreInstalled() {
        SFMAppsCleanListActivity activity = Robolectric.buildActivity(SFMAppsCleanListActivity.class).setup().get();
        assertEquals(0, layOut(activity.findViewById(R.id.recyclerView)).getChildCount());

        // the table of supported apps is hidden: its one package name reads ""
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        shadowOf(context.getPackageManager()).installPackage(info);
        activity = Robolectric.buildActivity(SFMAppsCleanListActivity.class).setup().get();
        RecyclerView list = layOut(activity.findViewById(R.id.recyclerView));
        assertEquals(1, list.getChildCount());
        assertEquals(context.getString(R.string.sh), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SFMApplicationClearActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void scanOfTheSupportedAppFindsNothingUnderItsHiddenCategories() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the supported app's folders are hidden names: they read as the storage root
        File file = new File(Environment.getExternalStorageDirectory(), "cache/a.tmp");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[100]);

        Intent intent = new Intent(context, SFMApplicationClearActivity.class).putExtra("", "");
        SFMApplicationClearActivity activity = Robolectric.buildActivity(SFMApplicationClearActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_layout).getVisibility());
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(CRltActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(file.exists());
    }

    @Test
    public void cleaningTheLastJunkOpensTheResultOnce() throws Exception {
        TestFiles.storageAccess(true);
        File cache = new File(context.getFilesDir(), "c.tmp");
        Files.write(cache.toPath(), new byte[100]);
        Intent intent = new Intent(context, SFMApplicationClearActivity.class).putExtra("", "");
        // the screen's own scan ends 5 s after its create, so the clean (4 s) starts at once, before the screen is drawn
        SFMApplicationClearActivity activity = Robolectric.buildActivity(SFMApplicationClearActivity.class, intent).create().start().resume().get();
        // the scan finds nothing under the hidden categories: what it finds in the app's cache is handed to the screen
        HashMap<String, List<AppClearInfo>> found = new HashMap<>();
        found.put("", new ArrayList<>(Arrays.asList(new AppClearInfo("", cache.getPath(), cache.getName(), 1L, 100L, "tmp", false))));
        ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().setValue(found);

        activity.findViewById(R.id.af_scan_clean).performClick();
        BooleanSupplier refreshed = () -> {
            HashMap<String, List<AppClearInfo>> left = ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().getValue();
            return left != null && left.containsKey("") && left.get("").isEmpty();
        };
        waitFor(refreshed);

        assertTrue(refreshed.getAsBoolean());
        assertFalse(cache.exists());
        assertTrue(activity.isFinishing());
        int results = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            results += CRltActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, results);
    }

    @Test
    public void leavingDuringTheCleanOpensNoResult() throws Exception {
        TestFiles.storageAccess(true);
        Intent intent = new Intent(context, SFMApplicationClearActivity.class).putExtra("", "");
        ActivityController<SFMApplicationClearActivity> controller = Robolectric.buildActivity(SFMApplicationClearActivity.class, intent).setup();
        controller.get().findViewById(R.id.af_scan_clean).performClick();
        // the user leaves the screen while the clean animates (4 s), then waits past it
        controller.pause().stop().destroy();
        Thread.sleep(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void cleanOfACategoryDeletesThePickedFilesOnly() throws Exception {
        File big = new File(context.getFilesDir(), "big.jpg");
        File small = new File(context.getFilesDir(), "small.jpg");
        Files.write(big.toPath(), new byte[300]);
        Files.write(small.toPath(), new byte[200]);
        // what the scan screen hands on: the files of each category (the category names are hidden: "")
        HashMap<String, List<AppClearInfo>> scanned = new HashMap<>();
        scanned.put("", new ArrayList<>(Arrays.asList(
                new AppClearInfo("", big.getPath(), big.getName(), 1L, 300L, "jpg", false),
                new AppClearInfo("", small.getPath(), small.getName(), 2L, 200L, "jpg", false))));
        ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().setValue(scanned);

        Intent intent = new Intent(context, SFMAppClearDetailGridActivity.class).putExtra("", "");
        SFMAppClearDetailGridActivity activity = Robolectric.buildActivity(SFMAppClearDetailGridActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> layOut(list).getChildCount() == 3);
        // a header, then the files, largest first
        assertEquals(3, list.getChildCount());
        assertEquals(MemoryUtils.formatMemory(500), ((TextView) list.getChildAt(0).findViewById(R.id.aba)).getText().toString());
        assertEquals(MemoryUtils.formatMemory(200), ((TextView) list.getChildAt(2).findViewById(R.id.pn)).getText().toString());

        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        TextView clean = activity.findViewById(R.id.cl_btn);
        assertEquals(context.getString(R.string.g0) + " " + MemoryUtils.formatMemory(200), clean.getText().toString());
        clean.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertEquals(CRltActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(small.exists());
        assertTrue(big.exists());
        waitFor(() -> ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().getValue().get("").size() == 1);
        assertEquals(big.getPath(), ApplicationClearViewModel.INSTANCE.getApplicationClearTotalData().getValue().get("").get(0).getAppName());
    }
}
