package com.file.discoverer.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/** Base of the file browser's screens: a layout, then the screen's own set-up. */
public abstract class ZFileActivity extends AppCompatActivity {

    public abstract int getContentView();

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        init(savedInstanceState);
    }
}
