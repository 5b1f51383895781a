package com.file.discoverer.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calteno.mobile.file.master.R;
import com.file.discoverer.content.ZFileBean;

import java.text.DateFormat;
import java.util.Date;

/** A file's details: path, size and date. */
public class ZFileInfoDialog extends DialogFragment {
    private static final String FILE = "file";

    public static ZFileInfoDialog newInstance(ZFileBean file) {
        Bundle args = new Bundle();
        args.putSerializable(FILE, file);
        ZFileInfoDialog dialog = new ZFileInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZFileBean file = (ZFileBean) requireArguments().getSerializable(FILE);
        String date = DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(file.getOriginalDate())));
        return new AlertDialog.Builder(requireContext())
                .setTitle(file.getFileName())
                .setMessage(getString(R.string.zfile_info, file.getFilePath(), file.getSize(), date))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
