/*
 * Shows a single photo, taken from a file path passed in the intent under PHOTO_PATH, with a
 * toolbar that a tap on the photo hides or shows. showImage builds a PhotoView in code, loads the
 * file into it with Glide at high priority with center crop, and adds the view to the layout. Up
 * navigation finishes the activity.
 */
package com.calteno.explore.app.dupicatephoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.safePhoto.photoview.PhotoView;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.io.File;

public class SFMSimilarPhotoDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key under which callers pass the photo's file path.
     */
    public static final String PHOTO_PATH = StringDecoder.decode("");
    private Toolbar mToolbar;
    private boolean mIsFullMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j5);
        initView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.a5f);
        ViewGroup topContainer = findViewById(R.id.a3u);
        topContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        initActionBar(mToolbar, getString(R.string.ns));
        showImage();
    }

    private void showImage() {
        RelativeLayout rlPhotoDetail = findViewById(R.id.ae0);
        // A missing intent gives an empty path and a missing extra gives null; TextUtils.isEmpty
        // treats both as empty and skips loading, so the view stays blank.
        String photoPath = getIntent() != null ? getIntent().getStringExtra(PHOTO_PATH) : "";
        PhotoView mPhotoView = new PhotoView(this);
        if (!TextUtils.isEmpty(photoPath)) {
            RequestBuilder requestBuilder = Glide.with(this).load(new File(photoPath));
            ((RequestBuilder) ((RequestBuilder) requestBuilder.priority(Priority.HIGH)).centerCrop()).into(mPhotoView);
        }
        mPhotoView.setOnPhotoTapListener((view, v, v1) -> {
            //切换全屏/半屏
            mIsFullMode = !mIsFullMode;
            // mIsFullMode starts false, so the first tap hides the toolbar and the next one shows
            // it again.
            if (mIsFullMode) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        });

        rlPhotoDetail.addView(mPhotoView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow closes the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
