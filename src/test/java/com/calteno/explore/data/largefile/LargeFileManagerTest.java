package com.calteno.explore.data.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.FileObserver;

import com.calteno.explore.app.largefile.viewmodel.FileGroup;
import com.calteno.explore.app.largefile.viewmodel.FileGroupFactory;
import com.calteno.explore.app.largefile.viewmodel.FileItem;
import com.calteno.explore.data.largefile.base.BaseLargeFile;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The large-file scan as the large-file screens run it: the scan of external storage, the snapshot grouped for the
 * list, the delete of the picked files, and the watcher that keeps the index live. The manager is a process-wide
 * singleton that scans once, so this is the one test that scans.
 */
@RunWith(RobolectricTestRunner.class)
public class LargeFileManagerTest {
    private static final long MB = 1 << 20;

    private static File file(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(100);
        assertTrue(condition.call());
    }

    private static Set<String> indexed() {
        Set<String> paths = new HashSet<>();
        for (FileGroup group : FileGroupFactory.INSTANCE.createGroups(LargeFileManager.INSTANCE.createSnapshot())) {
            for (FileItem item : group.getFiles()) paths.add(item.getFile().getFilePath());
        }
        return paths;
    }

    @Test
    public void findsFilesFromTwoMegabytesUpGroupsThemAndForgetsTheDeletedOne() throws Exception {
        File movie = file("Movies/trip.mp4", 3 * MB);
        File doc = file("Documents/scan.pdf", 2 * MB + MB / 2);
        File edge = file("Download/edge.bin", 2 * MB);
        File under = file("Download/under.bin", 2 * MB - 1);
        File small = file("notes.txt", MB);
        File deep = file("1/2/3/4/5/6/deep.bin", 3 * MB);

        LargeFileManager.INSTANCE.startFullScan();
        await(() -> LargeFileManager.INSTANCE.getScanState().get() == 2);

        LargeFileManager.Snapshot snapshot = LargeFileManager.INSTANCE.createSnapshot();
        List<FileGroup> groups = FileGroupFactory.INSTANCE.createGroups(snapshot);
        assertEquals(5, groups.size());
        Set<String> found = indexed();
        Set<String> expected = new HashSet<>();
        for (File f : new File[] {movie, doc, edge}) expected.add(f.getPath());
        assertEquals(expected, found);
        // The extension and the code's extension lists are hidden strings (""), so these files all count as video (index 0).
        FileGroup videos = groups.get(0);
        assertEquals(3, videos.getFiles().size());
        assertEquals(3 * MB + 2 * MB + MB / 2 + 2 * MB, snapshot.getCategoryStats().get(videos.getCount()).getTotalBytes().get());

        // The screens delete the picked files one by one.
        List<BaseLargeFile> picked = new ArrayList<>();
        for (FileItem item : videos.getFiles()) if (item.getFile().getFilePath().equals(doc.getPath())) picked.add(item.getFile());
        for (BaseLargeFile f : picked) f.deleteFile();

        assertFalse(doc.exists());
        assertTrue(movie.exists() && edge.exists() && under.exists() && small.exists() && deep.exists());
        await(() -> !indexed().contains(doc.getPath()));
        assertEquals(2, indexed().size());

        // Another app saves a bigger copy over a listed file: it still counts once, with its new size.
        File copy = file("Download/edge.part", 3 * MB);
        assertTrue(copy.renameTo(edge));
        await(() -> LargeFileManager.INSTANCE.createSnapshot().getFilesByCategory().get(0).get(edge.getPath()).getFileSize() == 3 * MB);
        assertEquals(2, LargeFileManager.INSTANCE.createSnapshot().getCategoryStats().get(0).getCount().get());
        assertEquals(3 * MB + 3 * MB, LargeFileManager.INSTANCE.createSnapshot().getCategoryStats().get(0).getTotalBytes().get());
    }

    @Test
    public void reportsAFolderMadeInAWatchedFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        List<String> created = new ArrayList<>();
        LargeFileWatcher watcher = new LargeFileWatcher(root.getPath(), FileObserver.ALL_EVENTS);
        watcher.setListener(new Recorder(created));

        File album = new File(root, "Album");
        assertTrue(album.mkdir());
        // the kernel marks an event on a folder with its directory bit
        watcher.onEvent(FileObserver.CREATE | 0x40000000, album.getPath());

        assertEquals(Collections.singletonList(album.getPath()), created);
    }

    @Test
    public void stoppedWatcherReportsNothingFromItsSubfolders() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "Music");
        assertTrue(new File(root, "Albums").mkdirs());
        List<String> created = Collections.synchronizedList(new ArrayList<>());
        LargeFileWatcher watcher = new LargeFileWatcher(root.getPath(), FileObserver.ALL_EVENTS);
        watcher.setListener(new Recorder(created));
        watcher.watchRecursively(root.getPath());

        watcher.stopWatching();
        file("Music/Albums/song.mp3", 1);
        Thread.sleep(1000);

        assertEquals(Collections.emptyList(), created);
    }

    private static class Recorder implements LargeFileWatcher.Listener {
        private final List<String> created;

        Recorder(List<String> created) {
            this.created = created;
        }

        @Override public void onCreated(String path) { created.add(path); }
        @Override public void onMovedFrom(String path) {}
        @Override public void onMovedTo(String path) {}
        @Override public void onRemoved(String path) {}
    }
}
