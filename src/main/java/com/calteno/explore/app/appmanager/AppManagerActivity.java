/*
 * Lists installed apps through AppListAdapter, lets the user change how the list is filtered, and
 * uninstalls the apps chosen in ItemSelectionManager one at a time. The filter mode is read from
 * Preferences in onCreate, changed from the options menu, saved back, and passed to requestLoad.
 * Each onResume requests a load with the current mode, and onPause cancels a pending load. The
 * list stays hidden behind the progress bar until the adapter's ChangeListener fires, and then the
 * two swap with a fade. Uninstalling starts from the button and continues through
 * onActivityResult, which takes the handled app out of the selection and starts the next one.
 */
package com.calteno.explore.app.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import unnamed.DeviceUtils2;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;

import unnamed.AppDataSource;
import unnamed.AppLogger;
import unnamed.ChangeListener;
import unnamed.Preferences;
import unnamed.ItemClickListener;
import unnamed.ItemSelectionManager;
import unnamed.SelectionListener;

public class AppManagerActivity extends ToolBarActivity implements SelectionListener {

    private static final String TAG = StringDecoder.decode("");
    private static final String SORT_MODE = StringDecoder.decode("");

    @BindView(R.id.ab0)
    Toolbar mToolbar;
    @BindView(R.id.a27)
    ProgressBar progressBar;
    @BindView(R.id.ada)
    View unInstallBtn;
    @BindView(R.id.adb)
    TextView unInstallSizeTv;

    private int mFilterMode;
    /**
     * Click handler passed to the adapter in setupRecyclerView.
     */
    private ItemClickListener onClickEntryListener = new ActivityRef(this);
    private AppListAdapter applistAdapter;

    /**
     * Filled from the selection each time startUninstall runs; currentUninstall is the package
     * whose uninstall request is in progress, and onActivityResult reads it back.
     */
    private ArrayList<String> uninstallApps;
    private String currentUninstall;

    /**
     * Shows exactly one of the two views: with ready set to true, readyView is shown and
     * loadingView is hidden.
     */
    private void handleLoadingContainer(View loadingView, View readyView, boolean ready, boolean animate) {
        setViewShown(loadingView, !ready, animate);
        setViewShown(readyView, ready, animate);
    }

    private void initData() {

        // Mode 1 is used when no mode has been saved yet.
        mFilterMode = Preferences.getInstance().getIntOrDefault(StringDecoder.decode(""), 1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, @Nullable Menu menu) {
        // Acts only on a menu of exactly four items: item 2 is hidden on API 26 and above when
        // notifications are off for this app and shown otherwise, and item 3 is always hidden.
        if (menu != null && menu.size() == 4) {
            if (Build.VERSION.SDK_INT >= 26 && !NotificationUtils.isNotificationEnabled(this)) {
                menu.getItem(2).setVisible(false);
            } else {
                menu.getItem(2).setVisible(true);
            }

            menu.getItem(3).setVisible(false);

        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The value 4 means no filter item was chosen. For example, choosing a8h gives mode 3,
        // which is saved and loaded; any other item leaves 4, and the method returns false so the
        // event is not consumed here.
        int newFilterMode = 4;

        switch (item.getItemId()) {
            case R.id.a8g:
                newFilterMode = 1;
                break;
            case R.id.a8h:
                newFilterMode = 3;
                break;
            case R.id.a8i:
                newFilterMode = 2;
                break;
            case R.id.a8j:
                newFilterMode = 0;
                break;
        }

        if (newFilterMode != 4) {
            mFilterMode = newFilterMode;
            Preferences.getInstance().setIntValue(StringDecoder.decode(""), mFilterMode);
            applistAdapter.requestLoad(mFilterMode);
            return true;
        }
        return false;
    }

    private void initView() {
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.cc));

        ViewGroup topView = findViewById(R.id.a3u);
        // Pads the top container by the status bar height, to go with the immersive status bar
        // requested in onCreate.
        topView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        if (null != unInstallBtn) {
            unInstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    startUninstall();
                }
            });

        }
        setupRecyclerView((RecyclerView) findViewById(R.id.un));

    }


    private void setViewShown(final View view, boolean shown, boolean animate) {
        if (animate) {
            // A fade-in sets VISIBLE at once so the animation can be seen; a fade-out switches the
            // view to INVISIBLE only when the animation ends.
            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), shown ? android.R.anim.fade_in : android.R.anim.fade_out);
            if (shown) {
                view.setVisibility(View.VISIBLE);
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            view.startAnimation(animation);
        } else {
            // With no animation, any running fade is cleared first and the visibility is set
            // directly.
            view.clearAnimation();
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful result calls discardItem, while a cancel or RESULT_FIRST_USER calls
        // removeItem. Each then calls startUninstall, which takes the first entry of the selection
        // again, so moving on to the next app depends on these calls removing currentUninstall
        // from the selection.
        if (requestCode == AppManagerRequestCodes.REQUEST_UNINSTALL_APP) {
            if (resultCode == Activity.RESULT_OK) {
                ItemSelectionManager.getInstance(this).discardItem(currentUninstall);
                startUninstall();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ItemSelectionManager.getInstance(this).removeItem(currentUninstall);
                startUninstall();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                ItemSelectionManager.getInstance(this).removeItem(currentUninstall);
                startUninstall();
            }
        }
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        // The adapter is created only once; it gets the data source, this activity as both context
        // and SelectionListener, and the current filter mode.
        if (applistAdapter == null) {
            AppDataSource appDataSource = AppDataSource.create(getApplication());
            applistAdapter = new AppListAdapter(appDataSource, this, mFilterMode, this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the last row gets a 60 dp bottom offset; every other row gets none.
                if (position == (parent.getAdapter().getItemCount() - 1)) {
                    outRect.bottom = DeviceUtils2.dpToPx(AppManagerActivity.this, 60.0F);
                } else {
                    outRect.bottom = 0;
                }
            }
        });

        recyclerView.setAdapter(applistAdapter);
        // Stays hidden until the first onChanged fades it in.
        recyclerView.setVisibility(View.GONE);

        applistAdapter.setChangeListener(new ChangeListener() {
            @Override
            public void onChanged() {
                AppLogger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                handleLoadingContainer(progressBar, recyclerView, true, true);
                // The button is enabled only when at least one app is selected.
                AppManagerActivity.this.unInstallBtn.setEnabled(ItemSelectionManager.getInstance(AppManagerActivity.this).getItems().size() > 0);

                if (null != unInstallBtn) {
                    unInstallBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        applistAdapter.setItemClickListener(onClickEntryListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        // initData runs before initView so that the adapter is created with the saved filter mode.
        initData();
        initView();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logDebug(TAG, StringDecoder.decode(""));
        if (null != applistAdapter) {
            // Unregisters the adapter's observers when the activity is destroyed.
            applistAdapter.unregisterObservers();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logDebug(TAG, StringDecoder.decode(""));
        if (null != applistAdapter) {
            applistAdapter.cancelPendingLoad();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Every resume loads the list again with the current mode, including when returning from
        // the system uninstall screen.
        applistAdapter.requestLoad(mFilterMode);


    }

    @Override
    public void onSelectedAppChanged() {
        if (null != unInstallBtn) {
            int itemCount = ItemSelectionManager.getInstance(this).getItems().size();
            unInstallBtn.setEnabled(itemCount > 0);
            // Fills R.string.co with the selection count; for example, three selected apps format
            // it with 3.
            unInstallSizeTv.setText(String.format(getString(R.string.co), itemCount));
        }

    }

    public void startUninstall() {
        uninstallApps = ItemSelectionManager.getInstance(this).getItems();
        // An empty selection ends the uninstall chain.
        if (uninstallApps.isEmpty()) {
            return;
        }
        currentUninstall = uninstallApps.get(0);
        AppManagerRequestCodes.uninstallApp(this, currentUninstall);
    }
}
