/*
 * Reports the outcome of the move started by FolderSelectCallback. It logs a debug message on
 * success or an error message on failure, then forwards the flag to the owner's FileListActivity
 * observer in both cases.
 */
package unnamed;

import com.file.discoverer.DeleteCallback;
import com.file.discoverer.util.AppLog2;
import com.calteno.explore.StringDecoder;

// Callback for move operation result
class ResultCallback implements DeleteCallback {
    final FolderSelectCallback owner;
    ResultCallback(FolderSelectCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onDeleted(boolean success) {
        if (success) {
            AppLog2.debugMessage(StringDecoder.decode(""));
        } else {
            AppLog2.errorMessage(StringDecoder.decode(""));
        }
        // Pass the result to the activity's observer
        owner.activity.observer(success);
    }
}
