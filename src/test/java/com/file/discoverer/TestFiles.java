/*
 * Shared helpers for the file-browser tests: writing files into Robolectric's external storage,
 * setting the all-files-access app op, and polling for work that finishes on background threads.
 * The write helper clears FileProvider's static cache first, so content URIs are built from the
 * current test's storage root. waitFor idles the main looper between polls, so results posted back
 * to the main thread get delivered.
 */
package com.file.discoverer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Files written to the test's storage, and waiting for work handed to the main thread. */
public final class TestFiles {

    /** Writes a file to the storage, which is new for each test (FileProvider forgets the last test's). */
    public static File write(String path, int bytes, long modified) throws Exception {
        // FileProvider keeps a static map of path strategies per authority, which still holds the
        // previous test's storage roots. The map is reached through reflection and cleared.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // Sets an exact timestamp so tests can rely on the order by time.
        file.setLastModified(modified);
        return file;
    }

    /** What the user sets in the system's all-files access page. */
    public static void storageAccess(boolean allowed) {
        Context context = RuntimeEnvironment.getApplication();
        int uid = context.getApplicationInfo().uid;
        // The all-files check looks at this external dir, so it is registered every time access is
        // set.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so posted
     * callbacks run, then asserts the condition.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
