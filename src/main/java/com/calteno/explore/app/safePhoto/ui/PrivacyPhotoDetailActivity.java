/*
 * Shows one media file from a list passed in the launching intent, picked by an index extra, and
 * offers delete and restore for that file. onCreate reads a type extra, with a default when it is
 * empty, loads the matching group set from SafePhotoManager and titles the toolbar. It then reads
 * the list and index before calling showImage, which needs all three. For one type the file is
 * shown in a zoomable PhotoView whose taps toggle a full-screen mode; for any other type a preview
 * with a centred overlay icon is shown, and tapping it hands the file to another app. Delete and
 * restore each ask for confirmation, then return RESULT_OK and finish.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.explore.app.safePhoto.photoview.OnPhotoTapListener;
import com.calteno.explore.app.safePhoto.photoview.PhotoView;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialogs;
import unnamed.DeviceUtils2;

public class PrivacyPhotoDetailActivity extends ToolBarActivity {

    /**
     * Filled from the intent extras; mFileIndex picks the single file this screen shows, deletes
     * or restores.
     */
    private List<MediaFileInfo> mMediaFileList;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private int mFileIndex;
    /**
     * Flipped on each photo tap; true means the toolbar and buttons are hidden.
     */
    private boolean mIsFullMode;

    private View mButtons;
    /**
     * Decides which group set onCreate loads and which display branch showImage takes.
     */
    private String mType;

    private void showImage() {
        RelativeLayout relativeLayout=((RelativeLayout) findViewById(R.id.ae0));
        // The path is final so the anonymous listeners below can capture it.
        final String path = mMediaFileList.get(mFileIndex).path;
        if (TextUtils.equals(mType, StringDecoder.decode(""))){
            PhotoView photoView=new PhotoView(this);
            // An empty path skips loading, which leaves a blank PhotoView that still toggles
            // full-screen mode.
            if(!TextUtils.isEmpty(path)){
                Glide.with(this).load(new File(path)).priority(Priority.HIGH).centerCrop().into(photoView);
            }

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // The flag flips before the check, so the first tap hides the toolbar and
                    // buttons and the second tap shows them again.
                    mIsFullMode = !mIsFullMode;
                    if(mIsFullMode){
                        mToolbar.setVisibility(View.GONE);
                        mButtons.setVisibility(View.GONE);
                    }else{
                        mToolbar.setVisibility(View.VISIBLE);
                        mButtons.setVisibility(View.VISIBLE);
                    }
                }
            });
            relativeLayout.addView(photoView);
        }else{
            // 60 dp is converted to pixels so the overlay icon has the same physical size at every
            // screen density.
            int iconSize = DeviceUtils2.dpToPx(this,60);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(iconSize,iconSize);
            // A rule value of -1 is RelativeLayout.TRUE, which centres the view in its parent.
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            ImageView imageView2=new ImageView(this);
            imageView2.setLayoutParams(layoutParams3);
            imageView2.setImageResource(R.drawable.qc);

            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            ImageView imageView=new ImageView(this);
            imageView.setLayoutParams(layoutParams);

            Glide.with(this).load(new File(path)).priority(Priority.HIGH).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    Intent intent = new Intent(StringDecoder.decode(""));
                    // Another app cannot open a raw private path, so the file is wrapped in a
                    // content URI under an authority built from the package name. The
                    // read-permission flag below lets the receiving app read it. FileProvider
                    // throws IllegalArgumentException if the file is outside the paths configured
                    // for that authority.
                    Uri uri = FileProvider.getUriForFile(PrivacyPhotoDetailActivity.this, getPackageName() + StringDecoder.decode(""), new File(path));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, StringDecoder.decode(""));
                    // If no app can handle the intent, ActivityNotFoundException is caught and
                    // only printed, so the tap has no visible effect.
                    try {
                        startActivityLogged(PrivacyPhotoDetailActivity.this, intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The full-size view is added before the icon so the icon is drawn on top of it.
            relativeLayout.addView(imageView);
            relativeLayout.addView(imageView2);
        }

    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        setContentView(R.layout.is);

        mToolbar = findViewById(R.id.a5f);
        mButtons = findViewById(R.id.a59);
        setSupportActionBar(mToolbar);

        mActionBar = getSupportActionBar();
        ViewGroup main_content = findViewById(R.id.a3u);
        // Top padding equal to the status-bar height keeps the content from sitting under the bar
        // in immersive mode.
        main_content.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        mType = intent.getStringExtra(StringDecoder.decode(""));
        if (TextUtils.isEmpty(mType)) {
            mType = StringDecoder.decode("");
        }

        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            // The returned value is discarded.
            SafePhotoManager.getInstance().getScannedGroups();
            mActionBar.setTitle(getString(R.string.ns));
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            SafePhotoManager.getInstance().getRecordedGroups();
            mActionBar.setTitle(getString(R.string.nx));

        } else {
            // An unrecognised type ends setup here, before the list and index are read and before
            // any image or button listener is set.
            return;
        }
        // The intent must carry extras, because getExtras is used without a null check. The index
        // extra falls back to 0 when it is absent.
        mMediaFileList=getIntent().getExtras().getParcelableArrayList(StringDecoder.decode(""));
        mFileIndex = intent.getIntExtra(StringDecoder.decode(""), 0);



        showImage();

        // 初始化点击事件
        findViewById(R.id.a5_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // A one-item list is built because deleteFiles and restoreFiles take a list of
                // files.
                List<MediaFileInfo> selectedFiles = new ArrayList<>();
                selectedFiles.add(mMediaFileList.get(mFileIndex));
                ConfirmDialogs.confirmDelete(PrivacyPhotoDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        SafePhotoManager.getInstance().deleteFiles(selectedFiles);
                        // RESULT_OK tells the launching screen that the file was removed from this
                        // set before the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.a5c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                List<MediaFileInfo> selectedFiles = new ArrayList<>();
                selectedFiles.add(mMediaFileList.get(mFileIndex));

                ConfirmDialogs.confirmRestore(PrivacyPhotoDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        SafePhotoManager.getInstance().restoreFiles(selectedFiles);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
