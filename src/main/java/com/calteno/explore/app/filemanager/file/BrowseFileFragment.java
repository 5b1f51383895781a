/*
 * Walks shared storage one folder at a time, starting at the external storage root. refresh
 * re-lists the current folder into two parallel lists, files and the list adapter's names, so a
 * tapped or long-pressed row position indexes straight into files. Entering a folder pushes a
 * breadcrumb item and the back press pops one, so the breadcrumb always holds one item per level
 * below the root. Creating and deleting both end in refresh, so the list matches the disk.
 */
package com.calteno.explore.app.filemanager.file;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.mobile.file.master.R;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.content.PathItem;
import com.file.discoverer.ui.adapter.ZFilePathAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileActions;
import unnamed.FileLoader;

/**
 * Folder browsing: the folders and files of a folder, a breadcrumb of the way there from the storage root,
 * new files and folders, and the file actions (a tap opens, a long press offers the rest).
 */
public class BrowseFileFragment extends Fragment {
    private final File root = Environment.getExternalStorageDirectory();
    private final FileActions actions = new FileActions();
    /**
     * The folder on screen. It starts at root and moves only through open (down one level) and the
     * back callback (up one level).
     */
    private File folder = root;
    /**
     * Kept in the same order as the adapter's rows and replaced on each refresh, so clicks always
     * index the latest listing.
     */
    private List<File> files = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private ZFilePathAdapter pathAdapter;
    private OnBackPressedCallback upCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browse_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView path = view.findViewById(R.id.browse_path);
        path.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new ZFilePathAdapter(requireContext());
        pathAdapter.addItem(0, new PathItem(getString(R.string.browse_root)));
        path.setAdapter(pathAdapter);
        ListView list = view.findViewById(R.id.browse_list);
        listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(listAdapter);
        list.setEmptyView(view.findViewById(R.id.browse_empty));
        list.setOnItemClickListener((parent, item, position, id) -> open(files.get(position), item));
        list.setOnItemLongClickListener((parent, item, position, id) -> {
            showActions(files.get(position), item);
            return true;
        });
        view.findViewById(R.id.browse_new_folder).setOnClickListener(v -> create(1));
        view.findViewById(R.id.browse_new_file).setOnClickListener(v -> create(0));
        // Enabled only below root (see refresh). At root the back press therefore falls through to
        // the activity, and getParentFile is never asked to climb above root.
        upCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                folder = folder.getParentFile();
                pathAdapter.back();
                refresh();
            }
        };
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed and
        // isn't registered twice if the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), upCallback);
        // Runs after upCallback exists, because refresh reads it.
        refresh();
    }

    /** Reads the folder shown again. */
    public void refresh() {
        // For example, in root/DCIM the callback is on; after one back press folder equals root
        // again and it turns off.
        upCallback.setEnabled(!folder.equals(root));
        files = FileLoader.listFolder(folder, false);
        listAdapter.clear();
        for (File file : files) {
            // Folders get a trailing slash in the row text only; files keeps the plain File
            // objects.
            listAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }

    private void open(File file, View item) {
        if (file.isDirectory()) {
            folder = file;
            // Appended at the end to match the single level descended; the back callback removes
            // it again.
            pathAdapter.addItem(pathAdapter.getItemCount(), new PathItem(file.getName()));
            refresh();
        } else {
            // Anything that isn't a folder goes to the library's file opener.
            com.file.discoverer.util.FileActions.openFile(file.getPath(), item);
        }
    }

    private void showActions(File file, View item) {
        String path = file.getPath();
        new AlertDialog.Builder(requireContext())
                .setTitle(file.getName())
                .setItems(R.array.file_actions, (dialog, which) -> {
                    if (which == 0) {
                        open(file, item);
                    } else if (which == 1) {
                        actions.shareFile(path, item);
                    } else if (which == 2) {
                        actions.renameFile(path, item);
                    } else if (which == 3) {
                        actions.moveFile(path, item);
                    } else if (which == 4) {
                        confirmDelete(path);
                    } else {
                        actions.showDetails(path, item);
                    }
                })
                .show();
    }

    private void confirmDelete(String path) {
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        // The delete runs only when the user confirms, and the list is refreshed whatever the
        // success flag says.
        dialog.setListener(() -> AppSettings.getInstance().getFileOperator().deleteFile(path, requireContext(), success -> refresh()));
        dialog.show3(requireActivity());
    }

    /** Mode 1 makes a folder, mode 0 a file with the suffix picked in the dialog. */
    private void create(int mode) {
        FileNameDialog dialog = new FileNameDialog(requireContext());
        dialog.setMode(mode);
        dialog.setListener(name -> {
            File file = new File(folder, name);
            boolean made = false;
            try {
                // An empty name never reaches the file system. mkdir and createNewFile both return
                // false when the name already exists, so a duplicate also counts as a failure.
                made = !name.isEmpty() && (mode == 1 ? file.mkdir() : file.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!made) {
                AppSettings.showMessage(requireContext(), getString(R.string.file_action_failed));
            }
            // Refreshes on both outcomes, so the list always shows the folder as it now is.
            refresh();
        });
        dialog.show2(requireActivity());
    }
}
