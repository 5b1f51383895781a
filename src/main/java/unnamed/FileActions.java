/*
 * Runs the per-file actions offered for a path, each driven from a View whose context is read on
 * every call. Several actions pass straight to FileShareHelper. viewPicture and playVideo build
 * explicit intents that carry the path as an extra and launch them through startActivitySafely.
 * showFileMenu offers two choices, and the second leads to showFolderPicker, which hands the path
 * to a FolderSelectCallback so the later move result can reach the FileListActivity. Folder
 * picking and audio playback do nothing unless the View's context is the required activity type.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.ui.FileListActivity;
import com.file.discoverer.ui.FilePicActivity;
import com.file.discoverer.ui.dialog.ZFileAudioPlayDialog;
import com.file.discoverer.ui.dialog.ZFileSelectFolderDialog;
import com.file.discoverer.uinew.ExoPlayVideoActivity;
import com.file.discoverer.util.AppLog2;
import com.file.discoverer.util.FileShareHelper;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;

public class FileActions {

    public void openFile(String path, View v) {
        FileShareHelper.openFile(path, v);
    }

    // View image in app
    public void viewPicture(String path, View v) {
        Intent i = new Intent(v.getContext(), FilePicActivity.class);
        // The extra key comes from StringDecoder.decode, so FilePicActivity must look the path up
        // under the same key; changing only one side loses the path.
        i.putExtra(StringDecoder.decode(""), path);
        startActivitySafely(v.getContext(), i);
    }

    // Log a message about the file and show a snackbar
    public void copyPath(String path, View v) {
        // The format string gets two arguments in this order: the name from
        // AppSettings.getFileName, then the full path.
        AppLog2.errorMessage(String.format(
                StringDecoder.decode(""),
                AppSettings.getFileName(path), path));
        AppSettings.showSnackbar(v,
                StringDecoder.decode(""));
    }

    public void shareFile(String path, View v) {
        FileShareHelper.shareFile(path, v);
    }

    public void renameFile(String path, View v) {
        FileShareHelper.renameFile(path, v);
    }

    public void moveFile(String path, View v) {
        FileShareHelper.moveFile(path, v);
    }

    // Play video in app
    public void playVideo(String path, View v) {
        Intent i = new Intent(v.getContext(), ExoPlayVideoActivity.class);
        // Same extra-key contract as viewPicture, here with ExoPlayVideoActivity as the receiver.
        i.putExtra(StringDecoder.decode(""), path);
        startActivitySafely(v.getContext(), i);
    }

    public void showDetails(String path, View v) {
        FileShareHelper.showDetails(path, v);
    }

    // Show file menu
    public void showFileMenu(String path, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(StringDecoder.decode(""));
        builder.setItems(new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Tracker.onClick(dialog, which);
                // which is the tapped item's position: 0 handles the file in its current folder,
                // and any other index (only 1 exists here) opens the folder picker.
                if (which == 0) {
                    FileShareHelper.handleInCurrentFolder(path, v);
                } else {
                    showFolderPicker(path, v);
                }
                // Dismissing after either branch closes the menu, so the folder dialog is not left
                // stacked on top of it.
                dialog.dismiss();
            }
        });
        // The positive button only closes the menu and runs no file action.
        builder.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Tracker.onClick(dialog, which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // Let user pick destination folder
    public void showFolderPicker(final String path, final View v) {
        // With any other context the method returns silently and records no event, because the
        // callback needs a FileListActivity to report the move result to.
        if (v.getContext() instanceof FileListActivity) {
            final FileListActivity activity = (FileListActivity) v.getContext();
            // Record analytics
            AppSettings.recordEvent(activity,
                    StringDecoder.decode(""));
            ZFileSelectFolderDialog dialog = ZFileSelectFolderDialog.newInstance(
                    StringDecoder.decode(""));
            // The callback keeps the path, view and activity, because the move starts only later,
            // when a folder is chosen.
            dialog.setSelectFolderListener(new FolderSelectCallback(this, path, v, activity));
            dialog.show(activity.getSupportFragmentManager(),
                    StringDecoder.decode(""));
        }
    }

    // Play audio file in a player dialog
    public void playAudio(String path, View v) {
        if (v.getContext() instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) v.getContext();
            // The same decoded string serves as both the analytics event name and the fragment
            // tag.
            final String TAG = StringDecoder.decode("");
            // Record analytics
            AppSettings.recordEvent(activity, TAG);
            ZFileAudioPlayDialog.newInstance(path).show(activity.getSupportFragmentManager(), TAG);
        }
    }

    // Start activity unless the intent is null
    public static void startActivitySafely(Context c, Intent i) {
        Logger.d("");
        // Only a null intent is filtered; anything startActivity throws still reaches the caller.
        if (i != null) {
            c.startActivity(i);
        }
    }
}
