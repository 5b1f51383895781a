/*
 * Loads the list of user-installed apps and notifies a listener. A ListenerRef pairs a listener
 * with a run counter: load bumps the counter and reads the packages on the RxJava io scheduler,
 * then posts to the main thread and notifies only if no later load or cancel has bumped the
 * counter since. The loaded list is swapped in whole through a volatile field, and entries hands
 * out copies. Icons are loaded separately, one entry at a time, through loadDetails.
 */
package unnamed;

import android.app.Application;
import android.app.usage.StorageStats;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calteno.explore.utils.MemoryUtils;
import com.calteno.explore.utils.StorageUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import io.reactivex.schedulers.Schedulers;

// The installed apps that the user can uninstall, read from the PackageManager and the storage stats.
public class AppDataSource {
    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ArrayList<AppEntry> entries = new ArrayList<>();

    private AppDataSource(Application app) {
        this.app = app;
    }

    public static AppDataSource create(Application app) {
        return new AppDataSource(app);
    }

    ArrayList<AppEntry> entries() {
        // A copy, so callers can sort or filter without affecting the shared list or a load that
        // replaces it.
        return new ArrayList<>(entries);
    }

    public ListenerRef attach(Listener listener) {
        return new ListenerRef(this, listener);
    }

    public void detach(ListenerRef ref) {
        cancel(ref);
    }

    // reads the apps in the background, then tells the listener on the main thread
    public void load(final ListenerRef ref) {
        // Example: load sets run to 1; a cancel before the result arrives makes it 2, so the
        // posted check 2 == 1 fails and the listener is not told.
        final int run = ++ref.run;
        Schedulers.io().scheduleDirect(() -> {
            entries = readEntries();
            main.post(() -> {
                if (ref.run == run) {
                    ref.listener.onLoadFinished();
                    ref.listener.onRefresh();
                }
            });
        });
    }

    public void cancel(ListenerRef ref) {
        ref.run++;
    }

    public void loadDetails(AppEntry entry) {
        // Loads the icon once and keeps it on the entry; it runs on the caller's thread.
        if (entry.icon == null) {
            entry.icon = entry.appInfo.loadIcon(app.getPackageManager());
        }
    }

    private ArrayList<AppEntry> readEntries() {
        PackageManager pm = app.getPackageManager();
        ArrayList<AppEntry> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Apps flagged as system are left out, so only apps the user installed are listed.
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppEntry entry = new AppEntry(appInfo);
            entry.label = appInfo.loadLabel(pm).toString();
            // Install date in the default locale's medium date format.
            entry.dateText = DateFormat.getDateInstance().format(new Date(info.firstInstallTime));
            try {
                StorageStats stats = StorageUtils.queryStorageStats(app, info.packageName).get(0);
                // Size counts the app's code and its data; sizeDescription and sizeText get the
                // same formatted text. If the stats fail, size stays -1 and sizeDescription null,
                // which bySize places last.
                entry.size = stats.getAppBytes() + stats.getDataBytes();
                entry.sizeDescription = MemoryUtils.formatMemory(entry.size);
                entry.sizeText = entry.sizeDescription;
            } catch (Exception e) {
                // no usage access, or the package went away: the size stays unknown
                entry.sizeText = "";
            }
            list.add(entry);
        }
        return list;
    }
}
