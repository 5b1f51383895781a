/*
 * Shows groups of similar photos found on the device and lets the user delete the selected ones. A
 * SimilarPhotoTask runs through ThreadUtils, either scanning and grouping images or deleting the
 * selected files, and posts a SessionData back to mHandler on the main looper. The handler copies
 * that data's groups, recommended-index map and size into the activity fields and rebuilds the
 * list through initData. Scanning starts in onCreate when storage access is already granted;
 * otherwise it starts in onResume after the permission callback has relaunched the activity with
 * mStartScan set. After a clean, the loading animation's update listener waits until both
 * mCleanFinish and mCountDownFinish are set before it opens the clean result screen.
 */
package com.calteno.explore.app.dupicatephoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.calteno.mobile.file.master.R;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.cleanresult.CRltActivity;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.explore.utils.StoragePermissionHelper;
import com.calteno.explore.utils.ThreadUtils;
import com.calteno.explore.utils.ToastUtils;
import com.calteno.explore.utils.MemoryUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.CleanEvent;
import unnamed.AppInfo2;
import unnamed.AdItemList;
import unnamed.SessionData;
import unnamed.Tracker2;
import unnamed.ActivityHelper;

public class SFMSimilarActivity extends ToolBarActivity {

    /**
     * Message what codes that tell a scan result apart from a clean result, both sent by
     * SimilarPhotoTask.
     */
    private static final int PHOTO_HANDLE_MESSAGE_CODE = 2105955;
    private static final int PHOTO_CLEAN_MESSAGE_CODE = 2105956;

    private ImageView imgToggle;
    private RecyclerView recyclerView;
    private SimilarAdapter similarAdapter;
    private List<AdItemList> photoGroupList = new ArrayList<>();
    private TextView btnClean;
    private TextView descContent;
    private RelativeLayout rlContent;
    private ImageView imgEmpty;
    /**
     * Maps a group's position in tempPhotoGroupList to the item positions recommended for deletion
     * in that group; each handler message replaces it.
     */
    private HashMap<Integer, List<Integer>> photoRecommendIndexList = new HashMap<>();
    /**
     * Running total of the sizes of the selected photos, shown on the clean button; it is set to
     * zero after a clean and recomputed by updatePhotoGroupList.
     */
    private long mSelectCleanSize;
    /**
     * True while the toggle is in its select-all state; it starts true, matching the recommended
     * selection that the scan delivers.
     */
    private boolean isToggleSelect = true;
    private SessionData mSimilarPhotoData;
    /**
     * The groups bound to the adapter; each handler message replaces this list with the one
     * carried by the SessionData.
     */
    private List<AdItemList> tempPhotoGroupList = new ArrayList<>();
    private ViewGroup loadSimilarPhotoLayout;
    private LottieAnimationView loadPhotoAnimView;
    private SimilarPhotoTask mPhotoRunnable;
    /**
     * Set only in the permission callback, so that the next onResume starts exactly one scan.
     */
    private boolean mStartScan;
    /**
     * Set when the clean result message arrives; together with mCountDownFinish it gates the move
     * to the result screen.
     */
    private boolean mCleanFinish;
    /**
     * Set 4000 ms after the user confirms deletion, so the result screen opens no sooner than that
     * even when deletion finishes earlier.
     */
    private boolean mCountDownFinish;
    /**
     * Lets the animation listener call goCleanResult only once per loading run; startLoadingAnim
     * clears it and resetState sets it.
     */
    private boolean hasGoCleanResultAct;

    /**
     * Bound to the main looper so that results from the background task touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHOTO_HANDLE_MESSAGE_CODE:
                    if (msg.obj instanceof SessionData) {
                        mSimilarPhotoData = (SessionData) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getItems();
                        photoRecommendIndexList = mSimilarPhotoData.getIndexMap();
                        // The scan's selected size arrives through getTimestamp and seeds the
                        // total shown on the button.
                        mSelectCleanSize = mSimilarPhotoData.getTimestamp();
                        initData(true);
                    }
                    break;
                case PHOTO_CLEAN_MESSAGE_CODE:
                    if (msg.obj instanceof SessionData) {
                        mCleanFinish = true;
                        mSimilarPhotoData = (SessionData) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getItems();
                        photoRecommendIndexList = mSimilarPhotoData.getIndexMap();
                        // Nothing is counted as selected after deletion, so the total restarts at
                        // zero.
                        mSelectCleanSize = 0;
                        // With false, the loading layout stays visible and the content stays
                        // hidden; the animation listener changes them after it opens the result
                        // screen.
                        initData(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);
        EventBus.getDefault().register(this);
        // 会执行到onResume方法中进行扫描，保证在权限开启之后也能扫描到
        Analytics.logEvent(this, StringDecoder.decode(""));
        // Without storage access the scan is deferred, and the callback either relaunches this
        // activity or finishes it.
        if (!StoragePermissionHelper.hasStorageAccess(this)) {
            StoragePermissionHelper.requestStorageAccess(this, new StoragePermissionHelper.ResultCallback() {
                @Override
                public void onResult(boolean ok) {
                    super.onResult(ok);
                    if (StoragePermissionHelper.hasStorageAccess(getApplicationContext())) {
                        // With CLEAR_TOP and SINGLE_TOP the intent goes to the existing instance
                        // when it is on top, so this flag survives and that instance's onResume
                        // starts the scan.
                        mStartScan = true;
                        // 重新加载扫描页面并扫描的作用
                        startActivity(new Intent(SFMSimilarActivity.this, SFMSimilarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        finish();
                    }
                }
            });
        } else {
            mPhotoRunnable = new SimilarPhotoTask(this, mHandler, StringDecoder.decode(""));
            ThreadUtils.post(mPhotoRunnable);
        }
        // The handler can only process the task's message after onCreate returns, so these views
        // exist before initData touches them.
        initView();
        loadCleanResultAd();
        Tracker2.configure(Tracker2.appId, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void initView() {
        ViewGroup topContainer = findViewById(R.id.a3u);
        topContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        initActionBar((Toolbar) findViewById(R.id.ab0), getString(R.string.g9));
        recyclerView = findViewById(R.id.a30);
        imgToggle = findViewById(R.id.t6);
        btnClean = findViewById(R.id.hv);
        descContent = findViewById(R.id.lh);
        rlContent = findViewById(R.id.a3r);
        imgEmpty = findViewById(R.id.t3);
        loadSimilarPhotoLayout = findViewById(R.id.wy);
        loadPhotoAnimView = findViewById(R.id.ej);
        String messageContent = getString(R.string.pe);
        String jsonName = StringDecoder.decode("");
        startLoadingAnim(messageContent, jsonName);
    }

    /**
     * Binds tempPhotoGroupList to a new SimilarAdapter and rewrites the button text. With isInit
     * true (after a scan) it also shows the content, hides the loading layout and ends the
     * scanning state. With isInit false (after a clean) it leaves those views to the animation
     * listener. If no group remains, the empty image is shown instead of the content.
     */
    private void initData(boolean isInit) {
        if (tempPhotoGroupList.size() <= 0) {
            rlContent.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            if (isInit) {
                rlContent.setVisibility(View.VISIBLE);
            }
            imgEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (isInit) {
            loadSimilarPhotoLayout.setVisibility(View.GONE);
            setIsScanning(false);
        }
        // The listeners are assigned again on every call, and each assignment replaces the
        // previous one.
        imgToggle.setOnClickListener(v -> {
            Tracker.onClick(v);
            toggleSelect();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        similarAdapter = new SimilarAdapter(this, tempPhotoGroupList);
        recyclerView.setAdapter(similarAdapter);
        btnClean.setOnClickListener(v -> {
            Tracker.onClick(v);
            cleanSimilarPhoto();
        });
        // Each reported selectSize is added to the running total, and the button text is rebuilt
        // from that total; the total only goes down if a negative value is reported.
        similarAdapter.setPhotoSelectListener(selectSize -> {
            mSelectCleanSize += selectSize;
            btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));
        });
        btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));
        if (isInit) {
            loadPhotoAnimView.clearAnimation();
        }
    }

    /**
     * Records that the result screen was opened and clears both finish flags, so a later clean
     * again waits for both.
     */
    private void resetState() {
        hasGoCleanResultAct = true;
        mCountDownFinish = false;
        mCleanFinish = false;
    }

    /**
     * Deletion is offered only when the selected total is above zero; with nothing selected, a
     * toast is shown instead. The event is logged in both cases.
     */
    private void cleanSimilarPhoto() {
        if (mSelectCleanSize > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.fx);
            alertDialog.setMessage(R.string.rt);
            alertDialog.setPositiveButton(getString(R.string.fw), (dialog, which) -> {
                Tracker.onClick(dialog, which);
                String messageContent = getString(R.string.oi);
                String jsonName = StringDecoder.decode("");
                startLoadingAnim(messageContent, jsonName);
                // The timer runs alongside the deletion, so the result screen appears when the
                // slower of the two is done.
                ThreadUtils.postDelayed(() -> mCountDownFinish = true, 4000);
                mPhotoRunnable = new SimilarPhotoTask(this, mHandler, StringDecoder.decode(""));
                // The task works on the same group objects that the adapter shows, so it sees the
                // user's current selection.
                mPhotoRunnable.setPhotoGroups(tempPhotoGroupList);
                ThreadUtils.post(mPhotoRunnable);
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    }
            );
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } else {
            String message = StringDecoder.decode("");
            ToastUtils.showToast(this, message);
        }
        Analytics.logEvent(this, StringDecoder.decode(""));
    }

    /**
     * 加载清理结果页广告
     */
    private void loadCleanResultAd() {
        // Loads the ad only if it is not already loaded; this runs at creation and again on return
        // from the result screen.
        String adId = StringDecoder.decode("");
        if (!ActivityHelper.instance.isLoaded(getApplicationContext(), adId)) {
            ActivityHelper.instance.load(getApplicationContext(), StringDecoder.decode(""));
        }
    }

    /**
     * 开启加载动画
     */
    private void startLoadingAnim(String messageText, String jsonName) {
        // Loads the Lottie file synchronously on the calling thread, loops it without end and
        // hides the content behind the loading layout. Each call adds one more update listener to
        // the same view.
        hasGoCleanResultAct = false;
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, jsonName);
        loadPhotoAnimView.setComposition(composition);
        loadPhotoAnimView.setRepeatCount(ValueAnimator.INFINITE);
        loadPhotoAnimView.addAnimatorUpdateListener(animation -> {
            // The listener runs on every frame, so it checks the flags repeatedly. For example, if
            // deletion ends at 1 s and the timer at 4 s, the result screen opens on the first
            // frame after 4 s.
            if (!hasGoCleanResultAct && mCleanFinish && mCountDownFinish) {
                if (!ActivityStateUtils.isAlive(SFMSimilarActivity.this)) {
                    resetState();
                    goCleanResult();
                    // Runs 1000 ms after the result screen is opened; it stops the animation and
                    // restores the content for when the user comes back.
                    ThreadUtils.postOnMain(() -> {
                        if (!ActivityStateUtils.isAlive(SFMSimilarActivity.this)) {
                            loadSimilarPhotoLayout.setVisibility(View.GONE);
                            rlContent.setVisibility(View.VISIBLE);
                            loadPhotoAnimView.cancelAnimation();
                        }
                    }, 1000);
                }
            }
        });
        loadPhotoAnimView.playAnimation();
        rlContent.setVisibility(View.GONE);
        loadSimilarPhotoLayout.setVisibility(View.VISIBLE);
        descContent.setText(messageText);
    }

    /**
     * 进入清理结果页
     */
    private void goCleanResult() {
        // Passes the code 6, a summary formatted from the static cleanedCount and cleanedSize that
        // the clean task wrote, and the screen title. Any exception while the extras are built is
        // swallowed, and the activity still starts with whatever extras were already added.
        Intent intent = new Intent(this, CRltActivity.class);
        try {
            intent.putExtra(StringDecoder.decode(""), 6);

            String content = getString(R.string.g_);
            content = String.format(content, SimilarPhotoTask.cleanedCount, MemoryUtils.formatMemory(SimilarPhotoTask.cleanedSize));
            intent.putExtra(StringDecoder.decode(""), content);

            String title = getString(R.string.g9);
            intent.putExtra(StringDecoder.decode(""), title);

        } catch (Exception ignored) {
        }
        // onActivityResult checks for this request code and reloads the ad.
        startActivityForResult(intent, 12345);
    }

    /**
     * 切换状态
     */
    private void toggleSelect() {
        // Flips the select-all state, swaps the icon and applies the new state to every group.
        if (!isToggleSelect) {
            imgToggle.setImageResource(R.drawable.rc);
            isToggleSelect = true;
        } else {
            imgToggle.setImageResource(R.drawable.rd);
            isToggleSelect = false;
        }
        updatePhotoGroupList(isToggleSelect);
        // 更新recycleView中checkbox
    }

    /**
     * 更新当前状态下的所有照片的选中与否
     */
    private void updatePhotoGroupList(boolean isToggleSelect) {
        // In select-all mode, only the recommended positions are marked with setSystem(true), and
        // their getInstallTime values are added to the total. For example, a group of three photos
        // with indexList [1, 2] gets photos 1 and 2 marked, and their sizes are summed. A group
        // with no map entry adds nothing. Deselect clears every item in every group.
        mSelectCleanSize = 0;
        // 如果全选，那么更改所有组的所有子项的状态为选中，否则都不选中
        if (isToggleSelect) {
            for (int i = 0; i < tempPhotoGroupList.size(); i++) {
                // The lookup by i relies on the map keys matching the group positions in
                // tempPhotoGroupList.
                List<Integer> indexList = photoRecommendIndexList.get(i);
                List<AppInfo2> appInfos = tempPhotoGroupList.get(i).getItems();
                for (int j = 0; j < appInfos.size(); j++) {
                    AppInfo2 appInfo = appInfos.get(j);
                    if (indexList != null && indexList.contains(j)) {
                        appInfo.setSystem(true);
                        mSelectCleanSize += appInfo.getInstallTime();
                    }
                }
            }
        } else {
            for (AdItemList adItemList : tempPhotoGroupList) {
                List<AppInfo2> appInfos = adItemList.getItems();
                for (AppInfo2 appInfo : appInfos) {
                    appInfo.setSystem(false);
                }
            }
        }
        btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));
        similarAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345) {
            loadCleanResultAd();
        } else if (requestCode == 257) {
            StoragePermissionHelper.notifyStatus();
        }
    }

    /**
     * Runnable that takes the scan branch or the clean branch, depending on whether its key equals
     * scanTaskKey or cleanTaskKey, and reports the outcome as a Message to the given handler.
     */
    static class SimilarPhotoTask implements Runnable {
        private List<AdItemList> similarGroups = new ArrayList<>();
        private List<AdItemList> photoGroups = new ArrayList<>();
        private Context context;
        private Handler handler;
        private String taskKey;

        public static final String scanTaskKey = StringDecoder.decode("");
        public static final String cleanTaskKey = StringDecoder.decode("");

        /**
         * Written by the clean callback and read by goCleanResult; they are static, so they
         * outlive the task instance.
         */
        public static int cleanedCount = 0;
        public static long cleanedSize = 0;

        public SimilarPhotoTask(Context context, Handler mHandler, String key) {
            WeakReference<Context> contextWeakReference = new WeakReference<>(context);
            this.context = contextWeakReference.get();
            this.handler = mHandler;
            taskKey = key;
        }

        public void setPhotoGroups(List<AdItemList> photoGroups) {
            this.photoGroups = photoGroups;
        }

        @Override
        public void run() {
            if (taskKey.equals(scanTaskKey)) {
                List<AppInfo2> images = PhotoLoader.loadImages(context);
                List<AdItemList> grouped = PhotoHasher.groupSimilar(context, images);
                PhotoSelector.selectAllButLargest(grouped);
                SessionData similarPhotoData = new SessionData();
                for (int i = 0; i < grouped.size(); i++) {
                    // Only groups with more than one photo are kept, since a single photo has
                    // nothing similar to it.
                    if (grouped.get(i).getItems().size() > 1) {
                        similarGroups.add(grouped.get(i));
                    }
                }
                // Fills the SessionData that the handler unpacks for its groups, index map and
                // size.
                PhotoSelector.selectDuplicates(similarPhotoData, similarGroups);

                Message message = new Message();
                message.what = PHOTO_HANDLE_MESSAGE_CODE;
                message.obj = similarPhotoData;
                handler.sendMessage(message);
            } else if (taskKey.equals(cleanTaskKey)) {
                List<String> toDelete = PhotoSelector.collectSelectedNames(photoGroups);
                // With nothing selected, no message is sent, so mCleanFinish is not set.
                if (toDelete.size() == 0) {
                    return;
                }
                // The callback gets the deleted paths and their total size. filterGroups then
                // builds newData from photoGroups without those paths, and the counts are stored
                // for the result screen.
                PhotoSelector.deleteFiles(toDelete, context, (paths, sizes) -> {
                    // 清楚已删除的图片在组内的引用
                    SessionData newData = new SessionData();
                    PhotoSelector.filterGroups(paths, photoGroups, newData);
                    cleanedCount = paths.size();
                    cleanedSize = sizes;
                    Message cleanMessage = new Message();

                    cleanMessage.what = PHOTO_CLEAN_MESSAGE_CODE;
                    cleanMessage.obj = newData;
                    handler.sendMessage(cleanMessage);
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mPhotoRunnable);
        }
        // Matches the register call in onCreate, so that no events are delivered to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CleanEvent event){
        if (!ActivityStateUtils.isAlive(this)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so later resumes do not scan again; if access is still
        // missing, the activity finishes.
        if (mStartScan) {
            mStartScan = false;
            if (!StoragePermissionHelper.hasStorageAccess(this)) {
                finish();
            }else {
                mPhotoRunnable = new SimilarPhotoTask(this, mHandler, StringDecoder.decode(""));
                ThreadUtils.post(mPhotoRunnable);
            }
        }
    }
}
