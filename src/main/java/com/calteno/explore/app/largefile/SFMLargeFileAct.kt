/*
 * Finds large files, lets the user pick them by group and deletes the picked ones. onCreate builds
 * the view, starts a looping loader and checks storage access; with access, initScanData reads
 * LargeFileManager.scanState and either starts a full scan, polls until the scan is done, or takes
 * a snapshot at once. The snapshot goes into LargeFileViewModle.largeFileData, whose observer
 * builds FileGroups into the shared mGroupLiveData, and observing that list recomputes the
 * selected total and the files to delete. The clean button confirms, deletes on an io thread, then
 * opens the result screen and finishes. Held Rx subscriptions and mainScope are released in
 * onDestroy.
 */
package com.calteno.explore.app.largefile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.app.largefile.viewmodel.FileGroup
import com.calteno.explore.app.largefile.viewmodel.FileGroupFactory
import com.calteno.explore.app.largefile.viewmodel.FileItem
import com.calteno.explore.app.largefile.viewmodel.LargeFileSelectedModel
import com.calteno.explore.app.largefile.viewmodel.LargeFileViewModle
import com.calteno.explore.app.sp.FunctionRecommendUtil
import com.calteno.explore.data.largefile.LargeFileManager
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.MemoryUtils
import com.calteno.explore.utils.ReferrerTracker
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.StoragePermissionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import unnamed.AdListener2
import unnamed.AdLoader3
import unnamed.AppLogger
import unnamed.Tracker2

class SFMLargeFileAct : ToolBarActivity() {
    private val TAG = SFMLargeFileAct::class.java.simpleName
    /**
     * Holds the scan, poll and snapshot subscriptions so onDestroy can stop them together.
     */
    private val observables = CompositeDisposable()
    /**
     * Set when the permission callback relaunches this page; onResume reads it once and clears it.
     */
    private var mStartScan: Boolean = false
    /**
     * Toggled by the select-all checkbox; refreshData also reads it to decide whether every
     * category's bytes count as selected.
     */
    private var isSelectAll = false
    private lateinit var mAdapter: LargeFileAdapter
    /**
     * Rebuilt by updateCleanInfo on every selection change; cleanSelectedFiles walks it, so it
     * must have been filled by updateCleanInfo before a clean starts.
     */
    private lateinit var mReadyCleanFileData: MutableList<BaseLargeFile>
    private var totalCleanSize = 0L  // 选中待清理文件的总大小
    /**
     * Shared with LargeFileSelectedModel and the adapter, so selection changes published there
     * reach updateCleanInfo through the observer in initScanData.
     */
    private var mGroupLiveData: MutableLiveData<List<FileGroup>> = LargeFileSelectedModel.selectFileList
    //获取当前coroutineScope
    private val mainScope = MainScope()
    //最少加载时长
    var AT_LEAST_LOAD_TIME = 6 * 1000L
    /**
     * Set in startLoadingAnim; stopLoadingAnim compares elapsed time against it.
     */
    var mEnterTime = 0L;
    private var scanData: LargeFileManager.Snapshot? = null
    private var scanDataDis: Disposable? = null
    /**
     * Starts as an empty CompositeDisposable so onDestroy can dispose it without a null check;
     * cleanSelectedFiles replaces it with the delete subscription.
     */
    private var disposable: Disposable = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun cleanSelectedFiles() {
        // Deletes every file in mReadyCleanFileData on an io thread, then emits true once; the
        // main-thread handler opens the result screen, which reads totalCleanSize from the last
        // updateCleanInfo, so the message shows the size just freed.
        disposable = Observable.create<Boolean> { emitter ->
            for (file in mReadyCleanFileData) {
                file.deleteFile()
                // For fileType 0 or 1 the MediaStore images row is also removed, with the file
                // path as the only selection argument.
                if (file.fileType == 0 || file.fileType == 1) {
                    // A missing resolver skips only the media step for this file; the loop goes
                    // on.
                    val contentResolver = contentResolver
                        ?: continue

                    // the file is gone already: a media entry that can't be removed doesn't stop the clean
                    runCatching {
                        contentResolver.delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            StringDecoder.decode(""),
                            arrayOf(file.filePath)
                        )
                    }
                }
            }

            // 清理完成后，通知观察者
            emitter.onNext(true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                if (success) {
                    showCleanResultActivity()
                }
            }, { Log.e(TAG, it.localizedMessage) })
    }

    /**
     * Without storage access this only asks for it and returns. The callback relaunches the page
     * with CLEAR_TOP | SINGLE_TOP, which brings this instance back instead of making a new one, so
     * onResume sees mStartScan and runs initScanData.
     */
    private fun initData() {
        if (!StoragePermissionHelper.hasStorageAccess(this)) {
            StoragePermissionHelper.requestStorageAccess(
                this,
                object : StoragePermissionHelper.ResultCallback() {
                    override fun onResult(granted: Boolean) {
                        super.onResult(granted)
                        //有权限或者允许时重新打开本页面，否则关闭
                        if (StoragePermissionHelper.hasStorageAccess(applicationContext) || ReferrerTracker.checkAtDataAllowed()) {
                            mStartScan = true
                            startActivitySafe(
                                this@SFMLargeFileAct,
                                Intent(this@SFMLargeFileAct, SFMLargeFileAct::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            )
                        } else {
                            finish()
                        }
                    }
                })
            return
        }
        initScanData()
    }

    private fun initScanData() {
        // 0 means no scan yet, so one is started; 1 means a scan is running, so the page polls; 2
        // means done, so a snapshot is taken at once. Other values start nothing, but the
        // observers below are still registered.
        when (LargeFileManager.scanState.get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> refreshLargeFileData()
        }
        // Each snapshot resets the header total, is grouped by FileGroupFactory, published to
        // mGroupLiveData (which triggers updateCleanInfo) and given to the adapter. If
        // largeFileData is null nothing is observed.
        LargeFileViewModle.largeFileData?.observe(this) { result ->
            refreshData(result)
            val groupData: List<FileGroup> = FileGroupFactory.createGroups(result)
            mGroupLiveData.value = groupData
            mAdapter.updateData(groupData)
        }
        mGroupLiveData.observe(this) { list ->
            updateCleanInfo(list)
        }

        // Only acts when something is selected; the dialog's positive button runs
        // cleanSelectedFiles from an observable subscribed on the main thread.
        findViewById<TextView>(R.id.cl_btn).setOnClickListener(View.OnClickListener {
            if (totalCleanSize > 0) {
                AlertDialog.Builder(this).setTitle(com.calteno.mobile.file.master.R.string.fx)
                    .setMessage(com.calteno.mobile.file.master.R.string.rt)
                    .setPositiveButton(
                        getString(com.calteno.mobile.file.master.R.string.fw)
                    ) { _, _ ->
                        Observable.create<Any> { cleanSelectedFiles() } //删除
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    }.setNegativeButton(getString(com.calteno.mobile.file.master.R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
            }
        })
        // Flips the flag and applies it to every group and file through updateSelectall.
        findViewById<AppCompatCheckBox>(R.id.iv_select_all).setOnClickListener(View.OnClickListener {
            isSelectAll = !isSelectAll
            updateSelectall()
        })
    }

    /**
     * Adds totalBytes over all categories and shows it in the header; a total of 0 or less jumps
     * straight to the result screen and closes, otherwise the loader is stopped. Example:
     * categories of 300 and 700 bytes give 1000, formatted by MemoryUtils.
     */
    private fun initScanResult(result: LargeFileManager.Snapshot) {
        if (!ActivityStateUtils.isActivityAlive(this)) {
            var total = 0L
            for (counters in result.categoryStats.values) total += counters.totalBytes.get()
            val memorySize: String = MemoryUtils.formatMemory(total)
            var textView: TextView? = findViewById(R.id.total_size_tv)
            textView?.text = memorySize
            if (total <= 0) {
                showCleanResultActivity()
                finish()
                return
            }
            stopLoadingAnim()
        }
    }

    private fun initView() {
        // The top padding equals the status bar height so the toolbar sits below the immersive
        // status bar requested in onCreate.
        setContentView(com.calteno.mobile.file.master.R.layout.ay)
        initActionBar(findViewById<Toolbar>(R.id.toolbar), getString(com.calteno.mobile.file.master.R.string.k0))
        //提供标题栏的内边距
        findViewById<ViewGroup>(com.calteno.mobile.file.master.R.id.a3u).setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(this), 0, 0
        )
        // Started before any data work so mEnterTime marks page entry.
        startLoadingAnim()
        findViewById<RecyclerView>(R.id.item_list).layoutManager = LinearLayoutManager(this)
        // Starts empty; it shares mGroupLiveData so its selection changes feed updateCleanInfo.
        mAdapter = LargeFileAdapter(
            this,
            ArrayList(),
            this.supportFragmentManager,
            mGroupLiveData
        )
        // Tapping a group header toggles that group between expanded and collapsed.
        mAdapter.setOnHeaderClickListener { adapter, _, groupPosition ->
            val largeFileAdapter = adapter as LargeFileAdapter
            //判断是当前为展开状态
            if (largeFileAdapter.isExpand(groupPosition)) {
                largeFileAdapter.collapseGroup(groupPosition)
            } else {
                largeFileAdapter.expandGroup(groupPosition)
            }
        }
        findViewById<RecyclerView>(R.id.item_list).adapter = mAdapter
    }

    /**
     * With select-all on, the header shows the sum of every category's bytes, otherwise 0.
     * updateCleanInfo later overwrites totalCleanSize from the files actually selected.
     */
    private fun refreshData(result: LargeFileManager.Snapshot) {
        totalCleanSize = 0L  // 重置总大小
        if (isSelectAll) {
            for (counters in result.categoryStats.values) totalCleanSize += counters.totalBytes.get()
        }
        val memorySize: String = MemoryUtils.formatMemory(totalCleanSize)
        var textView: TextView = findViewById(R.id.total_size_tv)
        textView.text = memorySize
    }

    /**
     * Builds a snapshot on an io thread into scanData, then on the main thread publishes it to
     * largeFileData and passes it to initScanResult.
     */
    private fun refreshLargeFileData() {
        Log.d(TAG, StringDecoder.decode(""))
        observables.add(
            Observable.create<Any> { emitter ->
                scanData = LargeFileManager.createSnapshot()
                emitter.onNext(Any())
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.d(TAG, StringDecoder.decode(""))
                        LargeFileViewModle.largeFileData?.setValue(scanData)
                        scanData?.let {
                            initScanResult(it)
                        }
                    },
                    {
                        Log.e(TAG, it.localizedMessage)
                    },
                    {
                        Log.d(TAG, StringDecoder.decode(""))

                    })
        )
    }

    /**
     * The message holds the formatted freed size, or is empty when nothing was selected. The
     * intent carries the int 4 and the message, and this page always finishes afterwards.
     */
    private fun showCleanResultActivity() {
        var msg: String = ""
        msg = getString(com.calteno.mobile.file.master.R.string.jw, MemoryUtils.formatMemory(totalCleanSize))
        if (totalCleanSize <= 0) msg = ""
        if (!ActivityStateUtils.isActivityAlive(this)) {
            val intent = Intent(this, CRltActivity::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                4
            )
            intent.putExtra(StringDecoder.decode(""), msg)
            startActivitySafe(this, intent)
        }
        finish()
    }

    companion object {
        /**
         * A null intent is ignored.
         */
        fun startActivitySafe(activity: Activity, intent: Intent?) {
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Records the entry time, loads the animation file synchronously, loops it forever and shows
     * the loader layout in place of the content.
     */
    private fun startLoadingAnim() {
        mEnterTime = System.currentTimeMillis()
        val composition = LottieComposition.Factory.fromFileSync(
            this,
            StringDecoder.decode("")
        )
        composition?.let {
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.anim_view).setComposition(
                composition
            )
        }
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.anim_view).repeatCount =
            LottieDrawable.INFINITE
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.anim_view).playAnimation()

        findViewById<ConstraintLayout>(R.id.content_container).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.largefile_layout).visibility =
            View.VISIBLE
    }

    /**
     * Runs the full scan on an io thread and starts polling right away, without waiting for the
     * scan to finish.
     */
    private fun startScan() {
        Log.d(TAG, StringDecoder.decode(""))
        observables.add(
            Observable.just(1).observeOn(Schedulers.io())
                .subscribe { LargeFileManager.startFullScan() }
        )
        waitScanData()
    }

    /**
     * Runs on mainScope and first waits out the rest of AT_LEAST_LOAD_TIME; for example, entering
     * 2500 ms ago gives a delay of 6000 - 2500 = 3500 ms. If an ad is ready it is shown, followed
     * by a 300 ms pause. Then the content is shown, the animation stops and scanning is marked
     * off.
     */
    private fun stopLoadingAnim() {
        mainScope.launch {
            if (System.currentTimeMillis() - mEnterTime < AT_LEAST_LOAD_TIME) {
                //至少达到AT_LEAST_LOAD_TIME时间，才往下执行。等待在主线程中进行
                withContext(Dispatchers.Main) {
                    delay(AT_LEAST_LOAD_TIME - (System.currentTimeMillis() - mEnterTime))
                }
            }
            if (ActivityHelper.isReady(
                    this@SFMLargeFileAct,
                    StringDecoder.decode("")
                )
            ) {
                ActivityHelper.show(
                    this@SFMLargeFileAct,
                    StringDecoder.decode(""),
                    object :
                        AdListener2() {
                        // A failed show is reported to ActivityHelper; the content reveal below
                        // runs either way.
                        override fun onFailed(error: String?, isLoadingAd: String?) {
                            super.onFailed(error, isLoadingAd)
                            ActivityHelper.onShowFailed(
                                this@SFMLargeFileAct,
                                StringDecoder.decode("")
                            )
                        }
                    })
                withContext(Dispatchers.Main) {
                    delay(300)
                }
            }
            findViewById<ConstraintLayout>(R.id.content_container)?.visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.largefile_layout)?.visibility =
                View.GONE
            findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
            setIsScanning(false)
        }
    }

    /**
     * Starts from zero and sorts each group's files in place by size, largest first, so the shared
     * list changes order. It sums and collects the selected ones. Example: sizes 10, 50 and 30
     * with 10 and 50 selected become 50, 30, 10 with a total of 60.
     */
    private fun updateCleanInfo(value: List<FileGroup>) {
        totalCleanSize = 0L
        mReadyCleanFileData = ArrayList<BaseLargeFile>()
        value.forEach {
            run {
                it.files.apply {
                    //按文件大小从大到小排序
                    if (it.files.size > 1) {
                        // Lists of one or no items need no sort.
                        it.files.sortWith { a: FileItem, b: FileItem ->
                            compareValues(b.file.fileSize, a.file.fileSize)
                        }
                    }
                    it.files.forEach {
                        if (it.isSelected) {
                            totalCleanSize += it.file.fileSize
                            mReadyCleanFileData.add(it.file)
                        }
                    }
                }
            }
        }
        // The button label is the string plus the formatted selected total.
        findViewById<TextView>(R.id.cl_btn).text =
            getString(com.calteno.mobile.file.master.R.string.g0) + " " + MemoryUtils.formatMemory(totalCleanSize)
    }

    /**
     * Writes the flag into the checkbox and into every group and file, pushes the list to the
     * adapter and recomputes directly, because mGroupLiveData.value is never reassigned here and
     * its observer does not fire.
     */
    private fun updateSelectall() {
        findViewById<AppCompatCheckBox>(R.id.iv_select_all).isSelected = isSelectAll
        mGroupLiveData.value?.forEach {
            it.isChecked = isSelectAll
            it.files.forEach {
                it.isSelected = isSelectAll
            }
        }
        mAdapter.updateData(mGroupLiveData.value)
        mGroupLiveData.value?.let { updateCleanInfo(it) }
    }

    //轮询查询文件扫描结果
    private fun waitScanData() {
        Log.d(TAG, StringDecoder.decode(""))
        // Ticks every 500 ms from 500 ms on. The 30 s timeout ends polling after about 60 ticks
        // and goes to the error handler. Once scanState is 2 it disposes itself and takes the
        // snapshot, whose initScanResult stops the loader.
        scanDataDis = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (LargeFileManager.scanState.get() == 2) {
                    scanDataDis?.dispose()
                    refreshLargeFileData()
                }
            }, {
                Log.e(TAG, it.getLocalizedMessage())
            }, {
                stopLoadingAnim()
            })
        // Also kept in observables so onDestroy stops polling if the page closes first.
        observables.add(scanDataDis!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 257 are handed to StoragePermissionHelper.notifyStatus.
        if (requestCode == 257) {
            StoragePermissionHelper.notifyStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive status bar is requested before super.onCreate.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        AppLogger.log(TAG, StringDecoder.decode(""))
        // The view comes first so the loader and adapter exist before any data observer fires.
        initView()
        //先初始化界面，后初始化数据
        initData()
        // Preloads an ad, loads AdLoader3, records function index 4 and configures Tracker2.
        ActivityHelper.preload(
            this,
            StringDecoder.decode(""),
            null
        )
        AdLoader3.load(this, null)
        FunctionRecommendUtil.selectFunctionAt(4)

        Tracker2.configure(
            Tracker2.appId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }


    override fun onDestroy() {
        // Disposing stops the scan start, polling, snapshot and delete subscriptions still
        // running.
        if (!observables.isDisposed) {
            observables.dispose()
        }
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        // 释放mainScope
        mainScope.cancel()
    }

    override fun onResume() {
        super.onResume()
//        磁盘扫描之前的初始化
        if (mStartScan) {
            mStartScan = false
            //返回后判断是否拿到权限
            if (!StoragePermissionHelper.hasStorageAccess(this)) {
                if (ReferrerTracker.checkAtDataAllowed()) {
                    mainScope.launch {
                        withContext(Dispatchers.Main) {
                            delay(AT_LEAST_LOAD_TIME)
                        }
                        showCleanResultActivity()
                    }
                } else finish()

                return
            }
            initScanData()
        }
    }

}
