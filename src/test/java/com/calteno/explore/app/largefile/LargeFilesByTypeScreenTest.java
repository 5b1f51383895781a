package com.calteno.explore.app.largefile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.data.largefile.LargeFileManager;
import com.calteno.mobile.file.master.R;
import com.file.discoverer.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The large-files-by-type screen: the scan, the list of each type, and the clean of the picked files.
 * (A sandbox of its own, by its instrumented package: the scanner is a singleton that scans once per sandbox.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calteno.explore.app.largefile")
public class LargeFilesByTypeScreenTest {

    @Test
    public void aNewListFromAnotherScreenDropsThePicksMadeOnTheOldOne() throws Exception {
        File bigger = TestFiles.write("Download/bigger.bin", 4 << 20, 0);
        File smaller = TestFiles.write("Download/smaller.bin", 3 << 20, 0);
        ActivityController<SFMLargeFileActivity> byType = Robolectric.buildActivity(SFMLargeFileActivity.class).setup();
        // the extension and its lists are hidden strings (""), so both land on the video page (type 0), biggest first
        RecyclerView videoPage = byType.get().getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.calteno.explore.R.id.recyclerView);
        TestFiles.waitFor(() -> videoPage.getChildCount() == 2);
        videoPage.getChildAt(1).findViewById(R.id.j5).performClick();

        // the user leaves; another app deletes the bigger file; the large-videos screen hands every page its new list
        byType.pause().stop();
        assertTrue(bigger.delete());
        TestFiles.waitFor(() -> !LargeFileManager.INSTANCE.createSnapshot().getFilesByCategory().get(0).containsKey(bigger.getPath()));
        ActivityController<SFMLargeVideoFileActivity> videos = Robolectric.buildActivity(SFMLargeVideoFileActivity.class).setup();
        RecyclerView videosPage = videos.get().getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.calteno.explore.R.id.recyclerView);
        TestFiles.waitFor(() -> videosPage.getChildCount() == 1);
        videos.pause().stop().destroy();
        byType.restart().resume();
        TestFiles.waitFor(() -> videoPage.getChildCount() == 1);

        // back on this screen the user picks the file that is left and cleans it
        assertTrue(((TextView) videoPage.getChildAt(0).findViewById(R.id.abu)).getText().toString().equals("smaller.bin"));
        videoPage.getChildAt(0).findViewById(R.id.j5).performClick();
        byType.get().getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.calteno.explore.R.id.btnClean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestFiles.waitFor(() -> !smaller.exists());
        assertFalse(bigger.exists());
    }
}
