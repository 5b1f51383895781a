/*
 * Shows the at-risk apps of one group chosen from the shared VirusAppViewModel list, and keeps
 * that list in step when apps are uninstalled or rechecked. onCreate binds the views, then
 * initData reads the group index from the intent and builds the list, then initView sets up the
 * toolbar and header text. The adapter callback records which app the user acted on.
 * onActivityResult uses that record or a fresh query to rebuild or trim the group, drops the group
 * once it has no apps, writes the list back to the view model and sets RESULT_OK for the caller.
 */
package com.calteno.explore.app.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.explore.app.appmanager.AppManagerRequestCodes;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.security.adapter.SecurityVirusRiskDetailAdapter;
import com.calteno.explore.app.security.bean.VirusAppViewModel;
import com.calteno.explore.app.security.bean.VirusAppGroup;
import com.calteno.explore.app.security.bean.SecurityAppItem;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.SecurityDataManager;

/**
 * 检测到威胁后风险列表详情页面
 */
public class SecurityRiskDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key that holds the index of the group to show; callers put it and initData
     * reads it.
     */
    public static final String EXTRA_CLICK_SECURITY_POSITION = StringDecoder.decode("");
    private static final String TAG = SecurityRiskDetailActivity.class.getSimpleName();

    @BindView(R.id.a3t)
    LinearLayout mRootContainer;
    @BindView(R.id.a6o)
    TextView mScanResult;
    @BindView(R.id.ab0)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    //已安装应用数量（安装来源）
    private int mLastInstallSourceSize;
    private SecurityVirusRiskDetailAdapter mSecurityRiskAdapter;
    //点击的风险等级
    private int mClickPos = 0;
    /**
     * Reassigned in showRiskList to the selected group's app list, which is the list handed to the
     * adapter.
     */
    private List<SecurityAppItem> mRiskAppInfoList = new ArrayList<>();
    //记录当前卸载App应用item和position
    private SecurityAppItem mCurrentUninstallAppInfo;
    /**
     * Written only by the adapter callback, and read when an uninstall result arrives, so that
     * callback must fire before the uninstall screen returns.
     */
    private int mCurrentUninstallAppPos;

    private void initData() {
        if (getIntent() != null) {
            // With no extra the index defaults to 0, the first group.
            mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
        }

        VirusAppViewModel viewModel = VirusAppViewModel.INSTANCE;
        // The view model must already hold the groups at this point, with an entry at mClickPos,
        // because showRiskList indexes into the list directly.
        List<VirusAppGroup> virusAppInfoList = viewModel.getVirusAppInfoListData().getValue();
        showRiskList(virusAppInfoList);
    }

    private void initView() {
        initActionBar(mToolbar, getString(R.string.po));

        ViewGroup appbarLayout = findViewById(R.id.a3u);
        // Immersive mode lets content draw under the status bar, so the app bar is pushed down by
        // exactly the status bar height.
        appbarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        updateLayoutView();
    }

    private void showRiskList(List<VirusAppGroup> virusAppGroupList) {
        // Called again on every refresh, so a new layout manager and adapter replace the old ones
        // each time.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // mClickPos must be a valid index here, or get throws IndexOutOfBoundsException.
        VirusAppGroup appGroup = virusAppGroupList.get(mClickPos);
        mRiskAppInfoList = appGroup.getApps();
        mSecurityRiskAdapter = new SecurityVirusRiskDetailAdapter(this, appGroup.getLevel(), mRiskAppInfoList, (item, pos) -> {
            //记录当前卸载应用item信息
            mCurrentUninstallAppInfo = item;
            mCurrentUninstallAppPos = pos;
        });
        // The layout animation is set before the adapter and scheduled afterwards, so the rows
        // animate in on the first layout after each rebuild.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.aa);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(mSecurityRiskAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);

        // Binding must come before initData and initView, which use mRecyclerView, mToolbar and
        // mScanResult.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void updateLayoutView() {
        mScanResult.setText(getString(R.string.pq));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<VirusAppGroup> viewModelList = VirusAppViewModel.getVirusAppInfoListData().getValue();
        // This branch runs for request code 1 whatever the result code, and re-queries the
        // installed apps at risk.
        if (requestCode == 1) {
            List<SecurityAppItem> installedAppsAtRisk = SecurityDataManager.getInstalledAppsAtRisk(this);
            mLastInstallSourceSize = viewModelList.get(mClickPos).getApps().size();
            VirusAppGroup riskVirusAppInfoList = new VirusAppGroup(1, installedAppsAtRisk);
            // Only the counts are compared: if the group had 3 apps and the query returns 3,
            // nothing changes; if it returns 2, the group is replaced and the list redrawn.
            if (mLastInstallSourceSize == riskVirusAppInfoList.getApps().size()) {
                return;
            }

            //数据发生变化,刷新风险列表
            viewModelList.set(mClickPos, riskVirusAppInfoList);
            showRiskList(viewModelList);

            // An emptied group is removed after the list is redrawn, so the view model never keeps
            // an empty group.
            if (viewModelList.get(mClickPos).getApps().size() == 0) {
                viewModelList.remove(mClickPos);
            }

            //更新VM
            VirusAppViewModel.getVirusAppInfoListData().setValue(viewModelList);

            // RESULT_OK tells the calling screen that the risk data has changed.
            setResult(RESULT_OK);
            Analytics.logEvent(this, StringDecoder.decode(""));
        } else if (requestCode == AppManagerRequestCodes.REQUEST_UNINSTALL_APP && resultCode == RESULT_OK) {
            // Uses the item and position recorded by the adapter callback when the uninstall was
            // started.
            mSecurityRiskAdapter.removeApp(mCurrentUninstallAppInfo, mCurrentUninstallAppPos);

            if (viewModelList.get(mClickPos).getApps().size() == 0) {
                viewModelList.remove(mClickPos);
            }

            //更新VM
            VirusAppViewModel.getVirusAppInfoListData().setValue(viewModelList);

            setResult(RESULT_OK);
            Analytics.logEvent(this, StringDecoder.decode(""));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button acts as back only while the activity is not destroyed; otherwise it
            // falls through to the default handling.
            if (!ActivityStateUtils.isActivityDestroyed(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
