/*
 * Opens SFMLargeFileAct on storage that holds one 3 MiB video. The test waits for the scan to show
 * the content, selects everything, confirms the clean dialog and waits for the next screen to
 * start. It then checks that the file is gone, that CRltActivity was started and that the screen
 * is finishing. The scan and clean run on real background threads, so waiting alternates between
 * advancing the paused main looper and sleeping.
 */
package com.calteno.explore.app.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calteno.explore.R;
import com.calteno.explore.app.cleanresult.CRltActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The large-file screen as the app opens it: the scan, the list, the clean of the picked files and the result screen.
 * (Its own sandbox: the scanner is a process-wide singleton that LargeFileManagerTest also runs.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeFilesScreenTest {
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds. Each round advances the looper clock by 100 ms and sleeps 10 ms
        // of real time so background threads can progress: about 30 s of looper time and at least
        // 3 s of real time in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails here if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scansThenCleansThePickedFilesAndShowsTheResult() throws Exception {
        // Registers the storage root as an external dir, so storage lookups include the folder
        // with the movie.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        movie.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(movie, "rw")) {
            // 3 << 20 is 3,145,728 bytes. setLength extends the file without writing data.
            file.setLength(3 << 20);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The all-files-access app op is set to allowed for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        SFMLargeFileAct shown = Robolectric.buildActivity(SFMLargeFileAct.class).setup().get();
        // The content container turning visible is the signal used here that the scan has
        // finished.
        idleUntil(() -> shown.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);

        shown.findViewById(R.id.iv_select_all).performClick();
        shown.findViewById(R.id.cl_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it below.
        idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);

        assertFalse(movie.exists());
        assertEquals(CRltActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }
}
