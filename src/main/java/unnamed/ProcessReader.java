/*
 * Scans /proc once and builds an AndroidAppProcess for every entry whose name is a process id. It
 * returns an empty list when /proc cannot be listed.
 */
package unnamed;

import com.calteno.explore.process.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// The app processes running now, one for each numbered folder of /proc that holds an app's process.
public class ProcessReader {
    public static List<AndroidAppProcess> readAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            int pid;
            try {
                // Entries such as "self" are not numbers and are passed over.
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                processes.add(new AndroidAppProcess(pid));
            } catch (AndroidAppProcess.NotAndroidAppProcessException | IOException ignored) {
                // not an app's process, or it ended meanwhile
            }
        }
        return processes;
    }
}
