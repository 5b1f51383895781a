/*
 * Tests FileLoader.queryFiles, which finds files with the given extensions and passes them to a
 * callback ordered by a MediaStore column, a direction and a count limit; query() gathers the
 * names and uses waitFor to wait until the callback has run.
 */
package unnamed;

import static com.file.discoverer.TestFiles.waitFor;
import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.MediaStore;

import com.file.discoverer.content.ZFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String[] types = {"txt", "pdf"};

    private List<String> query(String orderBy, int ascending, int limit) throws Exception {
        List<String> names = new ArrayList<>();
        // A list serves as the done flag because the callback lambda cannot assign a local
        // variable.
        List<Boolean> done = new ArrayList<>();
        FileLoader.queryFiles(context, types, orderBy, ascending, limit, files -> {
            for (ZFileBean file : files) {
                names.add(file.getFileName());
            }
            done.add(true);
        });
        waitFor(() -> !done.isEmpty());
        return names;
    }

    @Test
    public void sortsByNameOrSizeEitherWay() throws Exception {
        write("b.txt", 1, 3000);
        write("sub/A.pdf", 30, 1000);
        write("c.txt", 20, 2000);
        write("d.jpg", 5, 2000);
        write(".hidden/e.txt", 5, 2000);
        // d.jpg is left out by its extension and .hidden/e.txt by its folder, while sub/A.pdf is
        // found in its subfolder.
        assertEquals(List.of("A.pdf", "b.txt", "c.txt"), query(MediaStore.MediaColumns.DISPLAY_NAME, 1, -1));
        // Size descending follows the second numbers passed to write: A.pdf 30, c.txt 20, b.txt 1.
        assertEquals(List.of("A.pdf", "c.txt", "b.txt"), query(MediaStore.MediaColumns.SIZE, 0, -1));
        // With an empty column and descending order, the limit of 2 keeps b.txt and c.txt,
        // following the third numbers 3000, 2000 and 1000.
        assertEquals(List.of("b.txt", "c.txt"), query("", 0, 2));
    }
}
