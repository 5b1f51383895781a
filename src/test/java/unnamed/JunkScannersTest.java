/*
 * Builds a small file tree under the external storage root, runs each junk scanner and compares
 * what its group holds with an expected set of name=relative-path strings. The cleaners are filled
 * by clean() and the folder scanner by startScan(); after that, group() gives the found items and
 * their total size. FileDeleter.delete takes a list of paths, checks each against the shared
 * preferences, and reports the bytes it frees through a callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/** What the junk scanners take as junk, the sizes they report, and what the delete leaves. */
@RunWith(RobolectricTestRunner.class)
public class JunkScannersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Makes the parent folders first so any depth works, then fills the file with the given number
     * of zero bytes; the returned File lets a test reach its folder.
     */
    private File write(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    // the found items as "name=path below the root"
    private Set<String> found(BaseScanner scanner) {
        // A TreeSet makes the comparison ignore the order in which the scanner found items, and it
        // folds duplicates together.
        Set<String> items = new TreeSet<>();
        for (FileItem item : scanner.group().getChildren()) {
            // Cuts off the root path and the separator after it, so root/Movies/.ads becomes
            // Movies/.ads; every item path must lie under the root.
            items.add(item.getName() + "=" + item.getPath().substring(root.getPath().length() + 1));
        }
        return items;
    }

    private static Set<String> set(String... items) {
        return new TreeSet<>(Arrays.asList(items));
    }

    @Test
    public void eachCategoryTakesOnlyItsKindOfJunk() throws IOException {
        // Each junk entry has a look-alike that must not be found: the hidden .ads folder against
        // adventure, a cache folder against files under Android/data, the .tmp and .TEMP endings
        // against template.txt, .apk against apk.txt, and .thumbnails against thumbnails.
        write("Movies/.ads/a.mp4", 10);
        write("Movies/adventure/b.mp4", 10);
        write("Android/data/com.a.b/cache/c", 10);
        write("Android/data/com.a.b/files/d", 10);
        write("Android/data/com.c.d/files/e", 10);
        write("Documents/draft.tmp", 10);
        write("Documents/UPLOAD.TEMP", 10);
        write("Documents/template.txt", 10);
        write("Download/app.apk", 10);
        write("Download/apk.txt", 10);
        write("DCIM/.thumbnails/t.jpg", 10);
        write("DCIM/thumbnails/u.jpg", 10);
        write("SomeApp/cache/x", 10);
        write("SomeApp/data/y", 10);

        // Folders are reported under the folder's own name and files under the file name, both
        // with their full path.
        BaseScanner ad = new AdCleaner(context);
        ad.clean();
        assertEquals(set(".ads=Movies/.ads"), found(ad));
        BaseScanner cache = new CacheCleaner(context);
        cache.clean();
        // Only com.a.b has a cache folder, and the item takes the package folder's name rather
        // than cache.
        assertEquals(set("com.a.b=Android/data/com.a.b/cache"), found(cache));
        BaseScanner temp = new TempCleaner(context);
        temp.clean();
        // The ending counts in any letter case; template.txt has temp in its name but not as an
        // ending, so it stays out.
        assertEquals(set("draft.tmp=Documents/draft.tmp", "UPLOAD.TEMP=Documents/UPLOAD.TEMP"), found(temp));
        BaseScanner apk = new ApkCleaner(context);
        apk.clean();
        assertEquals(set("app.apk=Download/app.apk"), found(apk));
        BaseScanner thumb = new ThumbCleaner(context);
        thumb.clean();
        assertEquals(set(".thumbnails=DCIM/.thumbnails"), found(thumb));
        // the hidden folder prefix ("") takes no folder
        CacheScanner folders = new CacheScanner(context);
        folders.startScan();
        // Only SomeApp/cache is expected here, not Android/data/com.a.b/cache, even though both
        // folders are named cache.
        assertEquals(set("cache=SomeApp/cache"), found(folders));
    }

    @Test
    public void sizesCountWhatAFolderHoldsDownToTheDepthLimit() throws IOException {
        // Pictures/.thumbnails holds 100 bytes plus 250 one folder down, and DCIM/.thumbnails
        // exists but is empty. d.apk sits two folders below the root and e.apk three, so the
        // expected results put the depth limit between them.
        write("Pictures/.thumbnails/a.jpg", 100);
        write("Pictures/.thumbnails/sub/b.jpg", 250);
        new File(root, "DCIM/.thumbnails").mkdirs();
        write("a/b/d.apk", 7);
        write("a/b/c/e.apk", 9);

        ThumbCleaner thumb = new ThumbCleaner(context);
        thumb.clean();
        assertEquals(set(".thumbnails=Pictures/.thumbnails"), found(thumb)); // the empty one is left out
        // The size includes the subfolder: 100 + 250 = 350.
        assertEquals(350L, thumb.group().getSize());
        ApkCleaner apk = new ApkCleaner(context);
        apk.clean();
        assertEquals(set("d.apk=a/b/d.apk"), found(apk));
        // Only the 7 bytes of d.apk count; the 9 bytes of e.apk lie past the limit.
        assertEquals(7L, apk.group().getSize());
    }

    @Test
    public void deleteRemovesWhatThePreferencesLetThroughAndCountsTheBytes() throws IOException {
        // The cache folder holds 300 bytes plus 200 in a subfolder, so deleting the folder frees
        // 500.
        File folder = write("SomeApp/cache/x", 300).getParentFile();
        write("SomeApp/cache/sub/y", 200);
        File apk = write("Download/app.apk", 40);
        File kept = write("Download/kept.apk", 50);
        // the user took kept.apk off the list of what may be cleaned
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean(kept.getPath(), false).commit();

        // A one-slot array lets the lambda add to a total, because a lambda can't reassign a local
        // variable.
        long[] freed = {0};
        // The callback is a Kotlin function type, so it has to return Unit. The list mixes a
        // folder, a file, a kept file and a path that doesn't exist, and the bad path must not
        // stop the others.
        FileDeleter.delete(Arrays.asList(folder.getPath(), apk.getPath(), kept.getPath(), root + "/missing"), size -> {
            freed[0] += size;
            return kotlin.Unit.INSTANCE;
        });

        assertFalse(folder.exists());
        assertFalse(apk.exists());
        assertTrue(kept.exists());
        // 300 + 200 + 40 = 540; the 50 bytes of kept.apk and the missing path add nothing.
        assertEquals(540L, freed[0]);
    }
}
