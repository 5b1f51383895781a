/*
 * Builds the security-scan results shown to the user, merging apps with a non-matching installer
 * and cloud-scan findings into VirusAppGroup lists. startVirusScan starts a CloudScanClient quick
 * scan and waits a stored delay. If no progress arrives by then, it steps through installed
 * packages itself. The shared scanRunning and verboseLogging flags decide which path delivers the
 * single results callback. Dismissal flags kept in Preferences hide the risk group until
 * resetScanFlags sees a new time stamp, and a settings helper opens one of three screens in
 * fallback order.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.safedk.android.utils.Logger
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.security.bean.SecurityAppItem
import com.calteno.explore.app.security.bean.VirusAppGroup
import com.calteno.explore.utils.DateUtils
import com.calteno.mobile.file.master.R
import com.trustlook.sdk.cloudscan.CloudScanClient
import com.trustlook.sdk.cloudscan.CloudScanListener
import com.trustlook.sdk.data.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object SecurityDataManager {

    @JvmField
    val LOG_TAG = StringDecoder.decode("")
    private val checkDateKey = StringDecoder.decode("")
    /**
     * Preference key for the dismissal of group 0; createRiskResult reads it, dismissRiskCategory
     * sets it, and resetScanFlags clears it.
     */
    @JvmField
    val riskKey = StringDecoder.decode("")
    @JvmField
    val systemRiskKey = StringDecoder.decode("")
    @JvmField
    val adRiskKey = StringDecoder.decode("")
    @JvmField
    val frameworkRiskKey = StringDecoder.decode("")
    /**
     * Set to true once the local pass starts, so later cloud callbacks only log and cannot deliver
     * a second result.
     */
    private var verboseLogging: Boolean = false
    /**
     * Becomes true on the first cloud progress event; startVirusScan checks it after the delay to
     * decide whether the local pass is needed.
     */
    private var scanRunning: Boolean = false

    fun setVerboseLogging(verboseLogging: Boolean) {
        SecurityDataManager.verboseLogging = verboseLogging
    }

    private fun setScanRunning(running: Boolean) {
        SecurityDataManager.scanRunning = running
    }

    fun isScanRunning(): Boolean {
        return scanRunning
    }

    private fun isVerboseLogging(): Boolean {
        return SecurityDataManager.verboseLogging
    }

    @JvmStatic
    fun getInstalledAppsAtRisk(context: Context?): List<SecurityAppItem> {
        val packageList = AppUtils.getUserPackages(context)
        val packageManager: PackageManager? = context?.packageManager
        val results: MutableList<SecurityAppItem> = ArrayList<SecurityAppItem>()

        if (packageList != null) {
            for (pkg in packageList) {
                val installer = packageManager?.getInstallerPackageName(pkg.packageName)
                if (!TextUtils.isEmpty(installer) && !TextUtils.equals(installer, StringDecoder.decode(""))) {
                    if (packageManager == null || TextUtils.equals(pkg.packageName, context!!.packageName)) continue

                    val appItem = SecurityAppItem(
                        pkg.applicationInfo.loadLabel(packageManager).toString(),
                        pkg.packageName,
                        context!!.getString(R.string.pn)
                    )
                    results.add(appItem)
                }
            }
        }

        return results
    }

    /**
     * Registers a listener whose callbacks report through stateUpdater and resultsCallback; which
     * callback may dispatch depends on the two shared flags.
     */
    private fun runCloudScan(
        callable: CloudScanClient?,
        context: Context?,
        stateUpdater: ProgressListener?,
        resultsCallback: (List<VirusAppGroup>) -> Unit
    ) {
        callable?.startQuickScan(object : CloudScanListener() {
            override fun onScanStarted() {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                Analytics.report(context, StringDecoder.decode(""))
            }

            // Results are dispatched only when the local pass has not taken over; otherwise they
            // are just logged.
            override fun onScanFinished(appInfoList: MutableList<AppInfo>?) {
                if (isVerboseLogging()) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    Analytics.report(context, StringDecoder.decode(""))
                    dispatchScanResults(appInfoList, context, resultsCallback)
                }
            }

            override fun onScanError(resultValue: Int, message: String?) {
                if (isVerboseLogging()) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + resultValue + StringDecoder.decode("") + message)
                Analytics.reportWithValue(context, StringDecoder.decode(""), resultValue.toString())
                // progress came, so the local pass is skipped: the caller gets the results here
                if (isScanRunning()) {
                    // An error passes null, so collectVirusResults finds no viruses and the
                    // callback still receives the type 2 group.
                    dispatchScanResults(null, context, resultsCallback)
                }
            }

            override fun onScanProgress(
                progress: Int,
                total: Int,
                currentApp: AppInfo?
            ) {
                // After the local pass starts, cloud progress is ignored so the two progress
                // streams do not interleave.
                if (isVerboseLogging()) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    setScanRunning(true)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + progress + StringDecoder.decode("") + total + StringDecoder.decode("") + currentApp?.getAppName())
                    // Integer percent, truncated: progress 5 of total 12 gives 500 / 12 = 41.
                    val percent = progress * 100 / total
                    stateUpdater?.updateProgressInfo(percent, currentApp?.packageName)
                }
            }

            override fun onScanCanceled() {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                Analytics.report(context, StringDecoder.decode(""))
            }
        })
    }

    @JvmStatic
    suspend fun startVirusScan(
        callable: CloudScanClient?,
        context: Context?,
        stateUpdater: ProgressListener?,
        resultsCallback: (List<VirusAppGroup>) -> Unit
    ) {
        SecurityDataManager.scanRunning = false
        SecurityDataManager.verboseLogging = false
        withContext(Dispatchers.IO) {
            val timeout = AppStorage.getScanDelayMillis()
            if (timeout > 0L) {
                startCloudScan(callable, context, stateUpdater, resultsCallback)
            }

            delay(timeout)
            // Progress has already arrived, so the cloud listener owns delivery of the results.
            if (isScanRunning()) {
                return@withContext
            }

            // The cloud scan reported no progress in time: step through the installed packages locally
            Analytics.report(context, StringDecoder.decode(""))
            // Set before the loop so any cloud callback arriving late only logs.
            setVerboseLogging(true)
            val packageList = AppUtils.getUserPackages(context)
            val total = packageList.size
            // Nothing is ever added here, so the local pass always dispatches an empty list.
            val results: MutableList<AppInfo>? = ArrayList()
            if (packageList != null) {
                for ((index, pkg) in packageList.withIndex()) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + index + StringDecoder.decode("") + total + StringDecoder.decode("") + pkg?.applicationInfo?.packageName)
                    withContext(Dispatchers.IO) { delay(200) }

                    // Uses index + 1 so the last step reads 100: with 4 packages the steps are 25,
                    // 50, 75, 100.
                    val progress = (index + 1) * 100 / total
                    stateUpdater?.updateProgressInfo(progress, pkg?.applicationInfo?.packageName)

                    // The callback fires only on the last index, so an empty package list never
                    // invokes resultsCallback.
                    if (index >= total - 1) {
                        Analytics.report(context, StringDecoder.decode(""))
                        dispatchScanResults(results, context, resultsCallback)
                    }
                }
            }
        }
    }

    private fun startCloudScan(
        callback: CloudScanClient?,
        context: Context?,
        listener: ProgressListener?,
        resultsCallback: (List<VirusAppGroup>) -> Unit
    ) {
        runCloudScan(callback, context, listener, resultsCallback)
    }

    private fun dispatchScanResults(
        appInfoList: MutableList<AppInfo>?,
        context: Context?,
        resultsCallback: (List<VirusAppGroup>) -> Unit
    ) {
        collectVirusResults(appInfoList, context, resultsCallback)
    }

    @JvmStatic
    fun buildResults(context: Context?, risks: MutableList<SecurityAppItem>): List<VirusAppGroup> {
        return buildResultsFlagged(context, true, risks)
    }

    @JvmStatic
    fun buildResultsFlagged(
        context: Context?,
        includeVirusFlag: Boolean,
        riskItems: MutableList<SecurityAppItem>
    ): List<VirusAppGroup> {
        // Runs first so that a new time stamp clears dismissals before createRiskResult reads
        // riskKey.
        resetScanFlags()
        val results: MutableList<VirusAppGroup> = ArrayList<VirusAppGroup>()

        val riskGroup = createRiskResult(riskItems)
        if (riskGroup != null) {
            results.add(riskGroup)
        }

        // Example: non-empty risks with riskKey false give [group 0, group 2]; with riskKey true
        // the result is [group 2] alone.
        if (includeVirusFlag) {
            val group = VirusAppGroup(2, null)
            results.add(group)
        }

        return results
    }

    /**
     * Compares the stored stamp with the current time formatted by TIME_FORMAT. When they differ,
     * it stores the new stamp and clears all four dismissal flags. How often that happens depends
     * on the granularity of the format.
     */
    private fun resetScanFlags() {
        if (Preferences.getInstance().getStringOrDefault(checkDateKey, "") != DateUtils.formatNow(DateUtils.TIME_FORMAT)) {
            Preferences.getInstance().setString(checkDateKey, DateUtils.formatNow(DateUtils.TIME_FORMAT))
            Preferences.getInstance().setBoolean(riskKey, false)
            Preferences.getInstance().setBoolean(systemRiskKey, false)
            Preferences.getInstance().setBoolean(adRiskKey, false)
            Preferences.getInstance().setBoolean(frameworkRiskKey, false)
        }
    }

    private fun createRiskResult(risks: MutableList<SecurityAppItem>): VirusAppGroup? {
        // Returns null when the list is empty or group 0 was dismissed, so buildResultsFlagged
        // then omits it.
        if (risks.size > 0 && !Preferences.getInstance().getBooleanOrFalse(riskKey)) {
            return VirusAppGroup(0, risks)
        }
        return null
    }

    /**
     * A null list is treated as empty, and the callback is still invoked exactly once with
     * buildResults.
     */
    private fun collectVirusResults(
        appList: List<AppInfo>?,
        context: Context?,
        resultsCallback: (List<VirusAppGroup>) -> Unit
    ) {
        val virusList = ArrayList<SecurityAppItem>()

        appList?.let { list ->
            for (appInfo in list) {
                Log.d(LOG_TAG, StringDecoder.decode("") + appInfo.score + StringDecoder.decode("") + appInfo.appName)
                // Strictly greater than 5: a score of 6 is reported, a score of 5 is not.
                if (appInfo.score > 5) {
                    Log.d(LOG_TAG, StringDecoder.decode("") + appInfo.virusName)
                    val entry = SecurityAppItem(
                        appInfo.appName,
                        appInfo.packageName,
                        AppUtils.getCategoryLabel(context, appInfo.virusName)
                    )
                    virusList.add(entry)
                }
            }
        }

        resultsCallback.invoke(buildResults(context, virusList))
    }

    @JvmStatic
    fun dismissRiskCategory(context: Context?, issueType: Int) {
        when (issueType) {
            0 -> {
                Analytics.report(context, StringDecoder.decode(""))
                Preferences.getInstance().setBoolean(riskKey, true)
            }

            1 -> {
                Analytics.report(context, StringDecoder.decode(""))
                Preferences.getInstance().setBoolean(systemRiskKey, true)
            }

            3 -> {
                Analytics.report(context, StringDecoder.decode(""))
                Preferences.getInstance().setBoolean(adRiskKey, true)
            }

            4 -> {
                Analytics.report(context, StringDecoder.decode(""))
                Preferences.getInstance().setBoolean(frameworkRiskKey, true)
            }

            else -> {}
        }
    }

    @JvmStatic
    fun isSecureFlagEnabled(context: Context?): Boolean {
        // A missing setting reads as 0; only a positive value counts as enabled.
        return Settings.Secure.getInt(context?.getContentResolver(), StringDecoder.decode(""), 0) > 0
    }

    @JvmStatic
    fun openSettingsForResult(activity: Activity?, resultCode: Int) {
        try {
            val notificationIntent = Intent(StringDecoder.decode(""))
            if (activity != null) {
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, notificationIntent, resultCode)
            }
        } catch (ex: Exception) {
            try {
                // The second attempt targets an explicit component with its own action instead of
                // relying on action resolution alone.
                val cn = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
                val alternateIntent = Intent()
                alternateIntent.setComponent(cn)
                alternateIntent.setAction(StringDecoder.decode(""))
                if (activity != null) {
                    safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, alternateIntent, resultCode)
                }
            } catch (ex2: Exception) {
                try {
                    val fallbackIntent = Intent(StringDecoder.decode(""))
                    if (activity != null) {
                        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, fallbackIntent, resultCode)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    @JvmStatic
    fun safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
        activity: Activity,
        intent: Intent?,
        requestCode: Int
    ) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
