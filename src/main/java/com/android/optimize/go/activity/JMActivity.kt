/*
 * Runs the junk-clean screen, swapping a scanning fragment and then a result fragment into one
 * container, and coordinates both with the ad display from ServiceProvider. On API 30 and later
 * without all-files access, the scan fragment is shown without starting and an ad is shown first.
 * The ad's callback either finishes or relaunches this activity and sets mStartScan, so that
 * onResume starts the scan or only its animation. junkCleanCompleted switches to the result view
 * and clears the scanning flag kept by KTBaseActivity.
 */
package com.android.optimize.go.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import com.android.optimize.R
import com.android.optimize.go.fragment.CLCleaningFragment
import com.android.optimize.go.fragment.CLResultFragment
import com.calteno.explore.StringDecoder
import unnamed.FileDeleter
import unnamed.ServiceProvider
import com.calteno.explore.utils.StatusBarUtils
import unnamed.VoidCallback

open class JMActivity : ToolBarActivity() {
    /**
     * Set by the ad callback and consumed once in onResume, which resets it so each relaunch
     * starts at most one scan.
     */
    private var mStartScan = false

    // junk clean manager
    private lateinit var mCLCleaningFragment: CLCleaningFragment

    // clean result view
    private lateinit var mCLResultFragment: CLResultFragment

    /**
     * True only when the launching intent's extra equals the expected value; it keeps the result
     * colors from being applied and is passed into CLResultFragment.
     */
    private var autoClean = false

    // Android 11 need check permission
    private var needCheckPermission = false

    private fun initView() {
        initActionBar(findViewById(R.id.toolbar), getString(StringDecoder.decode("Q9tiF9iD")))
        // All-files access exists only from API 30, so earlier devices skip the ad path and scan
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            needCheckPermission = true
        }
        if (!needCheckPermission) {
            showJunkScanFragment(true)
            return
        }
        showJunkScanFragment(false)
        ServiceProvider.getDisplay().showAd(this, object : VoidCallback {
            override fun execute() {
                // The screen closes only when the permission is still missing and no ad is ready;
                // otherwise the activity relaunches itself.
                if (!FileDeleter.hasPermission(applicationContext) && !ServiceProvider.getDisplay().isReady) {
                    finish()
                } else {
                    mStartScan = true
                    // CLEAR_TOP with SINGLE_TOP reuses the running instance instead of stacking a
                    // new one, so its onResume sees the flag set just above.
                    startActivity(Intent(this@JMActivity, JMActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                }
            }
        })
    }

    /**
     * Replacing the container drops whatever fragment was shown, and startScan tells the new
     * fragment whether to begin scanning by itself.
     */
    private fun showJunkScanFragment(startScan: Boolean) {
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.colorPrimary), 0)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.colorPrimary))
        mCLCleaningFragment = CLCleaningFragment()
        mCLCleaningFragment.setStartScan(startScan)
        supportFragmentManager.beginTransaction().replace(R.id.container, mCLCleaningFragment, StringDecoder.decode("9Er1fCsR6ks")).commit()
    }

    open fun junkCleanCompleted() {
        if (!autoClean) {
            StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.jc_result_bg), 0)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.jc_result_bg))
        }
        // A new result fragment is created on each call and replaces the scan fragment under its
        // own tag.
        mCLResultFragment = (CLResultFragment(autoClean))
        supportFragmentManager.beginTransaction().replace(R.id.container, mCLResultFragment, StringDecoder.decode("Dk5z2to8dATsiYNv")).commit()
        // Clearing the flag lets KTBaseActivity's back handling fall through to a normal back
        // press.
        setIsScanning(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded to the ad display, whatever the result code or data.
        ServiceProvider.getDisplay().setLayoutMode(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cl_activity_clean)
        val intent = intent
        if (intent != null) {
            autoClean = TextUtils.equals(
                intent.getStringExtra(StringDecoder.decode("sdKl5Jsh1X0ix/0=")),
                StringDecoder.decode("mcdBr53Q31oyzZ4=")
            )
        }
        initView()
        // Release runs before preload on each creation, so the display is loaded again for this
        // screen.
        ServiceProvider.getDisplay()?.release()
        ServiceProvider.getDisplay()?.preload(this)
    }

    override fun onResume() {
        super.onResume()
        if (mStartScan) {
            mStartScan = false
            // Without the permission only the scanning animation runs, and only when an ad is
            // ready; with the permission the actual scan starts.
            if (!FileDeleter.hasPermission(this)) {
                if (ServiceProvider.getDisplay().isReady) {
                    mCLCleaningFragment.startScanningAnim()
                } else {
                    finish()
                }
            } else {
                mCLCleaningFragment.startScanJM()
            }
        }
    }

    /**
     * Puts the primary color back on the status bar and toolbar, undoing the result colors that
     * junkCleanCompleted applies.
     */
    fun refreshCleanResultAnimLayout() {
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.colorPrimary), 0)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb?.setBackgroundColor(resources.getColor(R.color.colorPrimary))
    }
}
