/*
 * Shows large-file results in a pager with hidden tabs, once a scan result exists. onCreate builds
 * the views, then initScanData branches on LargeFileManager.scanState: it starts a full scan and
 * polls, polls a scan already running, or builds a snapshot directly. Polling checks the state
 * every 500 ms on the main thread until it reads 2. It then builds a snapshot on the io scheduler,
 * posts it as a ScanDataEvent on the default EventBus and hides the progress view. Every
 * subscription is collected in one CompositeDisposable that onDestroy disposes.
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.AppLogger
import unnamed.ActivityHelper
import unnamed.ScanDataEvent
import unnamed.SchedulerHolder

class SFMLargeVideoFileActivity : ToolBarActivity() {

    /**
     * Assigned on the io scheduler in refreshLargeFileData and read on the main thread afterwards.
     * It stays null until a snapshot completes, so the non-null assertion in the success handler
     * relies on that order.
     */
    private var scanData: LargeFileManager.Snapshot? = null

    private val TAG = SFMLargeVideoFileActivity::class.java.simpleName

    /**
     * Holds every subscription this activity makes, so that onDestroy can stop a scan trigger,
     * poll or snapshot still in flight.
     */
    private val observables: CompositeDisposable = CompositeDisposable()

    /**
     * Kept as a field so the polling callback can dispose its own interval once the state reaches
     * 2. It is also added to observables.
     */
    private var scanDataDisposable: Disposable? = null


    private fun initScanData() {
        // A state other than 0, 1 or 2 starts nothing, yet the progress view is still shown below.
        when (LargeFileManager.scanState.get()) {
            0 -> {
                startScan()
            }
            1 -> {
                waitScanData()
            }
            2 -> {
                refreshLargeFileData()
            }
        }
        startLoadingAnim()
    }

    private fun initView() {
        setContentView(R.layout.ad)
        val title = "${getString(R.string.k2)} ${getString(R.string.k0)}"
        initActionBar(findViewById<Toolbar>(id.toolbar), title)

        findViewById<NoScrollViewPager>(id.vpLargeFile).adapter = LargeFilePagerAdapter(this, supportFragmentManager)
        // Setting the limit to the number of default indices keeps all those pages created,
        // instead of rebuilding them when the current item changes.
        findViewById<NoScrollViewPager>(id.vpLargeFile).offscreenPageLimit = BaseLargeFile.DEFAULT_INDICES.size
        findViewById<SmartTabLayout>(id.tabsLargeFileType).setViewPager(findViewById<NoScrollViewPager>(id.vpLargeFile))

        // The tabs are bound but hidden and paging is disabled, so only page 0 is reachable by the
        // user.
        findViewById<SmartTabLayout>(id.tabsLargeFileType).visibility = View.GONE
        findViewById<NoScrollViewPager>(id.vpLargeFile).currentItem = 0
        findViewById<NoScrollViewPager>(id.vpLargeFile).setScrollable(false)

    }

    private fun stopLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.GONE
    }

    /**
     * 创建大文件快照
     */
    private fun refreshLargeFileData() {

        Log.d(TAG, StringDecoder.decode(""))
        // createSnapshot runs on the io scheduler, and an exception it throws goes to the error
        // handler. The emitter sends one item and never completes, so only onNext or onError reach
        // the handlers below.
        val observable = Observable.create<Any> {
            scanData = LargeFileManager.createSnapshot()
            it.onNext(Any())
        }
                .subscribeOn(SchedulerHolder.ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Log.d(TAG, StringDecoder.decode(""))
                            // This runs on the main thread after the emitter has assigned
                            // scanData, so the value is set here.
                            EventBus.getDefault().post(ScanDataEvent(scanData!!))
                            stopLoadingAnim()
                        },
                        {
                            Log.e(TAG, it.localizedMessage)
                        },
                        {
                            Log.d(TAG, StringDecoder.decode(""))
                        }
                )
        observables.add(observable)

    }

    private fun startLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG, StringDecoder.decode(""))
        // Only observeOn is used, so startFullScan runs on the io scheduler when the single item
        // is delivered. waitScanData starts polling at once, without waiting for the scan to
        // start.
        val observable = Observable.just(1)
                .observeOn(SchedulerHolder.ioScheduler)
                .subscribe {
                    LargeFileManager.startFullScan()
                }
        observables.add(observable)
        waitScanData()
    }

    private fun waitScanData() {

        Log.d(TAG, StringDecoder.decode(""))
        // The first check comes 500 ms after subscription, and each tick reads scanState on the
        // main thread.
        scanDataDisposable = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS)
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (LargeFileManager.scanState.get() == 2) {
                                // Disposing before the refresh stops further ticks, so one poll
                                // builds one snapshot.
                                scanDataDisposable?.dispose()
                                refreshLargeFileData()
                            }

                        },
                        {
                            Log.e(TAG, it.localizedMessage)
                        },
                        {
                            stopLoadingAnim()
                        }
                )

        observables.add(scanDataDisposable!!)

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log(TAG, StringDecoder.decode(""))
        initView()
        initScanData()
        ActivityHelper.report(MyBaseApp.getContext(), StringDecoder.decode(""), null)
    }

    override fun onDestroy() {
        // Disposing stops pending callbacks from running against a destroyed activity's views.
        if (!observables.isDisposed)
            observables.dispose()
        super.onDestroy()
    }
}
