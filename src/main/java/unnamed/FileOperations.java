/*
 * Routes file actions to the FileActions helpers and to dialog fragments. Delete runs only after
 * the permission helper invokes its action. Info and rename open dialogs on the caller's activity.
 * Open, move and copy delegate directly with the caller's callback. Both dialog methods do nothing
 * unless the context is an AppCompatActivity, because they need its support fragment manager.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.file.discoverer.Action;
import com.file.discoverer.DeleteCallback;
import com.file.discoverer.RenameCallback;
import com.file.discoverer.common.PermissionHelper;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.ui.dialog.ZFileInfoDialog;
import com.file.discoverer.ui.dialog.ZFileRenameDialog;
import com.file.discoverer.util.FileActions;
import com.calteno.explore.StringDecoder;

public class FileOperations{


    public void deleteFile(final String path, final Context context, final DeleteCallback callback){
        PermissionHelper permissionUtils=new PermissionHelper(context);
        // The deletion sits inside the Action, so it happens only when the permission helper
        // invokes it, not when deleteFile returns.
        permissionUtils.request(new Action() {
            @Override
            public void invoke() {
                FileActions.deleteFile(path,context,callback);
            }
        },null, StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""));
    }
    public void showFileInfo(ZFileBean file, Context context){
        String DIALOG_TAG = ZFileInfoDialog.class.getSimpleName();
        if(context instanceof AppCompatActivity){
            AppCompatActivity appCompatActivity=(AppCompatActivity)context;
            // The same tag is used to remove and to show, so each call works on a single dialog
            // slot for that tag.
            AppSettings.removeDialog(appCompatActivity, DIALOG_TAG);
            ZFileInfoDialog
                    .newInstance(file)
                    .show(appCompatActivity.getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    public void openFile(final String path, final String type, final Context context, DeleteCallback callback){
        FileActions.openFile(path,type,context,callback);
    }

    public void showRenameDialog(final String path,final Context context, final RenameCallback callback){
        if(context instanceof AppCompatActivity){
            AppCompatActivity activity=(AppCompatActivity)context;
            AppSettings.removeDialog(activity, StringDecoder.decode(""));
            ZFileRenameDialog reNameDialog = new ZFileRenameDialog();
            // The listener captures the original path, so the rename applies to the file the
            // dialog was opened for, using the name the user entered.
            reNameDialog.setReanameDownListener(new ZFileRenameDialog.RenameListener() {
                @Override
                public void onRename(String newFileName) {
                    FileActions.renameFile(path,newFileName,context,callback);
                }
            });
            reNameDialog.show(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    /**
     * Move and copy take the source first and the destination second. Like open, they report
     * through a DeleteCallback.
     */
    public void moveToFolder(final String source,final String destination,final Context context,final DeleteCallback callback){
        FileActions.moveFile(source,destination,context,callback);
    }

    public void copyFile(final String source,final String destination,final Context context,final DeleteCallback callback){
        FileActions.copyFile(source,destination,context,callback);
    }
}
