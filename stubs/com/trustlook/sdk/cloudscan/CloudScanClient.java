/*
 * Stand-in for TrustLook's cloud malware-scan client (the real one asks TrustLook's servers for a verdict on each
 * app; no registry here serves it). It walks the user-installed apps on a worker thread and reports progress and a
 * result for each. It has no cloud verdicts to go on, so it knows of no risk: every app scores 0 and has no virus name.
 */
package com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.data.Region;

import java.util.ArrayList;
import java.util.List;

public class CloudScanClient {
    private final Context context;

    private CloudScanClient(Context context) {
        this.context = context;
    }

    /**
     * Asks no server: it lists the installed non-system apps, reports each one as progress and
     * finishes with all of them at score 0, where TrustLook gets a cloud verdict for each app.
     */
    public void startQuickScan(final CloudScanListener listener) {
        new Thread(() -> {
            listener.onScanStarted();
            List<AppInfo> apps = new ArrayList<>();
            try {
                PackageManager pm = context.getPackageManager();
                for (PackageInfo p : pm.getInstalledPackages(0)) {
                    if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        apps.add(new AppInfo(p.packageName, String.valueOf(p.applicationInfo.loadLabel(pm))));
                    }
                }
            } catch (RuntimeException e) {
                listener.onScanError(-1, String.valueOf(e));
                return;
            }
            for (int i = 0; i < apps.size(); i++) {
                listener.onScanProgress(i + 1, apps.size(), apps.get(i));
            }
            listener.onScanFinished(apps);
        }).start();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Region and both timeouts are ignored, since this client makes no requests.
         */
        public Builder setRegion(Region region) {
            return this;
        }

        public Builder setConnectionTimeout(int millis) {
            return this;
        }

        public Builder setSocketTimeout(int millis) {
            return this;
        }

        public CloudScanClient build() {
            return new CloudScanClient(context);
        }
    }
}
