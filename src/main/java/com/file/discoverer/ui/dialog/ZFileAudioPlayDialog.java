package com.file.discoverer.ui.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calteno.mobile.file.master.R;
import com.file.discoverer.content.AppSettings;

import java.io.IOException;

/** Plays an audio file, with a play/pause button, while it is shown. */
public class ZFileAudioPlayDialog extends DialogFragment {
    private static final String PATH = "path";
    private final MediaPlayer player = new MediaPlayer();

    public static ZFileAudioPlayDialog newInstance(String path) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        ZFileAudioPlayDialog dialog = new ZFileAudioPlayDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String path = requireArguments().getString(PATH);
        Button button = new Button(requireContext());
        button.setText(R.string.zfile_pause);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            AppSettings.showMessage(requireContext(), getString(R.string.file_action_failed));
        }
        button.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                button.setText(R.string.zfile_play);
            } else {
                player.start();
                button.setText(R.string.zfile_pause);
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(AppSettings.getFileName(path))
                .setView(button)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
