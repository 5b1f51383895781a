package com.calteno.explore.app.dupicatephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AdItemList;
import unnamed.AppInfo2;
import unnamed.SessionData;

/** The similar-photo scan and clean as SFMSimilarActivity's task runs it, on photos the test draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotosTest {

    /** MediaStore as the loader and the thumbnail call read it: rows of id, path, name, -, size; files by id. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"id", "path", "name", "dir", "size"});
            for (int i = 0; i < photos.size(); i++) {
                File f = photos.get(i);
                cursor.addRow(new Object[] {i, f.getPath(), f.getName(), f.getParent(), f.length()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File f = photos.get(Integer.parseInt(uri.getLastPathSegment()));
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picture of two halves; {@code vertical} splits it top/bottom instead of left/right; {@code specks} dots change a little. */
    private static Bitmap draw(boolean vertical, int specks) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        if (vertical) canvas.drawRect(0, 0, 64, 32, paint); else canvas.drawRect(0, 0, 32, 64, paint);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < specks; i++) canvas.drawPoint(40 + i, 10, paint);
        return bitmap;
    }

    private static File save(String name, Bitmap bitmap, int padding) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[padding]); // sizes differ, so the largest of a group is known
        }
        return f;
    }

    @Test
    public void nearIdenticalPhotosGroupAndTheDeleteKeepsTheLargest() throws Exception {
        File best = save("DCIM/a.png", draw(false, 0), 4000);
        File copy = save("DCIM/b.png", draw(false, 3), 0);
        File other = save("DCIM/c.png", draw(true, 0), 0);
        MediaProvider.photos.clear();
        MediaProvider.photos.add(best);
        MediaProvider.photos.add(copy);
        MediaProvider.photos.add(other);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        android.content.Context context = RuntimeEnvironment.getApplication();

        List<AppInfo2> images = PhotoLoader.loadImages(context);
        assertEquals(3, images.size());
        List<AdItemList> grouped = PhotoHasher.groupSimilar(context, images);
        PhotoSelector.selectAllButLargest(grouped);
        List<AdItemList> similar = new ArrayList<>();
        for (AdItemList group : grouped) if (group.getItems().size() > 1) similar.add(group);
        SessionData session = PhotoSelector.selectDuplicates(new SessionData(), similar);

        assertEquals(1, similar.size());
        assertEquals(2, similar.get(0).getItems().size());
        assertEquals(copy.length(), session.getTimestamp());
        assertEquals(java.util.Collections.singletonList(1), session.getIndexMap().get(0));
        List<String> picked = PhotoSelector.collectSelectedNames(similar);
        assertEquals(1, picked.size());
        assertEquals(copy.getPath(), picked.get(0));

        List<String> deleted = new ArrayList<>();
        PhotoSelector.deleteFiles(picked, context, (paths, size) -> deleted.addAll(paths));
        assertEquals(picked, deleted);
        assertFalse(copy.exists());
        assertTrue(best.exists());
        assertTrue(other.exists());
    }

    private static AdItemList group(String... paths) {
        List<AppInfo2> items = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            AppInfo2 info = new AppInfo2();
            info.setPackageName(paths[i]);
            info.setInstallTime(paths.length - i); // the first is the largest
            items.add(info);
        }
        AdItemList list = new AdItemList();
        list.setItems(items);
        return list;
    }

    @Test
    public void afterADeleteTheKeptGroupsKeepTheirPicksUnderTheirNewPlace() {
        List<AdItemList> groups = new ArrayList<>(java.util.Arrays.asList(group("a1", "a2"), group("b1", "b2", "b3")));
        SessionData session = PhotoSelector.filterGroups(java.util.Arrays.asList("a1", "a2"), groups, new SessionData());

        assertEquals(1, session.getItems().size());
        assertEquals(java.util.Arrays.asList(1, 2), session.getIndexMap().get(0));
    }

    @Test
    public void afterADeleteAGroupPicksAllButItsLargestOfThePhotosLeft() {
        List<AdItemList> groups = new ArrayList<>(java.util.Arrays.asList(group("b1", "b2", "b3")));
        SessionData session = PhotoSelector.filterGroups(java.util.Arrays.asList("b2"), groups, new SessionData());

        assertEquals(2, session.getItems().get(0).getItems().size());
        assertEquals(java.util.Collections.singletonList(1), session.getIndexMap().get(0));
    }

    @Test
    public void sizesFromAMegabyteUpKeepTwoDecimals() {
        // the separator and the units are hidden (""), so 1.50 MB and 2.05 GB read as their digits
        assertEquals("150", FileUtils.formatSize(1536L * 1024));
        assertEquals("205", FileUtils.formatSize(2100L * 1024 * 1024));
    }
}
