/*
 * Runs a virus scan once the user has accepted a privacy prompt, shows its progress, then plays a
 * result animation that can lead to an ad before the list of risky app groups appears. The scan
 * result is shared through VirusAppViewModel.virusAppInfoListData, which the riskList getter reads
 * on every access and which onActivityResult edits after the user acts on a row. The order of
 * events is: onCreate with consent leads to initData and startAnim; after a 3 s wait the scan
 * starts and reports to updateProgressInfo; its callback stores the list and calls
 * playScanResultAnim; the animation's end leads to showAdsAlert, showAdsAndEnd or
 * showResultAnimation, and those end in showRiskList or goToResult. mAdShowing and mClickItemPos
 * carry state between these steps.
 */
package com.calteno.explore.app.security.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.app.security.adapter.SecurityResultAdapter
import com.calteno.explore.app.security.bean.VirusAppGroup
import com.calteno.explore.app.security.bean.VirusAppViewModel
import com.calteno.explore.app.security.dialog.SecurityPrivacyDialog
import com.calteno.explore.app.sp.FunctionRecommendUtil
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.ThreadUtils
import com.trustlook.sdk.cloudscan.CloudScanClient
import com.trustlook.sdk.data.Region

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ActivityHelper
import unnamed.Preferences
import unnamed.Analytics
import unnamed.ConfigManager
import unnamed.Tracker2
import unnamed.ProgressListener
import unnamed.RemoteConfig
import unnamed.SecurityDataManager

class SecurityResultActivity : ToolBarActivity(), ProgressListener {

    /**
     * Index of the row last clicked in the adapter. onActivityResult uses it to remove that row
     * after an action on it.
     */
    private var mClickItemPos = 0

    private var mSecurityRiskAdapter: SecurityResultAdapter? = null

    /**
     * Coroutines here run on the main dispatcher. Cancelling the scope in onDestroy stops a
     * pending scan start and the posted result handling along with the activity.
     */
    private val mainScope = MainScope()

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * delayed ad and alert steps run there.
     */
    private val mHandler = Handler()

    /**
     * Duration in ms of each fade of the ads alert, both in and out.
     */
    private val animateTime = 1000L

    /**
     * How long the alert stays fully shown before the ad opens and the alert fades out.
     */
    private val stayTime = 1500L

    /**
     * 病毒扫描
     */
    private var cloudScanClient: CloudScanClient? = null

    /**
     * Set before an ad is shown, so a later animation end does not show a second ad and back press
     * does not pass true to goRecommendFunction.
     */
    private var mAdShowing: Boolean = false

    /**
     * Reads the shared live data on every access and casts it to a mutable list, which
     * onActivityResult then edits. It throws NullPointerException while no value has been set, for
     * example before the scan callback stores its list.
     */
    private val riskList: MutableList<VirusAppGroup>
        get() {
            val listData = VirusAppViewModel.virusAppInfoListData
            return listData.value!! as MutableList<VirusAppGroup>
        }

    /**
     * Opens the result screen with an int extra of 5 and reports the page. finish() removes this
     * screen so back does not return to it.
     */
    private fun goToResult() {
        val intent = Intent(this, CRltActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), 5)
        startActivity(intent)
        Analytics.reportPage(this, StringDecoder.decode(""))
        finish()
    }

    /**
     * A view animation only changes how the view is drawn, so the view would show again at full
     * alpha once the fade ends. Setting GONE in onAnimationEnd keeps it hidden.
     */
    private fun hideAdsAlert() {
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = animateTime
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation) {
                findViewById<RelativeLayout>(R.id.ads_alert).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        findViewById<RelativeLayout>(R.id.ads_alert).startAnimation(anim)
    }

    private fun initData() {
        Analytics.reportPage(this, StringDecoder.decode(""))
        // Client for the cloud scan, using the international region and 30 000 ms connection and
        // socket timeouts.
        val cloudScanBuilder = CloudScanClient.Builder(this)
        cloudScanBuilder.setRegion(Region.INTL)
        cloudScanBuilder.setConnectionTimeout(30000)
        cloudScanBuilder.setSocketTimeout(30000)
        cloudScanClient = cloudScanBuilder.build()

        mainScope.launch {
            withContext(Dispatchers.Default) {
                delay(3000L)
            }
            // This call runs after a 3 s delay on the Default dispatcher, back in the main-scope
            // coroutine. The activity is passed as the ProgressListener. In the callback, storing
            // the list and playing the result animation are launched in mainScope and so run on
            // the main thread. reportVirusEvent runs directly on the thread that invokes the
            // callback.
            SecurityDataManager.startVirusScan(
                cloudScanClient,
                applicationContext,
                this@SecurityResultActivity
            ) { list ->
                mainScope.launch {
                    VirusAppViewModel.virusAppInfoListData.value = list
                    playScanResultAnim(list)
                }
                reportVirusEvent(list)
            }
        }
        Tracker2.configure(Tracker2.appId, StringDecoder.decode(""), StringDecoder.decode(""))
    }

    private fun initView() {
        initActionBar(findViewById<Toolbar>(R.id.toolbar), getString(com.calteno.mobile.file.master.R.string.po))
    }

    /**
     * The destruction check matters because this runs later, from the scan callback. The method
     * hides the scanning views and then either animates toward the result or goes straight to the
     * result page.
     */
    fun playScanResultAnim(apps: List<VirusAppGroup>) {
        // Ready to be destroyed
        if (ActivityStateUtils.isDestroyed(this)) return

        findViewById<LottieAnimationView>(R.id.anim_view).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.anim_view)?.visibility = View.GONE
        findViewById<TextView>(R.id.progress_tv)?.visibility = View.GONE
        findViewById<TextView>(R.id.report_tv)?.visibility = View.GONE
        findViewById<TextView>(R.id.content_tv)?.visibility = View.GONE

        // size - 1 > 0 holds only with two or more groups. A list of one group gives 0 > 0, which
        // is false, so it goes to the result page.
        if (riskList.size - 1 > 0) {
            findViewById<LottieAnimationView>(R.id.anim_view2)?.visibility = View.VISIBLE
            // The composition is loaded synchronously on the main thread. The end listener is only
            // attached when loading returns a composition.
            LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""))?.run {
                findViewById<LottieAnimationView>(R.id.anim_view2).setComposition(this)
                // on animation end
                findViewById<LottieAnimationView>(R.id.anim_view2).addAnimatorListener(object: AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // An ad is offered only if none has been shown yet and ActivityHelper
                        // allows it. The flag decides between showing the alert first and showing
                        // the ad at once.
                        if (!mAdShowing && ActivityHelper.canShow(this@SecurityResultActivity, StringDecoder.decode(""))) {
                            if (ConfigManager.isDisabledFlagD()) {
                                // show ads alert
                                showAdsAlert(apps)
                            } else {
                                // show ads
                                showAdsAndEnd(apps)
                            }
                        } else {
                            // go to result
                            showResultAnimation(apps)
                        }

                        // mark scan flag false
                        setIsScanning(false)

                        // report custom event
                        Tracker2.configure(Tracker2.appId, Tracker2.appVersion, StringDecoder.decode(""))
                        FunctionRecommendUtil.selectFunctionAt(-1)
                    }
                })
            }
        } else {
            // go to result
            goToResult()
        }
        Preferences.getInstance().markAccepted()

        findViewById<LottieAnimationView>(R.id.anim_view2).playAnimation()
    }

    /**
     * Sends one event per group, picked by its severity. Severities other than 0, 1, 3 and 4 send
     * nothing. The last event carries the group count as a string, so three groups give "3".
     */
    fun reportVirusEvent(list: List<VirusAppGroup>) {
        list.forEach {
            when (it.severity) {
                0 -> {
                    Analytics.reportEvent(this, StringDecoder.decode(""), StringDecoder.decode(""))
                }
                1 -> {
                    Analytics.reportEvent(this, StringDecoder.decode(""), StringDecoder.decode(""))
                }
                3 -> {
                    Analytics.reportEvent(this, StringDecoder.decode(""), StringDecoder.decode(""))
                }
                4 -> {
                    Analytics.reportEvent(this, StringDecoder.decode(""), StringDecoder.decode(""))
                }
            }
        }
        Analytics.reportEvent(this, StringDecoder.decode(""), "" + list.size)
    }

    /**
     * The alert becomes VISIBLE when the fade-in starts, because a GONE view draws nothing. After
     * the 1 s fade it stays for stayTime (1.5 s), then the ad opens and the alert fades out. That
     * makes about 2.5 s before the ad.
     */
    private fun showAdsAlert(apps: List<VirusAppGroup>) {
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = animateTime
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<RelativeLayout>(R.id.ads_alert).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // While the alert is VISIBLE, onBackPressed ignores presses. This delay is
                // therefore also the time during which back is blocked.
                mHandler.postDelayed({
                    showAdsAndEnd(apps)
                    hideAdsAlert()
                }, stayTime)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        findViewById<RelativeLayout>(R.id.ads_alert).startAnimation(anim)
    }

    /**
     * The flag is set first so that the animation-end handler and back press see the ad as
     * showing. One second later the result animation runs, unless the activity has been destroyed
     * by then.
     */
    private fun showAdsAndEnd(list: List<VirusAppGroup>) {
        mAdShowing = true
        ActivityHelper.show(
            this,
            StringDecoder.decode("")
        )
        mHandler.postDelayed({
            if (!ActivityStateUtils.isDestroyed(this)) {
                showResultAnimation(list)
            }
        }, 1000L)
    }

    /**
     * The block checks for destruction again because it may run after the activity is gone. It
     * stops the second animation, swaps the scanning layout for the result container, refreshes
     * the header and fills the list.
     */
    private fun showResultAnimation(list: List<VirusAppGroup>) {
        ThreadUtils.postOnMain({
            // Ready to be destroyed
            if (ActivityStateUtils.isDestroyed(this)) return@postOnMain

            findViewById<LottieAnimationView>(R.id.anim_view2)?.cancelAnimation()
            findViewById<LinearLayout>(R.id.root_container)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.scanning_anim_layout)?.visibility = View.GONE

            // Update text, and deal with different counts situations.
            updateLayoutView()

            // show risk scan result
            showRiskList(list)
        }, 500L)
    }

    /**
     * With an empty list it goes to the result page. Otherwise the adapter uses the list cast to a
     * mutable list. A row click stores its position and refreshes the header.
     */
    private fun showRiskList(list: List<VirusAppGroup>) {
        // no risks found, go to result page
        if (list.isEmpty()) {
            goToResult()
            return
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mSecurityRiskAdapter = SecurityResultAdapter(this@SecurityResultActivity, list as MutableList<VirusAppGroup>, object :
            SecurityResultAdapter.ClickListener {
            override fun onItemClick(clickItemPos: Int) {
                mClickItemPos = clickItemPos
                updateLayoutView()
            }
        })

        // scheduleLayoutAnimation makes the loaded row animation play on the RecyclerView's next
        // layout pass, after the adapter is attached.
        val controller = AnimationUtils.loadLayoutAnimation(this, com.calteno.mobile.file.master.R.anim.aa)
        findViewById<RecyclerView>(R.id.recycler_view).layoutAnimation = controller
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mSecurityRiskAdapter
            scheduleLayoutAnimation()
        }
    }

    private fun startAnim() {
        LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""))?.run {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(this)
        }
        // Loops until playScanResultAnim or onDestroy cancels it, because the scan length is not
        // known in advance.
        findViewById<LottieAnimationView>(R.id.anim_view).repeatCount = LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
    }

    /**
     * The header shows size - 1 formatted into an HTML string. A count of 0 or less, for example
     * from a single remaining group, leaves for the result page. Any exception is swallowed,
     * including the one the riskList getter throws when there is no value.
     */
    private fun updateLayoutView() {
        try {
            val riskCount = riskList.size - 1
            val scanResultTxt = getString(com.calteno.mobile.file.master.R.string.fz, riskCount)
            findViewById<TextView>(R.id.scan_result).text =
                Html.fromHtml(scanResultTxt)


            if (riskCount <= 0) {
                goToResult()
            }
        } catch (ex: Exception) {
            // ignored
        }
    }

    /**
     * Request code 3 with the secure flag off removes the clicked row from the shared list and
     * tells the adapter. It then stores the list again and refreshes the header, which may leave
     * the screen. For codes 0, 1 and 4, a result of RESULT_OK rebuilds the list from the shared
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val riskList = this.riskList
        if (requestCode == 3 && !SecurityDataManager.isSecureFlagEnabled(this)) {
            riskList.removeAt(mClickItemPos)
            mSecurityRiskAdapter?.notifyItemRemoved(mClickItemPos)
            // Stores the same edited list in the live data again so that its observers see the
            // removal.
            VirusAppViewModel.virusAppInfoListData.value = riskList
            updateLayoutView()
            Analytics.reportPage(this, StringDecoder.decode(""))
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 0 || requestCode == 1 || requestCode == 4) {
                    showRiskList(this.riskList)
                    updateLayoutView()

                    if (requestCode == 4) {
                        Analytics.reportPage(this, StringDecoder.decode(""))
                    }
                }
            }
        }
    }

    /**
     * Presses are ignored while the ads alert is visible. During scanning the default back
     * applies. After scanning the user goes to a recommended function, with true only when no ad
     * has been shown and the remote feature is on. Any exception falls back to the default back.
     */
    override fun onBackPressed() {
        try {
            // Ad alert not showing
            if (findViewById<RelativeLayout>(R.id.ads_alert).visibility != View.VISIBLE) {
                if (!getIsScanning()) {
                    if (!mAdShowing
                        && RemoteConfig.isFeatureEnabled(StringDecoder.decode(""))
                    ) {
                        FunctionRecommendUtil.goRecommendFunction(this, true)
                    } else {
                        FunctionRecommendUtil.goRecommendFunction(this, false)
                    }
                } else {
                    super.onBackPressed()
                }
            }
        } catch (ex: Exception) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(com.calteno.mobile.file.master.R.layout.an)
        ActivityHelper.load(this, StringDecoder.decode(""))
        initView()
        // A stored boolean records consent. Without it a dialog asks: accepting stores the flag
        // and starts the scan, declining closes the screen.
        if (Preferences.getInstance().getBooleanOrFalse(StringDecoder.decode(""))) {
            initData()
            startAnim()
        } else {
            SecurityPrivacyDialog {
                if (it) {
                    Preferences.getInstance().setBoolean(StringDecoder.decode(""), true)
                    initData()
                    startAnim()
                } else {
                    finish()
                }
            }.show(supportFragmentManager, StringDecoder.decode(""))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope drops the delayed scan start and any callback work it has not run
        // yet. Stopping the looping scanning animation follows.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }

    /**
     * Progress comes from the scanner and is handed to ThreadUtils.postOnMain because it changes
     * views. Any progress above 0 switches the report text and shows the current name. The
     * percentage updates only up to 100, so 42 shows "42%".
     */
    override fun updateProgressInfo(progress: Int, virusName: String) {
        ThreadUtils.postOnMain({
            findViewById<TextView>(R.id.progress_tv).visibility = View.VISIBLE
            if (progress > 0) {
                findViewById<TextView>(R.id.report_tv).setText(com.calteno.mobile.file.master.R.string.pm)
                findViewById<TextView>(R.id.content_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.content_tv).text = virusName
            }
            if (progress <= 100) {
                findViewById<TextView>(R.id.progress_tv).text = "$progress" + "%"
            }
        }, 0L)
    }
}
