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
import io.reactivex.e
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.AppLog2
import unnamed.ActivityHelper
import unnamed.CompositeDisposable
import unnamed.Disposable
import unnamed.MainThreadScheduler
import unnamed.ScanDataEvent
import unnamed.SchedulerHolder

class SFMLargeVideoFileActivity : ToolBarActivity() {

    private var scanData: LargeFileManager.Snapshot? = null

    private val TAG = SFMLargeVideoFileActivity::class.java.simpleName

    private val observables: CompositeDisposable = CompositeDisposable()

    private var scanDataDisposable: Disposable? = null


    private fun initScanData() {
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
        findViewById<NoScrollViewPager>(id.vpLargeFile).offscreenPageLimit = BaseLargeFile.getTab().size
        findViewById<SmartTabLayout>(id.tabsLargeFileType).setViewPager(findViewById<NoScrollViewPager>(id.vpLargeFile))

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
        val observable = e.c<Any> {
            scanData = LargeFileManager.createSnapshot()
            it.onNext(Any())
        }
                .p(SchedulerHolder.ioScheduler)
                .h(MainThreadScheduler.get())
                .m(
                        {
                            Log.d(TAG, StringDecoder.decode(""))
                            EventBus.getDefault().k(ScanDataEvent(scanData!!))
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
        val observable = e.g(1)
                .h(SchedulerHolder.ioScheduler)
                .k {
                    LargeFileManager.startFullScan()
                }
        observables.add(observable)
        waitScanData()
    }

    private fun waitScanData() {

        Log.d(TAG, StringDecoder.decode(""))
        scanDataDisposable = e.d(500L, 500L, TimeUnit.MILLISECONDS)
                .q(30L, TimeUnit.SECONDS)
                .h(MainThreadScheduler.get())
                .m(
                        {
                            if (LargeFileManager.scanState.get() == 2) {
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
        AppLog2.log(TAG, StringDecoder.decode(""))
        initView()
        initScanData()
        ActivityHelper.report(MyBaseApp.getContext(), StringDecoder.decode(""), null)
    }

    override fun onDestroy() {
        if (!observables.isDisposed)
            observables.dispose()
        super.onDestroy()
    }
}
