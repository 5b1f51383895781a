/*
 * Starts the system screens for one package, each addressed by a package: URI built from the
 * package name. Only the uninstall prompt goes through startActivityForResult, so the calling
 * activity's onActivityResult sees its outcome under request code 1001.
 */
package com.calteno.explore.app.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// The system screens that the app manager opens for an app.
public final class AppManagerRequestCodes {
    public static final int REQUEST_UNINSTALL_APP = 1001;

    private AppManagerRequestCodes() {
    }

    // the system's uninstall prompt; its result comes back as RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER (failed)
    public static void uninstallApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", packageName, null));
        // Without this extra, the uninstall screen sends no result back to the caller.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, REQUEST_UNINSTALL_APP);
    }

    public static void openAppSettings(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }
}
