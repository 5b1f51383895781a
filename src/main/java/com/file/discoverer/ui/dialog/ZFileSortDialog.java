/*
 * Shows two radio groups, one for the sort key and one for the order, preselected from the ids
 * passed to newInstance. On OK, both groups' checked ids go to the listener together; cancel
 * reports nothing. The ids are radio button view ids, so callers pass and receive ids of buttons
 * in the zfile_dialog_sort layout.
 */
package com.file.discoverer.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calteno.mobile.file.master.R;

/** Picks what to sort the files by and in which order. */
public class ZFileSortDialog extends DialogFragment {
    /**
     * Argument keys; keeping the ids in the fragment's arguments lets the dialog be rebuilt with
     * the same preselection.
     */
    private static final String SORT_ID = "sortId";
    private static final String SEQUENCE_ID = "sequenceId";

    public interface CheckedChangedListener {
        void onCheckedChanged(int sortId, int sequenceId);
    }

    private CheckedChangedListener listener;

    public static ZFileSortDialog newInstance(int sortId, int sequenceId) {
        Bundle args = new Bundle();
        args.putInt(SORT_ID, sortId);
        args.putInt(SEQUENCE_ID, sequenceId);
        ZFileSortDialog dialog = new ZFileSortDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCheckedChangedListener(CheckedChangedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.zfile_dialog_sort, null);
        RadioGroup sort = view.findViewById(R.id.zfile_sort_group);
        RadioGroup sequence = view.findViewById(R.id.zfile_sequence_group);
        sort.check(requireArguments().getInt(SORT_ID));
        sequence.check(requireArguments().getInt(SEQUENCE_ID));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zfile_sort)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // A group with no checked button reports -1, the value RadioGroup uses for
                        // no selection.
                        listener.onCheckedChanged(sort.getCheckedRadioButtonId(), sequence.getCheckedRadioButtonId());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
