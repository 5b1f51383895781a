/*
 * Obtains broad file access and reports the outcome to a ResultCallback. On Android R and later it
 * checks all-files access; if that is missing, it shows PermissionDialog. Confirming launches a
 * settings intent for the app and polls on a main-thread handler until access is granted or the
 * activity finishes, and notifyStatus can stop the poll early. Below R it requests a runtime
 * permission through PermissionUI and, on denial, shows an AlertDialog. Static fields hold the
 * handler, the alert dialog, the pending poll and the latest callback, and all requests share
 * them.
 */
package com.calteno.explore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.permission.PermissionUI;
import com.calteno.mobile.file.master.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DeviceUtils2;

public class StoragePermissionHelper {
  /**
   * Bound to the main looper, so the poll runnable runs on the UI thread.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Holds the AlertDialog from showPermissionDialog. Its dismiss listener clears it so that
   * another dialog can be shown.
   */
  private static Dialog dialog = null;
  /**
   * Set only while a poll is scheduled. The poll clears it when it finishes, and notifyStatus acts
   * only while it is non-null.
   */
  private static Runnable pendingCheck;
  /**
   * Each request overwrites this field, so notifyStatus reports only to the most recent caller.
   */
  private static ResultCallback callback;

  /**
   * Most paths deliver the result later, from a dialog, the poll or a permission listener. The
   * callback may be null, and every call site checks for that.
   */
  public static void requestStorageAccess(final FragmentActivity activity, final ResultCallback resultCallback) {
    callback = resultCallback;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // When access is already granted, no dialog is shown and the result is reported immediately.
      boolean perm = Environment.isExternalStorageManager();
      if (!perm) {
        Dialog progressDialog = new PermissionDialog(activity, new ConfirmCallback() {
          @Override
          public void onConfirm() {
            Intent intent = new Intent(StringDecoder.s(""));
            intent.setData(Uri.parse(StringDecoder.s("") + activity.getPackageName()));
            // FLAG_ACTIVITY_NO_HISTORY keeps the launched screen off the back stack once the user
            // leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // If the activity is finishing or destroyed, or nothing can handle the intent, the
            // current state is reported instead of launching anything.
            if (!ActivityStateUtils.isFinishedOrDestroyed(activity) && DeviceUtils2.canResolveIntent(activity, intent)) {
              try {
                activity.startActivityForResult(intent, 257);
                // Poll until the permission is granted or the activity goes away
                pendingCheck = new Runnable() {
                  @Override
                  public void run() {
                    AppLogger.verboseWhenDebugFile(AppLogger.TAG, "");
                    // A destroyed host still receives a result, read from the live permission
                    // state, so the caller is not left waiting.
                    if (ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                      pendingCheck = null;
                      if (resultCallback != null) {
                        resultCallback.onResult(Environment.isExternalStorageManager());
                      }
                      return;
                    }
                    boolean hasPerm = Environment.isExternalStorageManager();
                    // Polling stops once access is granted or the activity is finishing. Otherwise
                    // it rechecks every 100 ms, so a grant made 2 s after launch is seen within
                    // about 100 ms.
                    if (hasPerm || activity.isFinishing()) {
                      pendingCheck = null;
                      if (resultCallback != null) {
                        resultCallback.onResult(Environment.isExternalStorageManager());
                      }
                    } else {
                      handler.postDelayed(this, 100);
                    }
                  }
                };
                // The first check runs 500 ms after launch, with request code 257.
                handler.postDelayed(pendingCheck, 500);
              } catch (Exception e) {
                // If the launch throws, no poll is scheduled and the current state is reported
                // right away.
                if (resultCallback != null) {
                  resultCallback.onResult(Environment.isExternalStorageManager());
                }
              }
            } else {
              if (resultCallback != null) {
                resultCallback.onResult(Environment.isExternalStorageManager());
              }
            }
          }

          @Override
          public void onCancel() {
            // Cancelling reports the live state, which is normally false because access was
            // missing when the dialog opened.
            if (resultCallback != null) {
              resultCallback.onResult(Environment.isExternalStorageManager());
            }
          }
        });
        // Back presses cannot close the dialog, so it ends only through a button that fires a
        // callback.
        progressDialog.setCancelable(false);
        progressDialog.show();
      } else {
        if (resultCallback != null) {
          resultCallback.onResult(Environment.isExternalStorageManager());
        }
      }
    } else {
      // Below R a single runtime permission is checked. If it is already held, true is reported
      // without any dialog.
      boolean perm = PermissionUI.permissionGranted(activity, StringDecoder.s(""));
      if (perm) {
        if (resultCallback != null) {
          resultCallback.onResult(true);
        }
      } else {
        PermissionUI.requestPermissions(
            activity,
            Arrays.asList(StringDecoder.s("")),
            new PermissionUI.PermissionListener() {
              @Override
              public void onPermissionResult(List<String> granted, List<String> denied, boolean forceDenied) {
                // A null granted list counts as a denial.
                if (granted != null && granted.contains(StringDecoder.s(""))) {
                  if (resultCallback != null) {
                    resultCallback.onResult(true);
                  }
                } else {
                  // permanent is true, so the alert also offers a button that launches a settings
                  // intent. Both buttons report false before anything else happens.
                  showPermissionDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      if (resultCallback != null) {
                        resultCallback.onResult(false);
                      }
                    }
                  }, true);
                }
              }
            }
        );
      }
    }
  }

  /**
   * Runs the same checks as requestStorageAccess without prompting the user.
   */
  public static boolean hasStorageAccess(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return Environment.isExternalStorageManager();
    } else {
      return PermissionUI.permissionGranted(context, StringDecoder.s(""));
    }
  }

  /**
   * Cancels a pending poll and reports the current state to the latest callback. It does nothing
   * below R or when no poll is pending, so two calls in a row report at most once.
   */
  public static void notifyStatus() {
    AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.s(""));
    if (pendingCheck != null && handler != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        handler.removeCallbacks(pendingCheck);
        pendingCheck = null;
        if (callback != null) {
          callback.onResult(Environment.isExternalStorageManager());
        }
      }
    }
  }

  /**
   * Two-button prompt. Each button dismisses the dialog before notifying the listener.
   */
  public static class PermissionDialog extends Dialog {
    private ConfirmCallback listener;

    public PermissionDialog(Context context, ConfirmCallback listener) {
      super(context, R.style.gs);
      this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.e7);
      TextView tv = findViewById(R.id.dialog_desc);
      // The string resource is only a fallback; the label from the package manager replaces it
      // whenever that lookup succeeds.
      String appName = getContext().getResources().getString(R.string.app_name);
      try {
        appName = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
      } catch (Exception ignored) {
      }
      tv.setText(getContext().getResources().getString(R.string.c, appName));
      findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          if (listener != null) {
            listener.onConfirm();
          }
        }
      });
      findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          if (listener != null) {
            listener.onCancel();
          }
        }
      });
    }
  }

  /**
   * Returns without showing anything, and without ever calling clickListener, when the activity is
   * null or finishing or another such dialog is already showing.
   */
  public static void showPermissionDialog(final Activity activity, final DialogInterface.OnClickListener clickListener, boolean permanent) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.mm);
    builder.setMessage(R.string.ml);
    if (permanent) {
      builder.setPositiveButton(R.string.r9, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (clickListener != null) {
            clickListener.onClick(dialog, which);
          }
          // Errors from launching the intent are ignored; the listener has already run by this
          // point.
          try {
            Intent intent = new Intent(StringDecoder.s(""));
            intent.setData(Uri.parse(StringDecoder.s("") + activity.getPackageName()));
            // 0x2537 is this launch's request code, distinct from the 257 used on R and later.
            activity.startActivityForResult(intent, 0x2537);
          } catch (Exception e) {}
        }
      });
    }
    builder.setNegativeButton(R.string.cancel, clickListener);
    dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    // Neither touches outside the dialog nor the back key close it, so only a button ends it.
    dialog.setCancelable(false);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Clearing the static reference lets the next call show a new dialog.
        StoragePermissionHelper.dialog = null;
      }
    });
    dialog.show();
  }

  public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
  }

  /**
   * A class rather than an interface, so callers subclass it and override onResult; the base
   * version only logs the result.
   */
  static public class ResultCallback {
    public void onResult(boolean result) {
      AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.s("") + result);
    }
  }
}
