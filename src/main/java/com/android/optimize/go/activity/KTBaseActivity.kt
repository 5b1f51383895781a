/*
 * Serves as a base activity that ties a main-thread coroutine scope to the activity's life, tracks
 * stopped state, forces portrait and can apply a transparent status bar. A list of class names,
 * seeded with JMActivity's, decides which screens get ad-service setup in onCreate. On those
 * screens, a back press while the scanning flag is true shows an interstitial instead of leaving.
 * The flag starts true and subclasses clear it through setIsScanning. The immersive flag is read
 * when onCreate applies the window flags, so it must be set or overridden before then.
 */
package com.android.optimize.go.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.noober.background.BackgroundLibrary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import unnamed.LocalizedStrings
import unnamed.ServiceProvider

/**
 * MainScope delegation makes the activity a coroutine scope on the main dispatcher; onDestroy
 * cancels it so launched jobs end with the activity.
 */
open class KTBaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * Holds the class names of screens that get the scanning-time ad behavior.
     */
    private val scanningRemindDialogActList: MutableList<String> = ArrayList()
    /**
     * True between onStop and the next onStart; back and home presses are ignored while it is set.
     */
    protected var isStopped = false

    // 是否填充沉浸式state bar， 默认不填充
    protected var mImmersiveStatusBar = false

    // 是否扫描中
    private var mIsScanning = true

    /**
     * The list is filled during construction, so it is ready before onCreate checks it.
     */
    init {
        scanningRemindDialogActList.add(JMActivity::class.java.canonicalName)
    }

    open fun getIsScanning(): Boolean {
        return mIsScanning
    }

    open fun setIsScanning(mIsScanning: Boolean) {
        this.mIsScanning = mIsScanning
    }

    /**
     * On API 21 and later content is laid out under a transparent status bar; on API 19 and 20 the
     * translucent-status window flag is set; below 19 nothing happens.
     */
    private fun setImmersiveStatusBar() {
        if (!setImmersiveStatusBar) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                attributes.flags = attributes.flags or flagTranslucentStatus
                window.attributes = attributes
            }
        }
    }

    /**
     * Being open, this getter can be overridden by subclasses to opt in without calling the
     * setter.
     */
    open val setImmersiveStatusBar: Boolean
        /**
         * Is to fill the transparent immersive StatusBar  4.4+ or not
         *
         * @return filling is true and default is false
         */
        get() = mImmersiveStatusBar

    /**
     * 返回是否可以展示扫描中界面
     */
    private fun canShowScanningRemindDialog(): Boolean {
        return scanningRemindDialogActList.contains(localClassName)
    }

    /**
     * 展示扫描中界面
     */
    private fun showScanningRemindDialog() {
        try {
            // Any exception from the display is swallowed, so the back press is still consumed and
            // the screen stays put.
            val adService = ServiceProvider.getDisplay()
            if (adService != null) {
                adService.showInterstitial(this)
            }
        } catch (ignore: Exception) {
            // do nothing
        }
    }

    protected open fun setImmersiveStatusBar(bImmersive: Boolean) {
        mImmersiveStatusBar = bImmersive
    }

    /**
     * To get the string from the strings table with format strings.
     *
     * @param key A key to index strings table.
     * @param args Other arguments
     * @return A localized string for this key
     */
    protected open fun getString(key: String?, vararg args: Any): String {
        // a hidden key that the tables lack gives null
        return LocalizedStrings.getLocalizedString(this, key, args) ?: ""
    }

    override fun onBackPressed() {
        if (isStopped || isFinishing) {
            return
        }
        // On a listed screen that is still scanning, back shows an interstitial instead of
        // leaving; otherwise the normal back behavior runs.
        if (canShowScanningRemindDialog() && mIsScanning) {
            showScanningRemindDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so it is in place before any view is inflated.
        BackgroundLibrary.inject(this)
        // Portrait is requested on every version except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setImmersiveStatusBar()
        // Only listed screens initialize the ad service, and they pass the application context
        // rather than the activity.
        if (canShowScanningRemindDialog()) {
            try {
                val adService = ServiceProvider.getDisplay()
                if (adService != null) {
                    adService.initialize(applicationContext)
                }
            } catch (ignore: Exception) {
                // do nothing
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity directly here; ToolBarActivity overrides this to route home
        // through onBackPressed instead.
        if (item.itemId == android.R.id.home && !isFinishing && !isStopped) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }
}
