/*
 * Receives the folder picked in the selection dialog and asks the file-ops manager from
 * AppSettings to move the stored path into it. It passes a ResultCallback that later reads this
 * object's activity field. The view's context is read when the folder is chosen, not when the
 * callback is built.
 */
package unnamed;

import android.view.View;

import com.file.discoverer.ui.FileListActivity;
import com.file.discoverer.ui.dialog.ZFileSelectFolderDialog;
import com.file.discoverer.content.AppSettings;

// Callback when user selects a destination folder
class FolderSelectCallback implements ZFileSelectFolderDialog.FolderSelectListener {
    final String path;
    final View view;
    final FileListActivity activity;

    FolderSelectCallback(FileActions parent, String path, View view, FileListActivity activity) {
        this.path = path;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(String folderPath) {
        // Move file to selected folder
        AppSettings.getManager()
                .getFileOps()
                .moveToFolder(path, folderPath, view.getContext(), new ResultCallback(this));
    }
}
