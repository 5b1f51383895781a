package com.calteno.explore.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.app.largefile.ScanningRemindDialog
import unnamed.AdDisplay
import unnamed.AdPreloader
import unnamed.AppLogger
import unnamed.BannerHelper
import unnamed.Tracker2
import unnamed.ServiceProvider
import unnamed.VoidCallback

object AppCallbackInstaller {
    @JvmStatic
    fun registerCallbacks(application: Application) {
        ServiceProvider.register(application, object : AdDisplay {
            override fun initialize(activity: Context) {
                AdPreloader.load(activity, StringDecoder.decode(""))
            }

            override fun preload(activity: Context) {
                AdPreloader.load(activity, StringDecoder.decode(""))
            }

            override fun isReady(): Boolean {
                return ReferrerTracker.checkAtDataAllowed()
            }

            override fun loadAd(activity: Activity, resultPageKey: String) {
                val intent = Intent(activity, CRltActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 0)
                intent.putExtra(StringDecoder.decode(""), resultPageKey)
                activity.startActivity(intent)
            }

            override fun showAd(activity: FragmentActivity, callback: VoidCallback) {
                StoragePermissionHelper.requestStorageAccess(
                    activity,
                    RequestResultCallback(callback)
                )
            }



            override fun reportEvent(eventName: String, params: String) {
                AppLogger.verboseWhenDebugFile(eventName, params)
            }

            override fun showInterstitial(activity: FragmentActivity) {
                val remindDialog = ScanningRemindDialog.newInstance()
                remindDialog.setScanningRemindListener(RemindDialogStopListener(activity))
                remindDialog.show(activity.supportFragmentManager, StringDecoder.decode(""))
            }

            override fun showBanner(activity: Context, container: ViewGroup) {
                BannerHelper.show(activity, container)
            }

            override fun release() {
                Tracker2.configure(Tracker2.appId, StringDecoder.decode(""), StringDecoder.decode(""))
            }

            override fun setLayoutMode(layoutMode: Int) {
                when (layoutMode) {
                    257 -> StoragePermissionHelper.notifyStatus()
                }
            }
        })

    }
}
