/*
 * Shows the image-only variant of the large-file screen. The pager is locked on page 1, the tabs
 * are hidden, and swiping is off. The scan flow is the same as elsewhere: depending on
 * LargeFileManager.scanState it starts a full scan, polls every 500 ms until the state reaches 2,
 * or takes a snapshot at once. The snapshot is built on the io scheduler and, on the main thread,
 * posted on the default EventBus as a ScanDataEvent rather than stored in a view model. One
 * CompositeDisposable holds every subscription, and onDestroy disposes it.
 */
package com.calteno.explore.app.largefile

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.rey.material.widget.ProgressView
import com.calteno.explore.MyBaseApp
import com.calteno.explore.R.id
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.app.widgets.NoScrollViewPager
import com.calteno.explore.data.largefile.LargeFileManager
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.mobile.file.master.R
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityHelper
import unnamed.AppLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ScanDataEvent
import unnamed.SchedulerHolder

class SFMLargeImageFileActivity : ToolBarActivity() {

    private val TAG = SFMLargeImageFileActivity::class.java.simpleName

    /**
     * Handle to the polling subscription, kept so the tick that sees state 2 can end the polling.
     */
    private var scanDataDis: Disposable? = null
    private val observables = CompositeDisposable()

    /**
     * Filled on the io thread, then read on the main thread when the event is built.
     */
    private var scanData: LargeFileManager.Snapshot? = null

    private fun initScanData() {
        // 0：尚未扫描，1：扫描中，2：扫描完成
        when (LargeFileManager.scanState.get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> refreshLargeFileData()
        }
        // Called after the branch starts its async work. Results are delivered on the main thread,
        // so the hide in stopLoadingAnim comes after this show.
        startLoadingAnim()
    }

    private fun refreshLargeFileData() {
        Log.d(TAG, StringDecoder.decode(""))
        // The item carries no data; the snapshot travels through scanData, which is assigned
        // before onNext.
        observables.add(Observable.create<Any> {
            scanData = LargeFileManager.createSnapshot()
            it.onNext(Object())
        }.subscribeOn(SchedulerHolder.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    Log.d(TAG, StringDecoder.decode(""))
                    // 发布扫描结果
                    EventBus.getDefault().post(ScanDataEvent(scanData as LargeFileManager.Snapshot))

                    stopLoadingAnim()
                }, Consumer<Throwable> { t ->
                    Log.e(TAG, t.localizedMessage)
                }, Action {
                    Log.d(TAG, StringDecoder.decode(""))
                }))
    }

    private fun startLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG, StringDecoder.decode(""))
        // The full scan runs on the io scheduler. Polling begins at once, so the UI never blocks
        // on the scan.
        observables.add(Observable.just(1).observeOn(SchedulerHolder.io()).subscribe {
            LargeFileManager.startFullScan()
        })
        waitScanData()
    }

    private fun stopLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.GONE
    }

    private fun waitScanData() {
        Log.d(TAG, StringDecoder.decode(""))
        // The first tick comes 500 ms after subscribing, then one every 500 ms. Each tick reads
        // the scan state on the main thread.
        Observable.interval(500L, 500L, TimeUnit.MILLISECONDS).timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                Consumer<Long> {
                    if (LargeFileManager.scanState.get() == 2) {
                        // Ending the poll before the refresh keeps a single snapshot request per
                        // wait.
                        scanDataDis?.run { dispose() }
                        refreshLargeFileData()
                    }
                }, Consumer<Throwable> { t ->
            Log.e(TAG, t.localizedMessage)
        }, Action {
            stopLoadingAnim()
        }).apply {
            // The subscription is kept in scanDataDis for the self-stop and in the composite for
            // onDestroy.
            scanDataDis = this
            this@SFMLargeImageFileActivity.observables.add(this)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log(TAG, StringDecoder.decode(""))
        initView()
        initScanData()

        ActivityHelper.logEvent(MyBaseApp.getContext(), StringDecoder.decode(""), null)
    }


    private fun initView() {
        setContentView(R.layout.activity_large_file)
        // The title is the two strings joined by one space, for example "<prefix> <large file
        // title>".
        val titleBarStr = "${getString(R.string.image_title_prefix)} ${getString(R.string.large_file_title)}"
        initActionBar(findViewById<Toolbar>(id.toolbar), titleBarStr)
        findViewById<NoScrollViewPager>(id.vpLargeFile).adapter = LargeFilePagerAdapter(this, supportFragmentManager)
        // Sets the limit to the size of DEFAULT_INDICES, so that many neighbouring pages stay
        // created while page 1 is shown.
        findViewById<NoScrollViewPager>(id.vpLargeFile).offscreenPageLimit = BaseLargeFile.DEFAULT_INDICES.size
        findViewById<SmartTabLayout>(id.tabsLargeFileType).setViewPager(findViewById<NoScrollViewPager>(id.vpLargeFile))
        // 隐藏tab指示栏
        findViewById<SmartTabLayout>(id.tabsLargeFileType).visibility = View.GONE
        // 切到图片浏览模式
        findViewById<NoScrollViewPager>(id.vpLargeFile).currentItem = 1
        // 禁止滑动切换页面
        findViewById<NoScrollViewPager>(id.vpLargeFile).setScrollable(false)
    }


    override fun onDestroy() {
        // After dispose, the composite disposes any later additions at once, so late chains cannot
        // touch the destroyed views.
        if (!observables.isDisposed) {
            observables.dispose()
        }
        super.onDestroy()
    }
}
