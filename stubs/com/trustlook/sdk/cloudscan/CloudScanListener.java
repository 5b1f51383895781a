/* Stand-in for TrustLook's scan callback (see CloudScanClient). */
package com.trustlook.sdk.cloudscan;

import com.trustlook.sdk.data.AppInfo;

import java.util.List;

public abstract class CloudScanListener {
    public abstract void onScanStarted();

    public abstract void onScanProgress(int current, int total, AppInfo app);

    public abstract void onScanFinished(List<AppInfo> apps);

    public abstract void onScanError(int code, String message);

    public abstract void onScanCanceled();
}
