/* Stand-in for TrustLook's scan result of one app (see CloudScanClient): no known risk, score 0. */
package com.trustlook.sdk.data;

public class AppInfo {
    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Always 0, with no cloud verdict behind it.
     */
    public int getScore() {
        return 0;
    }

    public String getVirusName() {
        return null;
    }
}
