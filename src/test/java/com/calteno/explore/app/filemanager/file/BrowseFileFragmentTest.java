package com.calteno.explore.app.filemanager.file;

import static com.file.discoverer.TestFiles.storageAccess;
import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.filemanager.activitys.BrowseActivity;
import com.calteno.mobile.file.master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseFileFragmentTest {
    private final File root = Environment.getExternalStorageDirectory();
    private BrowseActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        write("Music/x.mp3", 10, 1000);
        write("a.txt", 10, 1000);
        activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        list = activity.findViewById(R.id.browse_list);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    private View item(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private int crumbs() {
        return ((RecyclerView) activity.findViewById(R.id.browse_path)).getAdapter().getItemCount();
    }

    /** Long press on a row, then the action of that index in the menu. */
    private void action(int position, int which) {
        list.getOnItemLongClickListener().onItemLongClick(list, item(position), position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void walksIntoFoldersAndBackWithTheBreadcrumb() {
        assertEquals(List.of("Music/", "a.txt"), shown());
        list.performItemClick(item(0), 0, 0);
        assertEquals(List.of("x.mp3"), shown());
        assertEquals(2, crumbs());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(List.of("Music/", "a.txt"), shown());
        assertEquals(1, crumbs());
    }

    @Test
    public void makesFolderRenamesMovesAndDeletes() {
        activity.findViewById(R.id.browse_new_folder).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.na)).setText("Notes");
        name.findViewById(R.id.ach).performClick();
        assertTrue(new File(root, "Notes").isDirectory());
        assertEquals(List.of("Music/", "Notes/", "a.txt"), shown());

        action(2, 2);
        AlertDialog rename = latest();
        ((EditText) ((ViewGroup) rename.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("b.txt");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(root, "b.txt").exists());
        assertEquals(List.of("Music/", "Notes/", "b.txt"), shown());

        action(2, 3);
        AlertDialog folders = latest();
        ListView folderList = folders.findViewById(R.id.zfile_folder_list);
        folderList.performItemClick(null, 1, 0);
        folders.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(root, "Notes/b.txt").exists());
        assertEquals(List.of("Music/", "Notes/"), shown());

        storageAccess(true);
        action(0, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.acw).performClick();
        assertFalse(new File(root, "Music").exists());
        assertEquals(List.of("Notes/"), shown());
    }

    @Test
    public void renameOntoATakenNameKeepsBothAndSaysSo() throws Exception {
        write("b.txt", 10, 1000);
        action(1, 2);
        AlertDialog rename = latest();
        ((EditText) ((ViewGroup) rename.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("b.txt");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(root, "a.txt").exists());
        assertEquals(activity.getString(R.string.file_action_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatingTheScreenKeepsOneBrowser() {
        ActivityController<BrowseActivity> controller = Robolectric.buildActivity(BrowseActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BrowseActivity again = controller.get();
        int inContainer = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.qd) inContainer++;
        }
        assertEquals(1, inContainer);
        list = again.findViewById(R.id.browse_list);
        assertEquals(List.of("Music/", "a.txt"), shown());
    }
}
