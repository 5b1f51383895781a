package com.file.discoverer.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;
import com.file.discoverer.util.ImageLoader;

/** Shows one picture. */
public class FilePicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfile_act_pic);
        ImageView picture = findViewById(R.id.zfile_pic);
        ImageLoader.loadImage(getIntent().getStringExtra(StringDecoder.decode("")), picture);
        picture.setOnClickListener(v -> finish());
    }
}
