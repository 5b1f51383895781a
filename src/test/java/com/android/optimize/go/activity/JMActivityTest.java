package com.android.optimize.go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.optimize.R;
import com.android.optimize.go.adapter.JMDetailListAdapter;
import com.android.optimize.go.fragment.CLResultFragment;
import com.file.discoverer.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import unnamed.JunkCategories;
import unnamed.JunkGroup;

/** The junk clean as the app starts it, on files written to the shared storage. */
@RunWith(RobolectricTestRunner.class)
public class JMActivityTest {
    /** The shared storage is a device's (Environment.isExternalStorageManager looks at it). */
    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
    }

    private static File write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    // runs the main looper (and its clock) while the scan and delete threads work
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scansListsAndDeletesThePickedJunk() throws Exception {
        File ads = write("Movies/.ads/creative.mp4", 5000);
        File appCache = write("Android/data/com.example/cache/c.bin", 4000);
        File tmp = write("Documents/draft.tmp", 1000);
        File cacheFolder = write("SomeApp/cache/x.dat", 6000);
        File apk = write("Download/old.apk", 3000);
        File thumb = write("DCIM/.thumbnails/t1.jpg", 2000);
        File[] keep = {write("Download/notes.txt", 100), write("DCIM/photo.jpg", 500),
                write("Android/data/com.example/files/keep.db", 700)};

        JMActivity activity = Robolectric.buildActivity(JMActivity.class, new Intent()).setup().get();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CLResultFragment
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        JMDetailListAdapter adapter = (JMDetailListAdapter) list.getAdapter();
        Map<String, Long> sizes = new TreeMap<>();
        int apkGroup = -1;
        for (JunkGroup group : adapter.getMGroups()) {
            sizes.put(group.getName(), group.getSize());
            if (group.getName().equals(JunkCategories.APK)) apkGroup = adapter.getMGroups().indexOf(group);
        }
        Map<String, Long> expected = new TreeMap<>(Map.of(JunkCategories.AD, 5000L, JunkCategories.CACHE, 4000L,
                JunkCategories.TEMP, 1000L, JunkCategories.FOLDERS, 6000L, JunkCategories.APK, 3000L, JunkCategories.THUMB, 2000L));
        assertEquals(expected, sizes);

        // the user unticks the installation packages (groups are collapsed: one row each), then cleans
        list.scrollToPosition(apkGroup);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(apkGroup).itemView.findViewById(R.id.checkbox).performClick();
        Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        idleUntil(() -> ((CLResultFragment) result).getTotalCleanSize() == 18000L);
        activity.findViewById(R.id.cl_btn).performClick();
        idleUntil(() -> !thumb.getParentFile().exists());

        for (File gone : new File[] {ads.getParentFile(), appCache.getParentFile(), tmp, cacheFolder.getParentFile()}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        assertTrue(apk.exists());
        for (File file : keep) {
            assertTrue(file.getPath(), file.exists());
        }
        assertEquals(18000L, ((CLResultFragment) result).getMDeleteSuccessFileSize());
    }

    @Test
    public void aScanThatFindsNothingClosesTheScreen() throws Exception {
        write("Download/notes.txt", 100);
        JMActivity activity = Robolectric.buildActivity(JMActivity.class, new Intent()).setup().get();
        idleUntil(activity::isFinishing);
    }

    @Test
    public void afterTheAllFilesAccessIsGrantedTheScreenThatAskedComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestFiles.storageAccess(false);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        IntentFilter filter = new IntentFilter(""); // the all-files settings action and its uri scheme are hidden
        filter.addDataScheme("");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);

        JMActivity activity = Robolectric.buildActivity(JMActivity.class, new Intent()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(257, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the same settings page, in the list of all started screens
        // the user allows the access in the settings page
        TestFiles.storageAccess(true);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(JMActivity.class.getName(), back.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, back.getFlags() & flags);
    }
}
