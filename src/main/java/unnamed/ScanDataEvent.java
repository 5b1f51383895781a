/*
 * Carries one LargeFileManager snapshot, fixed at construction, to whoever receives the event.
 */
package unnamed;

import com.calteno.explore.data.largefile.LargeFileManager;

public class ScanDataEvent {
    public final LargeFileManager.Snapshot snapshot;

    public ScanDataEvent(LargeFileManager.Snapshot snapshot) {
        this.snapshot = snapshot;
    }
}
