/*
 * Shows a one-line text field in an alert dialog. When OK is pressed, it hands the trimmed text to
 * the listener set through setReanameDownListener. Cancel or dismissal tells the listener nothing.
 */
package com.file.discoverer.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calteno.mobile.file.master.R;

/** Asks for a new file name. */
public class ZFileRenameDialog extends DialogFragment {

    public interface RenameListener {
        void onRename(String newFileName);
    }

    /**
     * Set after construction; if it is still null when OK is pressed, the typed name is dropped.
     */
    private RenameListener listener;

    public void setReanameDownListener(RenameListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText name = new EditText(requireContext());
        name.setSingleLine();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zfile_rename)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Trimming turns "  a.txt " into "a.txt"; a field of only spaces yields an
                        // empty string, which is passed on as is.
                        listener.onRename(name.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
