/*
 * Opens the browse list with a set of file types under the intent extra and reads the file names
 * the adapter shows. Null data items, such as the header, are skipped. One test checks that each
 * type set picks only its own files. The other opens the sort dialog, selects descending order,
 * confirms it, and waits for the reordered list. Loading and re-sorting finish in the background,
 * so every check polls with waitFor.
 */
package com.file.discoverer.uinew;

import static org.junit.Assert.assertEquals;
import static com.file.discoverer.TestFiles.waitFor;
import static com.file.discoverer.TestFiles.write;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.file.discoverer.R;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.ui.adapter.DetailAdapter;
import com.file.discoverer.ui.dialog.ZFileSortDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseDetailActivityTest {

    /** Opens the list as the Files tab does: the types under the (hidden, empty) key. */
    private static BrowseDetailActivity open(String[] types) {
        Intent intent = new Intent().putExtra("", types);
        return Robolectric.buildActivity(BrowseDetailActivity.class, intent).setup().get();
    }

    /**
     * Null data items such as the header are skipped, so the list holds file names only.
     */
    private static List<String> shown(BrowseDetailActivity activity) {
        DetailAdapter adapter = (DetailAdapter) ((RecyclerView) activity.findViewById(R.id.detail_recycler_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getDataItem(i) != null) {
                names.add(adapter.getDataItem(i).getFileName());
            }
        }
        return names;
    }

    @Test
    public void filesShowInTheListOfTheirKind() throws Exception {
        write("DCIM/a.jpg", 10, 1000);
        write("Documents/b.pdf", 10, 2000);
        BrowseDetailActivity media = open(AppSettings.recentMediaTypes);
        waitFor(() -> !shown(media).isEmpty());
        // The jpg shows under the media types but not the pdf, and the document list below the
        // reverse.
        assertEquals(List.of("a.jpg"), shown(media));
        BrowseDetailActivity docs = open(AppSettings.filteredTypes);
        waitFor(() -> !shown(docs).isEmpty());
        assertEquals(List.of("b.pdf"), shown(docs));
    }

    @Test
    public void sortDialogTurnsTheOrder() throws Exception {
        write("a.txt", 1, 1000);
        write("b.txt", 1, 3000);
        BrowseDetailActivity activity = open(AppSettings.filteredTypes);
        waitFor(() -> shown(activity).size() == 2);
        // Before sorting, the older file a.txt (time 1000) comes first.
        assertEquals(List.of("a.txt", "b.txt"), shown(activity));
        activity.findViewById(R.id.img_sort).performClick();
        // Lets the click's posted work run so the sort dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.zfile_sequence_group)).check(R.id.zfile_sequence_desc);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // b.txt is both later in name and newer in time, so it leads once the order is descending,
        // whichever key the sort uses.
        waitFor(() -> shown(activity).size() == 2 && shown(activity).get(0).equals("b.txt"));
    }
}
