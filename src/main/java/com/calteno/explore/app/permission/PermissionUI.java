/*
 * Asks for runtime permissions in two stages. The static requestPermissions keeps only the
 * permissions not yet granted and starts this activity with them as a string list extra; it
 * reports straight to the listener when nothing is missing or the start fails. The activity
 * requests that list in onCreate, sorts the answers into granted and denied, passes them to the
 * static listener and finishes with no transition animation. Every request shares one static
 * listener, so results go to whichever listener was set last.
 */
package com.calteno.explore.app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PermissionUI extends FragmentActivity {

    public static final String EXTRA_PERMISSIONS = StringDecoder.decode("");
    public static final String EXTRA_REQTYPE = StringDecoder.decode("");
    /**
     * onRequestPermissionsResult matches this code, but answers under any other code still finish
     * the activity, with empty lists.
     */
    private static final int REQUESTCODE = 291;
    private static final String TAG = StringDecoder.decode("");
    /**
     * requestPermissions replaces this only when given a non-null listener; otherwise the earlier
     * listener stays in place.
     */
    private static PermissionListener sOnPermissionListener;
    private List<String> mPermissionList = null;

    private void finishActivity(List<String> granted, List<String> denied) {
        this.finishActivity(granted, denied, false);
    }

    public static PermissionListener getPermissionListener() {
        return sOnPermissionListener;
    }

    public static boolean permissionGranted(Context context, String permission) {
        boolean granted;
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        if (ContextCompat.checkSelfPermission(context, permission) == 0) {
            granted = true;
        } else {
            granted = false;
        }

        return granted;
    }

    public static void requestPermissions(Context context, List<String> permissions) {
        requestPermissions(context, permissions, null);
    }

    public static void setOnPermissionListener(PermissionListener listener) {
        sOnPermissionListener = listener;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the closing transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.mPermissionList = intent.getStringArrayListExtra(EXTRA_PERMISSIONS);
        }

        // A missing or empty list finishes at once and reports null for both lists.
        if (this.mPermissionList != null && !this.mPermissionList.isEmpty()) {
            String[] permissions = new String[this.mPermissionList.size()];
            this.mPermissionList.toArray(permissions);

            boolean failed = false;
            try {
                // If the request throws, the activity finishes with null lists, and the
                // orientation step below still runs.
                ActivityCompat.requestPermissions(this, permissions, REQUESTCODE);
            } catch (Exception | Error e) {
                failed = true;
            }
            if (failed) {
                this.finishActivity(null, null);
            }

            // 1 is SCREEN_ORIENTATION_PORTRAIT; the overriding setRequestedOrientation catches any
            // failure here.
            this.setRequestedOrientation(1);
        } else {
            this.finishActivity(null, null, false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (requestCode == REQUESTCODE) {
            // Below API 23 both lists stay empty. Each permission is re-checked rather than read
            // from grantResults: 0 goes to granted and -1 to denied.
            if (Build.VERSION.SDK_INT >= 23) {
                for (String permission : permissions) {
                    if (this.checkSelfPermission(permission) == 0) {
                        granted.add(permission);
                    } else if (this.checkSelfPermission(permission) == -1) {
                        denied.add(permission);
                    }
                }
            }

            this.finishActivity(granted, denied);
        } else {
            this.finishActivity(granted, denied);
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // Logs an exception or error raised while setting orientation instead of letting it
            // escape onCreate.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception | Error e) {
            Log.e(TAG, StringDecoder.decode("") + e);
        }
    }

    private void finishActivity(List<String> granted, List<String> denied, boolean flag) {
        if (getPermissionListener() != null) {
            // The flag is passed through unchanged, and every call in this class passes false.
            getPermissionListener().onPermissionResult(granted, denied, flag);
        }

        this.finish();
    }

    public static void requestPermissions(Context context, List<String> permissions, PermissionUI.PermissionListener listener) {
        if (listener != null) {
            setOnPermissionListener(listener);
        }

        // A null context or a null or empty list skips the activity and reports null for both
        // lists.
        if (context != null && permissions != null && !permissions.isEmpty()) {
            Intent intent = new Intent(context, PermissionUI.class);
            intent.setPackage(context.getPackageName());
            ArrayList<String> missing = new ArrayList<>(permissions.size());

            for (String permission : permissions) {
                // For example, if A and B are asked for and only A is granted, missing holds just
                // B, and only B is requested.
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    missing.add(permission);
                }
            }

            if (missing.isEmpty()) {
                if (getPermissionListener() != null) {
                    // When nothing is missing, the listener gets the caller's full list as granted
                    // and null as denied, and the activity is never started.
                    getPermissionListener().onPermissionResult(permissions, null, false);
                }

            } else {
                try {
                    intent.putStringArrayListExtra(EXTRA_PERMISSIONS, missing);
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                } catch (Exception e) {
                    if (getPermissionListener() != null) {
                        getPermissionListener().onPermissionResult(null, missing, false);
                    }
                }
            }
        } else {
            if (getPermissionListener() != null) {
                getPermissionListener().onPermissionResult(null, null, false);
            }

        }
    }

    /**
     * Logs the call and then starts the activity; a null intent is ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public interface PermissionListener {
        void onPermissionResult(List<String> granted, List<String> denied, boolean flag);
    }
}
