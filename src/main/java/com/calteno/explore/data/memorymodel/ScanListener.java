/*
 * Declares callbacks for the start of a scan, for each scanned app, and for the end of the scan.
 */
package com.calteno.explore.data.memorymodel;

public interface ScanListener {
    void onScanStart();
    void onScanFinish();
    void onAppScanned(RunningAppInfo app);
}
