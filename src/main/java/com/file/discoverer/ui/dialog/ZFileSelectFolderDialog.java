/*
 * Builds a folder browser inside an alert dialog: a path label, a list of the current folder's
 * subfolders, and an up button. One runnable reloads the list from the folder field, and both list
 * taps and the up button change that field before running it. The select button reports whatever
 * folder is current at that moment. The title comes from the arguments written by newInstance.
 */
package com.file.discoverer.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calteno.mobile.file.master.R;

import java.io.File;
import java.util.List;

import unnamed.FileLoader;

/** Lets the user walk the folders of the storage and pick one. */
public class ZFileSelectFolderDialog extends DialogFragment {
    private static final String TITLE = "title";

    public interface FolderSelectListener {
        void onFolderSelected(String folderPath);
    }

    private FolderSelectListener listener;
    /**
     * Starts at the external storage root, which is also the highest folder the up button reaches.
     */
    private File folder = Environment.getExternalStorageDirectory();
    /**
     * Holds the entries in the same order as the adapter rows, so a tapped row's position indexes
     * this list.
     */
    private List<File> folders;

    public static ZFileSelectFolderDialog newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        ZFileSelectFolderDialog dialog = new ZFileSelectFolderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setSelectFolderListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.zfile_dialog_select_folder, null);
        TextView path = view.findViewById(R.id.zfile_folder_path);
        ListView list = view.findViewById(R.id.zfile_folder_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Reloads folders first and then refills the adapter from it, keeping the two lists in
        // step for the click handler.
        Runnable show = () -> {
            folders = FileLoader.listFolder(folder, true);
            path.setText(folder.getPath());
            adapter.clear();
            for (File child : folders) {
                adapter.add(child.getName());
            }
        };
        list.setOnItemClickListener((parent, item, position, id) -> {
            folder = folders.get(position);
            show.run();
        });
        view.findViewById(R.id.zfile_folder_up).setOnClickListener(v -> {
            // At the storage root the button does nothing, so browsing never climbs above it.
            if (!folder.equals(Environment.getExternalStorageDirectory())) {
                folder = folder.getParentFile();
                show.run();
            }
        });
        // Fills the list once before the dialog is shown; later runs happen only on taps.
        show.run();
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(TITLE))
                .setView(view)
                .setPositiveButton(R.string.zfile_select, (dialog, which) -> {
                    if (listener != null) {
                        listener.onFolderSelected(folder.getPath());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
