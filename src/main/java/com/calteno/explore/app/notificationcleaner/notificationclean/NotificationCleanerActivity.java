/*
 * Screen that lists junk notifications and lets the user open, swipe away, or clean them all.
 * onCreate builds the presenter and attaches this activity as its view, then sets the layout and
 * the list. Each onResume asks the presenter to reload, so the list refreshes after returning from
 * the guide or settings. The clean button and swipes are passed to the presenter, which calls back
 * through the NotifCleanView methods to change the adapter and the button.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.calteno.explore.app.permissionguide.NotificationGuideActivity;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.List;

public class NotificationCleanerActivity extends ToolBarActivity implements NotifCleanView {

    private final static String TAG = NotificationCleanerActivity.class.getSimpleName();

    @BindView(R.id.jj)
    TextView mCleanBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ab0)
    Toolbar mToolbar;

    private NotifCleanAdapter mAdapter;
    private NotifCleanPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the immersive status bar is set before the base activity
        // sets itself up.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        // The presenter must exist before onResume calls onStart on it, and onCreate always runs
        // first.
        initData();

        initView();
    }

    private void initData() {
        mPresenter = new NotifCleanPresenterImpl(this);
        mPresenter.attachView(this);
    }

    private void initView() {
        setContentView(R.layout.ah);
        // Binding needs the layout in place, so setContentView comes first.
        ButterKnife.bind(this);

        initActionBar(mToolbar, getString(R.string.lp));

        ViewGroup toolbarWrapper = findViewById(R.id.a3u);
        // The top padding equals the status bar height, which keeps the toolbar below the
        // immersive status bar.
        toolbarWrapper.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        initRecyclerView();
    }

    @OnClick(R.id.jj)
    public void onCleanBtnClick(View v) {
        mPresenter.cleanAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.f, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // When shouldSkipAction is true, the item is passed to the base class instead of being
            // handled here.
            if (ActivityStateUtils.shouldSkipAction(this)) {
                return super.onOptionsItemSelected(item);
            }
            onBackPressed();
            return true;

        } else if (id == R.id.bg) {
            if (ActivityStateUtils.shouldSkipAction(this)) {
                return super.onOptionsItemSelected(item);
            }
            // After starting settings, control falls through to the base handler's return value.
            startActivityIfPresent(this, new Intent(this, NotificationCleanSettingActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so the list and the access check are redone
        // each time the screen returns.
        mPresenter.onStart();
        super.onResume();
    }

    private void initRecyclerView() {
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(this);
        verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(verticalLayoutManager);
        mAdapter = new NotifCleanAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Ten pixels above and below each row give twenty pixels between neighbouring
                // rows.
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void updateCleanBtn(boolean visible) {
        if (visible) {
            mCleanBtn.setVisibility(View.VISIBLE);
        } else {
            mCleanBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetAdapterNotifiData(List<NotificationInfo> ngioNotifications) {
        mAdapter.resetNotifications(ngioNotifications);
    }

    @Override
    public void notifyAdapterRemove(NotificationInfo notification) {
        mAdapter.removeNotif(notification);
    }

    @Override
    public NotificationInfo notifyAdapterRemove(int pos) {
        return mAdapter.remove(pos);
    }

    @Override
    public void startNotifAccessPermissionGuide() {
        startActivityIfPresent(this, new Intent(this, NotificationGuideActivity.class));
        finish(); // the guide reopens the cleaner once access is granted; back from it without access leaves
    }

    // starts the activity only when an intent is given
    public static void startActivityIfPresent(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Zero drag flags turn off reordering, and START | END allows a swipe in either
            // direction.
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder viewHolder1) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // The position is read at swipe time, and the presenter removes that row from the
            // adapter before deleting it from the store.
            final int position = viewHolder.getAdapterPosition();
            mPresenter.removeAt(position);
        }
    }

}
