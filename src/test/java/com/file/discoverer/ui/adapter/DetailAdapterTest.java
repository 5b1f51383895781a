/*
 * Opens the browse list for one file and drives its row. A tap opens a picture in the app's own
 * viewer and a document through a FileProvider content URI. The row's popup menu shares the file
 * through a chooser and deletes it only while all-files access is granted. The list must be
 * measured and laid out before any row view exists to click.
 */
package com.file.discoverer.ui.adapter;

import static com.file.discoverer.TestFiles.storageAccess;
import static com.file.discoverer.TestFiles.waitFor;
import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.Menu;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.file.discoverer.R;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.ui.FilePicActivity;
import com.file.discoverer.uinew.BrowseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DetailAdapterTest {

    /** The list of one file, as the Files tab opens it; returns the file's row (row 0 is the header). */
    private static View row(BrowseDetailActivity[] out, String[] types) throws Exception {
        BrowseDetailActivity activity = Robolectric.buildActivity(BrowseDetailActivity.class,
                new Intent().putExtra("", types)).setup().get();
        out[0] = activity;
        RecyclerView list = activity.findViewById(R.id.detail_recycler_view);
        // Two items are the header plus the single file; the count is reached only after the
        // background load finishes.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void tapOpensPictureInAppAndDocumentThroughFileProvider() throws Exception {
        File picture = write("DCIM/a.jpg", 10, 1000);
        BrowseDetailActivity[] activity = new BrowseDetailActivity[1];
        row(activity, AppSettings.recentMediaTypes).performClick();
        Intent started = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(FilePicActivity.class.getName(), started.getComponent().getClassName());
        // The picture's absolute path travels as a string extra.
        assertEquals(picture.getPath(), started.getStringExtra(""));

        File doc = write("Documents/b.pdf", 10, 1000);
        // The MIME map is given the pdf mapping so the document's type resolves to
        // application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        row(activity, new String[]{"pdf"}).performClick();
        started = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals("application/pdf", started.getType());
        // The URI is the provider authority, then the external root name, then the file's path
        // under storage.
        assertEquals("content://com.calteno.mobile.file.master/external/Documents/b.pdf", started.getData().toString());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening hands out a URI only, so the file is left in place.
        assertTrue(doc.exists());
    }

    @Test
    public void menuSharesThroughFileProviderAndDeletes() throws Exception {
        File doc = write("b.pdf", 10, 1000);
        BrowseDetailActivity[] activity = new BrowseDetailActivity[1];
        View row = row(activity, new String[]{"pdf"});
        row.findViewById(R.id.file_list_item_more_btn).performClick();
        RecyclerView list = activity[0].findViewById(R.id.detail_recycler_view);
        // The popup is read from the adapter's private field, because the menu is not reachable
        // through the row's views.
        Field field = DetailAdapter.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        Menu menu = ((PopupMenu) field.get(list.getAdapter())).getMenu();
        menu.performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent rides inside the chooser, and its stream URI is a FileProvider
        // content URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.calteno.mobile.file.master/external/b.pdf"), share.getParcelableExtra(""));

        storageAccess(false);
        menu.performIdentifierAction(R.id.menu_delete, 0);
        // With access denied, the delete action leaves the file on disk.
        assertTrue("no storage access, nothing deleted", doc.exists());
        storageAccess(true);
        menu.performIdentifierAction(R.id.menu_delete, 0);
        assertFalse(doc.exists());
        // Only the header row remains after a successful delete.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
