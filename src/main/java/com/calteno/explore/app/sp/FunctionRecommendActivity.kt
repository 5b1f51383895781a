/*
 * Shows a one-screen promotion for a single app feature, chosen by a string extra, and can either
 * dismiss it or open MainActivity with that feature passed on. onCreate reads the extras, then
 * builds the view at once or, when an interstitial ad is requested, a second after showing the ad.
 * initView binds an image, title and button label from a when over the feature key and records
 * analytics for impression, close and accept. All deferred work runs in mainScope, which onDestroy
 * cancels.
 */
package com.calteno.explore.app.sp

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R
import com.calteno.explore.app.base.BaseActivity
import com.calteno.explore.app.main.MainActivity
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.ActivityHelper

class FunctionRecommendActivity : BaseActivity() {

    /**
     * Runs on the main dispatcher, so view work launched here may touch the UI; it is cancelled in
     * onDestroy.
     */
    private val mainScope = MainScope()

    private var showInterstitial = false
    /**
     * Feature key from the launching intent, matched in initView and forwarded to MainActivity;
     * starts empty until onCreate reads the extra.
     */
    private var recommendFunction: String = ""

    private fun initView() {
        setContentView(com.calteno.mobile.file.master.R.layout.j_)
        val statusHeight = StatusBarUtils.getStatusBarHeight(this@FunctionRecommendActivity)
        // Pads the root by the status bar height so content sits below the bar drawn over by the
        // immersive mode.
        findViewById<RelativeLayout>(R.id.root_layout).setPadding(0, statusHeight, 0, 0)
        mainScope.launch {
            val img: Int
            val name: String
            val btn: String
            // Each branch sets all three values; any key that matches no branch falls through to
            // the else defaults.
            when (recommendFunction) {
                StringDecoder.decode("") -> {
                    img = com.calteno.mobile.file.master.R.drawable.nr
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }

                StringDecoder.decode("") -> {
                    img = com.calteno.mobile.file.master.R.drawable.nq
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }

                StringDecoder.decode("") -> {
                    img = com.calteno.mobile.file.master.R.drawable.ns
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }

                StringDecoder.decode("") -> {
                    img = com.calteno.mobile.file.master.R.drawable.np
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }

                StringDecoder.decode("") -> {
                    img = com.calteno.mobile.file.master.R.drawable.nt
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }

                else -> {
                    img = com.calteno.mobile.file.master.R.drawable.nu
                    name = getString(StringDecoder.decode(""))
                    btn = getString(StringDecoder.decode(""))
                }
            }

            findViewById<ImageView>(R.id.recommend_iv).setImageResource(img)
            findViewById<TextView>(R.id.recommend_tv).text = name
            findViewById<TextView>(R.id.recommend_go).text = btn
            findViewById<ImageView>(R.id.close).setOnClickListener { view ->
                Tracker.onClick(view)
                // Close and accept each report a separate event carrying the same feature key.
                Analytics.track(StringDecoder.decode(""), recommendFunction)
                finish()
            }
            findViewById<TextView>(R.id.recommend_go).setOnClickListener { view ->
                Tracker.onClick(view)
                Analytics.track(StringDecoder.decode(""), recommendFunction)
                val intent = Intent(this@FunctionRecommendActivity, MainActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), recommendFunction)
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
                // The key travels to MainActivity as an extra; finish afterwards removes this
                // screen so back does not return to it.
                this@FunctionRecommendActivity.startActivity(intent)
                finish()
            }
            // Impression event, sent once the views are bound.
            Analytics.track(StringDecoder.decode(""), recommendFunction)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            // A missing extra yields null, and toString turns it into the text "null", so the
            // field is never null and such a value takes the else branch.
            recommendFunction = intent.getStringExtra(StringDecoder.decode("")).toString()
            showInterstitial = intent.getBooleanExtra(StringDecoder.decode(""), false)
        }

        if (showInterstitial) {
            ActivityHelper.showAd(this, StringDecoder.decode(""))
            // Waits one second before building the screen, leaving the ad time to appear; if the
            // activity is destroyed first, cancellation means initView never runs.
            mainScope.launch {
                withContext(Dispatchers.Default) {
                    delay(1000)
                }
                initView()
            }

        } else {
            initView()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
