/*
 * Adds toolbar setup on top of KTBaseActivity. initActionBar first pads the content root by the
 * status bar height when the immersive status bar is on. It then installs the toolbar as the
 * action bar with a title and an up arrow. Each step catches its own exceptions, so a failure in
 * one does not stop the other.
 */
package com.android.optimize.go.activity

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.calteno.explore.utils.StatusBarUtils

open class ToolBarActivity : KTBaseActivity() {
    private var actionBar: ActionBar? = null
    protected fun initActionBar(toolbar: Toolbar?, title: String?) {
        try {
            // The padding keeps content below the status bar that the base class made transparent.
            if (setImmersiveStatusBar) {
                val mRootWindow = this.findViewById<View>(android.R.id.content) as ViewGroup
                mRootWindow.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
            }
        } catch (e: Exception) {
            // do nothing
        }
        try {
            setSupportActionBar(toolbar)
            actionBar = supportActionBar
            if (actionBar != null) {
                actionBar!!.title = title
                actionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * Routing home through onBackPressed lets the base class's scanning check turn an up press
     * into an interstitial too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && !isFinishing && !isStopped) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
