/*
 * Builds a two-button AlertDialog: cancel only dismisses, and the action runs only when the
 * positive button is pressed. Unhide reuses the restore wording.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calteno.mobile.file.master.R;

/** The privacy vault's confirmations: the action runs once the user confirms it. */
public final class ConfirmDialogs {
    private ConfirmDialogs() {
    }

    public static void confirmDelete(Activity activity, Runnable action) {
        show(activity, R.string.privacy_confirm_delete, R.string.privacy_delete, action);
    }

    public static void confirmRestore(Activity activity, Runnable action) {
        show(activity, R.string.privacy_confirm_restore, R.string.privacy_restore, action);
    }

    public static void confirmUnhide(Activity activity, Runnable action) {
        confirmRestore(activity, action);
    }

    private static void show(Activity activity, int message, int button, Runnable action) {
        // The action runs from the button's click on the main thread; dismissing by back or an
        // outside touch runs nothing.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(button, (dialog, which) -> action.run())
                .show();
    }
}
