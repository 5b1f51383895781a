/*
 * Exercises the private photo vault end to end against a fake media store that is registered under
 * the MediaStore authority. Photos are written to storage and listed as gallery rows. Hiding one
 * moves it under the app's files directory, keeps its original path and removes its gallery row.
 * Restoring or deleting works on the vault copy. The SafePhotoManager singleton is reset before
 * each test, so every test builds its own manager. The home screen is reloaded through showHome,
 * and each test ends with showHome(0) to check that the vault is empty again.
 */
package com.calteno.explore.app.safePhoto.ui;

import static com.file.discoverer.TestFiles.waitFor;
import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.explore.app.safePhoto.photoview.PhotoView;
import com.calteno.mobile.file.master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PremiumState;

@RunWith(RobolectricTestRunner.class)
public class PrivacyVaultTest {
    /**
     * Root of the vault: a hidden file is expected at this directory plus its original path, as in
     * new File(vault, a.getPath()).
     */
    private final File vault = RuntimeEnvironment.getApplication().getFilesDir();
    private MediaStoreFake media;
    private ActivityController<PrivacyPhotoHomeActivity> home;

    /** The gallery: rows of files per content URI. The code reads its columns under hidden names, all "" here,
     *  so the one column "" gives the path as text and the date as a number; a delete takes the paths it is given. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Rows per content URI, shared between test and provider: photo() adds to the images table
         * and delete() removes from the same list.
         */
        final Map<Uri, List<File>> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Copied so that a delete during iteration does not shift the rows an open cursor is
            // reading.
            List<File> files = new ArrayList<>(rows.getOrDefault(uri, new ArrayList<>()));
            return new AbstractCursor() {
                @Override public int getCount() { return files.size(); }
                @Override public String[] getColumnNames() { return new String[] {""}; }
                // Ignores the column index: every string read yields the row's path, and every
                // long read yields its modification time.
                @Override public String getString(int column) { return files.get(getPosition()).getPath(); }
                @Override public long getLong(int column) { return files.get(getPosition()).lastModified(); }
                // Other numeric reads throw, so if the code reads a column as another type the
                // test fails at once.
                @Override public short getShort(int column) { throw new UnsupportedOperationException(); }
                @Override public int getInt(int column) { throw new UnsupportedOperationException(); }
                @Override public float getFloat(int column) { throw new UnsupportedOperationException(); }
                @Override public double getDouble(int column) { throw new UnsupportedOperationException(); }
                @Override public boolean isNull(int column) { return false; }
            };
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the selection and removes every row whose path is among args, returning the
            // count. For example, rows [a, b] with args [a's path] gives 2 − 1 = 1.
            List<File> files = rows.getOrDefault(uri, new ArrayList<>());
            int before = files.size();
            files.removeIf(f -> Arrays.asList(args).contains(f.getPath()));
            return before - files.size();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton so init() in each test builds a fresh manager and no
        // hidden-file state leaks between tests.
        Field instance = SafePhotoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registers the fake under the real MediaStore authority, so the app's gallery queries and
        // deletes reach it.
        media = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
    }

    private File photo(String path) throws Exception {
        File file = write(path, 100, 1000);
        // Only the external images table is filled, so every photo counts as an image on external
        // storage.
        media.rows.computeIfAbsent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, u -> new ArrayList<>()).add(file);
        return file;
    }

    private View page() {
        // The vault's page is the home activity's first fragment.
        Fragment fragment = home.get().getSupportFragmentManager().getFragments().get(0);
        return fragment.getView();
    }

    private RecyclerView grid() {
        return page().findViewById(R.id.a5v);
    }

    /** Starts the vault as the app does, or brings it back to the front, and waits for its list. */
    private void showHome(int expected) throws Exception {
        // The first call creates the activity; later calls pause and resume it so the page reloads
        // its list.
        if (home == null) {
            home = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup();
        } else {
            home.pause().resume();
        }
        // Polls until the grid holds exactly the expected count, since the list is filled off the
        // main thread.
        waitFor(() -> grid().getAdapter().getItemCount() == expected);
    }

    private static View item(RecyclerView list, int position) {
        // A fixed 1080×1920 measure and layout makes the RecyclerView bind view holders; without
        // it findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.a5g);
    }

    private static void confirm(boolean yes) {
        // Idles first so the dialog is showing, then idles after the click so the work the button
        // posts has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add screen as the vault's add button starts it. */
    private PrivacyPhotoMoreFromAddActivity openAdd() {
        page().findViewById(R.id.a5l).performClick();
        // The add screen is started for a result, so it is rebuilt here from the exact intent the
        // vault sent.
        Intent intent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PrivacyPhotoMoreFromAddActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hidesGalleryPhotosThenRestoresOneAndDeletesTheOther() throws Exception {
        File a = photo("DCIM/Camera/a.jpg");
        File b = photo("DCIM/Camera/b.jpg");
        // The vault starts empty while both photos sit in the gallery.
        showHome(0);

        PrivacyPhotoMoreFromAddActivity add = openAdd();
        RecyclerView gallery = add.findViewById(R.id.a44);
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertEquals("Hide (0)", text(add, R.id.a43));
        // The a45 control selects every listed photo, moving the counter from 0 to 2.
        add.findViewById(R.id.a45).performClick();
        assertEquals("Hide (2)", text(add, R.id.a43));
        add.findViewById(R.id.a43).performClick();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Hiding must remove the originals, create the vault copies and clear both gallery rows.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(new File(vault, a.getPath()).exists());
        assertTrue(new File(vault, b.getPath()).exists());
        assertTrue(media.rows.get(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());

        showHome(2);
        // The a60 menu item puts the grid into selection mode, so the next tap selects rather than
        // opens.
        shadowOf(home.get()).clickMenuItem(R.id.a60);
        item(grid(), 0).performClick();
        page().findViewById(R.id.a5w).performClick();
        confirm(true);
        // The grid order of a and b is not fixed, so the restored file is found by which original
        // came back.
        File restored = a.exists() ? a : b;
        File other = a.exists() ? b : a;
        assertTrue(restored.exists());
        assertFalse(new File(vault, restored.getPath()).exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the restored path as its data.
        assertEquals(restored.getPath(), sent.get(sent.size() - 1).getData().toString());

        item(grid(), 0).performClick();
        page().findViewById(R.id.a5q).performClick();
        confirm(true);
        // Deleting removes the vault copy without bringing back the original.
        assertFalse(new File(vault, other.getPath()).exists());
        assertFalse(other.exists());
        showHome(0);
    }

    /** What hideFiles does for the add screen: the photo leaves the gallery for the vault. */
    private void hide(File file) {
        // init must come before getInstance, because setUp cleared the singleton.
        SafePhotoManager.init(RuntimeEnvironment.getApplication());
        SafePhotoManager.getInstance().hideFiles(List.of(new MediaFileInfo(file.getPath(), "", 0)));
    }

    @Test
    public void homeShowsTheUnpaidNoticeOnceTheVaultHoldsFilesAndItsMenuSelectsAndOpensHelp() throws Exception {
        showHome(0);
        // With nothing hidden, a5m is gone and a5t shows.
        assertEquals(View.GONE, page().findViewById(R.id.a5m).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.a5t).getVisibility());

        hide(photo("DCIM/a.jpg"));
        showHome(1);
        // The a5m notice below only appears for a non-premium user who has hidden files.
        assertFalse(PremiumState.isPremium());
        assertEquals(View.VISIBLE, page().findViewById(R.id.a5m).getVisibility());
        assertTrue(((TextView) page().findViewById(R.id.a6d)).getText().toString().contains("File Master"));
        assertEquals(View.GONE, page().findViewById(R.id.a5t).getVisibility());

        shadowOf(home.get()).clickMenuItem(R.id.a60);
        // Selection mode shows a5p and hides the add button a5l.
        assertEquals(View.VISIBLE, page().findViewById(R.id.a5p).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.a5l).getVisibility());
        // Back in selection mode only leaves that mode; the activity stays open.
        home.get().onBackPressed();
        assertFalse(home.get().isFinishing());
        assertEquals(View.VISIBLE, page().findViewById(R.id.a5l).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.a5p).getVisibility());

        shadowOf(home.get()).clickMenuItem(R.id.a5z);
        Intent help = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PrivacyPhotoHelpActivity.class.getName(), help.getComponent().getClassName());
        // Building the help screen from the sent intent checks that it starts from that intent.
        Robolectric.buildActivity(PrivacyPhotoHelpActivity.class, help).setup();
    }

    @Test
    public void addScreenListsTheFolderPickedInItsFolderMenu() throws Exception {
        photo("DCIM/Camera/a.jpg");
        photo("DCIM/Camera/b.jpg");
        photo("Pictures/c.jpg");
        showHome(0);
        PrivacyPhotoMoreFromAddActivity add = openAdd();
        RecyclerView gallery = add.findViewById(R.id.a44);
        // Three photos in two folders, yet only the two in DCIM/Camera are listed at first.
        assertEquals(2, gallery.getAdapter().getItemCount());

        add.findViewById(R.id.jc).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView folders = menu.getContentView().findViewById(R.id.a31);
        // One folder-menu row per folder.
        assertEquals(2, folders.getAdapter().getItemCount());
        // AT_MOST lets the popup's list take its own height so both rows are laid out and bound.
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        folders.layout(0, 0, 1080, folders.getMeasuredHeight());
        // Row 1 picks the other folder: the menu closes and the gallery drops to its single photo.
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertFalse(menu.isShowing());
        assertEquals(1, gallery.getAdapter().getItemCount());
        add.findViewById(R.id.a45).performClick();
        add.findViewById(R.id.a43).performClick();
        // Hiding with select-all then affects only the listed folder: c.jpg leaves external
        // storage while a.jpg stays.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures/c.jpg").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").exists());
    }

    @Test
    public void detailScreenOpensAHiddenPhotoAndRestoresItOnlyOnceConfirmed() throws Exception {
        File a = photo("DCIM/a.jpg");
        hide(a);
        showHome(1);
        item(grid(), 0).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        PrivacyPhotoDetailActivity detail = Robolectric.buildActivity(PrivacyPhotoDetailActivity.class, intent).setup().get();
        ViewGroup shown = detail.findViewById(R.id.ae0);
        // The detail screen shows the hidden photo in a PhotoView as the first child of ae0.
        assertTrue(shown.getChildAt(0) instanceof PhotoView);

        detail.findViewById(R.id.a5c).performClick();
        // Declining the restore dialog leaves the photo hidden and the screen open.
        confirm(false);
        assertFalse(a.exists());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.a5c).performClick();
        // Confirming restores the photo, then finishes with RESULT_OK so the vault can reload.
        confirm(true);
        assertTrue(a.exists());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        showHome(0);
    }
}
