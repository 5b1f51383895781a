/*
 * Shows the apps that ApplicationClearManager reports as clean targets in a vertical list.
 * onCreate sets the layout, registers with EventBus, pads the root under the status bar and sets
 * the toolbar title. It then starts loading on the main scope, which fills the RecyclerView when
 * the list arrives. onDestroy cancels that scope and unregisters, matching the setup.
 */
package com.calteno.explore.app.appspecialoptimize.activity

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calteno.explore.R
import com.calteno.explore.app.appspecialoptimize.adapter.AppsCleanListAdapter
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.StatusBarUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppCleanInfo
import unnamed.ApplicationClearManager
import unnamed.CleanEvent

class SFMAppsCleanListActivity : ToolBarActivity() {

    /**
     * Runs on the main thread, so initRecyclerview can touch views directly. Cancelling it in
     * onDestroy stops a pending load from binding to a destroyed activity.
     */
    private val mainScope = MainScope()

    private fun initData() {
        mainScope.launch {
            val cleanTargets = ApplicationClearManager.listCleanTargets(this@SFMAppsCleanListActivity)
            initRecyclerview(cleanTargets)
        }
    }

    private fun initRecyclerview(list: List<AppCleanInfo>) {
        val mAdapter = AppsCleanListAdapter(this@SFMAppsCleanListActivity, list)
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this@SFMAppsCleanListActivity, RecyclerView.VERTICAL, false)
    }

    private fun initView() {
        // Top padding equal to the status bar height keeps content below the bar while the status
        // bar is immersive.
        findViewById<ViewGroup>(com.calteno.mobile.file.master.R.id.a3u).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById<Toolbar>(com.calteno.mobile.file.master.R.id.ab0), getString(com.calteno.mobile.file.master.R.string.dk))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(com.calteno.mobile.file.master.R.layout.aw)
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CleanEvent) {
        // A CleanEvent closes this screen only when the activity is no longer alive. Otherwise the
        // event is ignored.
        if (!ActivityStateUtils.isActivityAlive(this)) {
            finish()
        }
    }

}
