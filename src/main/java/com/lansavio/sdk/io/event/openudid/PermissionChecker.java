package com.lansavio.sdk.io.event.openudid;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calteno.explore.StringDecoder;

class PermissionChecker {

    static boolean hasPermissions(Context context, String... requiredPermissions) {
        boolean hasAllPermissions = true;
        for (String requiredPermission : requiredPermissions) {
            if (!checkPermission(context, requiredPermission)) {
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }

    private static boolean checkPermission(Context context, String permission) {
        int result = context.checkCallingOrSelfPermission(permission);
        SdkLogger.getInstance().info(
            StringDecoder.decode("") +
            permission + " \t\t " +
            (result == PackageManager.PERMISSION_GRANTED ? StringDecoder.decode("") : StringDecoder.decode("")));
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
