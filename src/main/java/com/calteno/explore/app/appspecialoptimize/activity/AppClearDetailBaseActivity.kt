/*
 * Shows the files of one cleanup category, chosen by an intent extra, lets the user check items,
 * deletes the checked files and then opens a result screen. onCreate reads the category and name,
 * builds the list from a shared LiveData map keyed by category, and hands the groups to a
 * subclass-supplied adapter. A selection listener keeps the running byte total and the checked
 * list, which the clean button and deletion read. Confirming a clean plays a looping animation
 * while files are deleted on the IO dispatcher for at least four seconds. The result screen then
 * opens, the list is rebuilt, and the remaining files are written back into the shared map.
 */
package com.calteno.explore.app.appspecialoptimize.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.appspecialoptimize.adapter.AppClearDetailAdapter
import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.appspecialoptimize.bean.ApplicationClearListModel
import com.calteno.explore.app.appspecialoptimize.bean.ApplicationClearViewModel
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.MemoryUtils
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.ToastUtils
import com.calteno.mobile.file.master.R as MasterR
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.Analytics
import unnamed.ApplicationClearManager
import unnamed.CleanEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Subclasses supply only the adapter and layout manager that showList uses to display the groups.
 */
abstract class AppClearDetailBaseActivity : ToolBarActivity() {
    /**
     * Byte sum of the checked items, rebuilt on every selection change and reset to 0 after a
     * clean; the clean button shows a toast instead of a dialog while it is 0 or less.
     */
    private var totalCleanSize = 0L
    private val mainScope = MainScope()
    /**
     * Category key; it picks the toolbar title and which entry of the shared data map is shown and
     * later replaced.
     */
    var mType: String = ApplicationClearManager.residualCategory
    var mName: String = ""
    /**
     * Replaced with a new list on each selection change and iterated by deleteChooseFile on the IO
     * dispatcher.
     */
    private var mSelectDeleteAppList = mutableListOf<AppClearInfo>()

    abstract fun getAppClearDetailAdapter(list: MutableList<AppClearGroup>): AppClearDetailAdapter?

    abstract fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager?

    companion object {
        // onActivityResult matches this code to know the result screen has returned.
        private const val requestCode = 12345

        @JvmStatic
        fun startActivityForResultSafely(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is ignored, so nothing starts and no result arrives.
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun initView() {
        intent?.let {
            // A missing extra falls back to the residual category, so an intent without extras
            // still shows residual files.
            mType =
                it.getStringExtra(ApplicationClearManager.defaultPath).let { it ?: ApplicationClearManager.residualCategory }
            mName = it.getStringExtra(StringDecoder.decode("")).let { it ?: "" }
        }
        // Pads the content down by the status bar height, because onCreate turns on the immersive
        // status bar before the layout is set.
        findViewById<ViewGroup>(MasterR.id.a3u).setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(this), 0, 0
        )

        // An unknown category leaves the title empty.
        val title = when (mType) {
            ApplicationClearManager.residualCategory -> getString(MasterR.string.jj)
            ApplicationClearManager.apkCategory -> getString(MasterR.string.se)
            ApplicationClearManager.obbCategory -> getString(MasterR.string.ip)
            ApplicationClearManager.logCategory -> getString(MasterR.string.dl)
            else -> ""
        }
        initActionBar(findViewById<Toolbar>(R.id.toolbar), title)

        findViewById<TextView>(R.id.cl_btn).setOnClickListener { view ->
            Tracker.onClick(view)
            if (totalCleanSize <= 0) {
                ToastUtils.showToast(this, getString(MasterR.string.mp))
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setTitle(MasterR.string.fx)
                .setMessage(MasterR.string.rt)
                .setPositiveButton(getString(MasterR.string.fw),
                    DialogInterface.OnClickListener { dialog, which ->
                        Tracker.onClick(dialog, which)
                        // The work runs in the Completable's subscribe callback on the main
                        // thread, where startLoadingAnim changes views; cleanSelectedFiles then
                        // moves deletion to the IO dispatcher.
                        Completable.create { cleanSelectedFiles() }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                    })
                .setNegativeButton(getString(MasterR.string.cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        Tracker.onClick(dialog, which)
                        dialog.dismiss()
                    })
                .create()
                .show()
        }

    }

    /**
     * Uses the application context and loads only when no ad is ready, so the calls from onCreate
     * and onActivityResult do not reload a ready ad.
     */
    private fun loadCleanResultAd() {
        applicationContext.apply {
            if (!ActivityHelper.isAdReady(this, StringDecoder.decode(""))) {
                ActivityHelper.loadAd(this, StringDecoder.decode(""))
            }
        }
    }

    private fun initData() {
        // Runs on the main thread; a missing map or category entry is passed on as null.
        mainScope.launch {
            val dataList =
                ApplicationClearListModel.getApplicationClearDataList(
                    this@AppClearDetailBaseActivity,
                    ApplicationClearViewModel.applicationClearTotalData.value?.get(mType) as MutableList<AppClearInfo>?
                )
            showList(dataList)
        }
    }

    /**
     * Builds a new adapter on every call, so after a clean the RecyclerView gets a fresh adapter
     * with the remaining groups, and the selection listener is attached again.
     */
    fun showList(list: List<AppClearGroup>) {
        val adapter = getAppClearDetailAdapter(list.toMutableList())
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = getLayoutManager(adapter!!)
            // A header tap toggles its group: expanded groups collapse, collapsed ones expand.
            adapter?.setOnHeaderClickListener { itemAdapter, _, childAdapterPosition ->
                val adapter1 = itemAdapter as AppClearDetailAdapter
                if (adapter1.isExpand(childAdapterPosition)) {
                    adapter1.collapseGroup(childAdapterPosition)
                } else {
                    adapter1.expandGroup(childAdapterPosition)
                }
            }
            this.adapter = adapter
        }
        adapter?.setItemSelectListener(object : AppClearDetailAdapter.OnItemSelectListener {
            override fun onSelectionChanged(list: List<AppClearGroup>) {
                // The total and list are recomputed over all groups on each change rather than
                // adjusted, e.g. checked items of 1,000 and 2,500 bytes in two groups give 3,500
                // and a two-item list.
                totalCleanSize = 0L
                mSelectDeleteAppList = mutableListOf()
                for (group in list) {
                    for (file in group.items) {
                        if (file.isChecked) {
                            totalCleanSize += file.size
                            mSelectDeleteAppList.add(file)
                        }
                    }
                }
                findViewById<TextView>(R.id.cl_btn).text =
                    (getString(MasterR.string.g0) + " " + MemoryUtils.formatMemory(totalCleanSize))
            }
        })
    }

    /**
     * Runs on the IO coroutine after the minimum animation time; the result screen gets the
     * formatted freed size and the name plus a suffix, and the list view is restored one second
     * later.
     */
    private suspend fun startDeleteResult(dataList: List<AppClearGroup>, list: MutableList<AppClearInfo>?) {
        val intent = Intent(this, CRltActivity::class.java)
        intent.putExtra(
            StringDecoder.decode(""),
            MemoryUtils.formatMemory(totalCleanSize)
        )
        intent.putExtra(
            StringDecoder.decode(""),
            mName + " " + getString(MasterR.string.g2)
        )
        startActivityForResultSafely(this, intent, requestCode)
        delay(1000)
        mainScope.launch {
            // Undoes startLoadingAnim: the list returns, and the animation and its text are hidden
            // and stopped.
            findViewById<RelativeLayout>(R.id.content_layout).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.anim_view)?.visibility = View.GONE
            findViewById<TextView>(R.id.clean_tv)?.visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
            val hashMap = HashMap<String, MutableList<AppClearInfo>>()
            val appClearTotalDataMap = ApplicationClearViewModel.applicationClearTotalData.value
            showList(dataList)
            // Resetting to 0 makes the button show zero and blocks another clean until a new
            // selection.
            totalCleanSize = 0L
            findViewById<TextView>(R.id.cl_btn).text =
                (getString(MasterR.string.g0) + " " + MemoryUtils.formatMemory(totalCleanSize))
            // Replace this category's entry with the remaining files, keep the others as they are
            appClearTotalDataMap?.let {
                // A new HashMap is built and assigned to the LiveData value, which notifies its
                // observers; only keys already in the old map are copied, so a category absent
                // from it stays absent.
                for (k in it) {
                    if (!TextUtils.equals(k.key, mType)) {
                        hashMap[k.key] = k.value as MutableList<AppClearInfo>
                    } else {
                        // This is the same list object that deleteChooseFile removed deleted items
                        // from, so the entry holds only what remains.
                        hashMap[mType] = list!!
                    }
                }
            }
            (ApplicationClearViewModel.applicationClearTotalData as MutableLiveData<HashMap<String, MutableList<AppClearInfo>>>).value =
                hashMap

            Analytics.reportEvent(
                this@AppClearDetailBaseActivity,
                StringDecoder.decode(""),
                mName
            )
        }
    }


    private fun cleanSelectedFiles() {
        startLoadingAnim()
        // Both async children start at once, so the 4-second wait and the deletion overlap; e.g. a
        // 1-second deletion reaches the result after about 4 seconds, a 6-second one after about
        // 6.
        CoroutineScope(Dispatchers.IO).launch {
            val list = ApplicationClearViewModel.applicationClearTotalData.value?.get(mType) as MutableList<AppClearInfo>?
            // The animation runs at least as long as the delay, while the files are deleted in parallel
            val delay = async { delay() }
            val deleteAsync = async { deleteChooseFile(list) }
            // delay() always returns true, so this branch is always taken once the wait ends.
            if (delay.await()) {
                val dataList = deleteAsync.await()
                startDeleteResult(dataList, list)
            }
        }
    }

    private fun startLoadingAnim() {
        // When the composition load yields null the block is skipped and the views stay as they
        // were, while deletion still goes ahead.
        LottieComposition.Factory.fromFileSync(
            this,
            StringDecoder.decode("")
        )?.run {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(this)
            // -1 loops the animation until startDeleteResult or onDestroy cancels it.
            findViewById<LottieAnimationView>(R.id.anim_view).repeatCount = -1
            findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
            findViewById<RelativeLayout>(R.id.content_layout).visibility = View.GONE
            findViewById<TextView>(R.id.clean_tv).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.anim_view).visibility = View.VISIBLE
        }
    }

    private suspend fun deleteChooseFile(list: MutableList<AppClearInfo>?): List<AppClearGroup> =
        withContext(Dispatchers.IO) {
            // Files are deleted by appName, and only items whose deletion succeeds are removed
            // from the list; failed ones stay and reappear after regrouping.
            for (deleteFile in mSelectDeleteAppList) {
                if (ApplicationClearManager.deleteFile(deleteFile.appName)) {
                    if (list!!.contains(deleteFile)) {
                        list.remove(deleteFile)
                    }
                }
            }
            // Regroups what remains, which startDeleteResult displays.
            ApplicationClearListModel.getApplicationClearDataList(
                this@AppClearDetailBaseActivity,
                list
            )
        }

    /**
     * Sets the fixed 4000 ms minimum for the loading animation.
     */
    suspend fun delay(): Boolean {
        delay(4000)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the return of the result screen started with this code reloads the ad.
        if (requestCode == AppClearDetailBaseActivity.requestCode) {
            loadCleanResultAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the status bar mode is set before any window setup.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(MasterR.layout.au)
        // Registered here and unregistered in onDestroy, so onEvent receives CleanEvent only while
        // the activity exists.
        EventBus.getDefault().register(this)
        initView()
        initData()
        Analytics.reportEvent(this, StringDecoder.decode(""), mName)
        loadCleanResultAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling mainScope stops pending initData and startDeleteResult UI work; the IO scope
        // from cleanSelectedFiles is separate and not cancelled here.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cleanEvent: CleanEvent) {
        // The activity finishes only when ActivityStateUtils reports it not alive; otherwise the
        // event has no effect.
        if (!ActivityStateUtils.isAlive(this)) {
            finish()
        }
    }
}
