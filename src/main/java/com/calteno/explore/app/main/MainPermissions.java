/*
 * Gates MainActivity on the single permission in requiredPermissions. checkAndRequest goes
 * straight to ensurePermission when it is already held, or else asks the system for it with
 * request code 0. The activity must forward its permission result to onRequestPermissionsResult,
 * so that a grant also reaches ensurePermission.
 */
package com.calteno.explore.app.main;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.calteno.explore.StringDecoder;

import permissions.dispatcher.PermissionUtils;

final class MainPermissions {

    private static final String[] requiredPermissions = new String[] {
            StringDecoder.decode("")
    };

    static void onRequestPermissionsResult(@NonNull MainActivity mainActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 0, the one checkAndRequest uses, is handled; a denial or any other code
            // leaves the activity untouched.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mainActivity.ensurePermission();
                }
                break;
            default:
                break;
        }
    }

    static void checkAndRequest(@NonNull MainActivity mainActivity) {
        if (PermissionUtils.hasSelfPermissions(mainActivity, requiredPermissions)) {
            mainActivity.ensurePermission();
        } else {
            ActivityCompat.requestPermissions(mainActivity, requiredPermissions, 0);
        }
    }
}
