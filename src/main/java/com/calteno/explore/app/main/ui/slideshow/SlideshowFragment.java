/*
 * Inflates a layout holding one TextView and keeps its text in step with the LiveData string held
 * by SlideshowViewModel.
 */
package com.calteno.explore.app.main.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calteno.mobile.file.master.R;

public class SlideshowFragment extends Fragment {

    private SlideshowViewModel slideshowViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A provider scoped to this fragment returns the same model after configuration changes,
        // so the text outlives a rotation.
        slideshowViewModel = new ViewModelProvider(this).get(SlideshowViewModel.class);
        View root = inflater.inflate(R.layout.f1, container, false);
        final TextView textView = root.findViewById(R.id.aa_);
        // Observing with the view lifecycle owner stops updates once this view is destroyed and
        // drops that observer, so re-creating the view does not stack observers.
        slideshowViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
