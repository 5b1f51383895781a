/*
 * Shows a fixed help layout and nothing else: no state, no input handling and no result. All text
 * and images come from the layout resource.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.mobile.file.master.R;

/** The vault's help page (the home screen's help menu): how hiding, restoring and deleting work. */
public class PrivacyPhotoHelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_help);
    }
}
