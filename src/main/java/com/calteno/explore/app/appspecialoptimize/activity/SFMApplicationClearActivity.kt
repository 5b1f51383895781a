/*
 * Shows a scan of app-related leftover files in five categories and lets the user clear the cache
 * category. onCreate gates everything on storage access. With access, initData runs a scan and a
 * fixed four-second wait in parallel on IO, then loadFinishRefresh publishes the map into
 * ApplicationClearViewModel's LiveData, whose observer, refreshLayout, fills the summary views.
 * The clean button uses the same pattern with deleteAppClearFileData, which rebuilds the map from
 * the current LiveData value and adds the freed total to mJunkCleanSize for goCleanResult. All
 * coroutines run in mainScope, which onDestroy cancels, and view updates are posted back to it
 * from the IO work.
 */
package com.calteno.explore.app.appspecialoptimize.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.appspecialoptimize.bean.ApplicationClearViewModel
import com.calteno.explore.app.base.ToolBarActivity
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.utils.MemoryUtils
import com.calteno.explore.utils.ReferrerTracker
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.StoragePermissionHelper
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import unnamed.Analytics
import unnamed.ApplicationClearManager
import unnamed.Tracker2
import unnamed.LocalizedStrings

class SFMApplicationClearActivity : ToolBarActivity() {

  /**
   * Running sum of the sizes of cache entries deleted successfully. It is never reset, so repeated
   * cleans in one activity instance add up, and goCleanResult reports it when it is above zero.
   */
  var mJunkCleanSize: Long = 0

  /**
   * Set by the permission callback and consumed once in onResume, which reads it after the
   * self-relaunch brings this activity back to the front.
   */
  private var mStartScan = false
  // the clean has opened the result screen: a refresh that finds nothing left only closes this one
  private var mCleaned = false
  /**
   * Scope on the main dispatcher. Every launch here dies with it in onDestroy, so a pending delay
   * never touches the views of a destroyed activity.
   */
  private val mainScope = MainScope()
  private var mName = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    // Requested before super.onCreate. The matching top padding, equal to the status bar height,
    // is applied in initView.
    setImmersiveStatusBar(true)
    super.onCreate(savedInstanceState)
    setContentView(com.calteno.mobile.file.master.R.layout.av)
    initView()
    // Without access, nothing is scanned here; the decision moves to the permission callback and
    // then to onResume.
    if (!StoragePermissionHelper.hasStorageAccess(this)) {
      StoragePermissionHelper.requestStorageAccess(this,
          object : StoragePermissionHelper.ResultCallback() {
            override fun onResult(granted: Boolean) {
              super.onResult(granted)
              if (StoragePermissionHelper.hasStorageAccess(
                      applicationContext) || (ReferrerTracker.checkAtDataAllowed())) {
                mStartScan = true
                // CLEAR_TOP with SINGLE_TOP targets this same class, so the existing instance is
                // reused rather than stacked. The scan then starts from onResume through
                // mStartScan, not from the callback itself.
                safeStartActivity(this@SFMApplicationClearActivity,
                    Intent(this@SFMApplicationClearActivity,
                        SFMApplicationClearActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
              } else {
                finish()
              }
            }
          })
    } else {
      initData()
    }
    // Runs on every create, whether or not access was granted, with mName already read by
    // initView.
    Tracker2.configure(
        Tracker2.appId,
        mName,
        StringDecoder.decode(""))
  }

  override fun onDestroy() {
    super.onDestroy()
    mainScope.cancel()
    findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only request code 257 is forwarded; other results are left to the superclass.
    if (requestCode == 257) {
      StoragePermissionHelper.notifyStatus()
    }
  }


  override fun onResume() {
    super.onResume()
    if (mStartScan) {
      mStartScan = false
      if (!StoragePermissionHelper.hasStorageAccess(this)) {
        // No access, but checkAtDataAllowed is true: no scan runs, and after four seconds the
        // result screen opens with mJunkCleanSize still 0, so it gets the fallback text from
        // goCleanResult.
        if (ReferrerTracker.checkAtDataAllowed()) {
          mainScope.launch {
            delay(4000)
            goCleanResult()
            finish()
          }
        } else {
          finish()
        }
      } else {
        initData()
      }
    }
  }

  private fun initData() {
    ActivityHelper.instance.record(this, StringDecoder.decode(""))
    // A fresh LiveData drops any value from an earlier scan. The observer below must be attached
    // after this assignment, because observe binds to this instance only.
    ApplicationClearViewModel.applicationClearTotalData = MutableLiveData()
    mainScope.launch(Dispatchers.IO) {
      val animFinish = async {
        defaultAnim()
      }
      val appClearData = async {
        startScan()
      }
      // Awaiting the animation first keeps the loading screen up for at least four seconds, even
      // when the scan finishes sooner. A longer scan holds things until its own await returns.
      if (animFinish.await()) {
        loadFinishRefresh(appClearData.await())
      }
    }

    // Lifecycle-bound observer: a value set while the activity is stopped is delivered when it
    // becomes active again.
    ApplicationClearViewModel.applicationClearTotalData.observe(this) {
      refreshLayout(it)
    }
  }

  private fun initView() {
    intent?.run {
      mName =
          getStringExtra(StringDecoder.decode("")) ?: StringDecoder.decode(
              "")
    }
    // Pads the root below the status bar, because the immersive status bar lets content draw under
    // it.
    findViewById<ViewGroup>(com.calteno.mobile.file.master.R.id.a3u).setPadding(0,
        StatusBarUtils.getStatusBarHeight(this), 0, 0)
    initActionBar(findViewById(R.id.toolbar), mName)
    startLoadingAnim(
        StringDecoder.decode(""),
        getString(com.calteno.mobile.file.master.R.string.pe))
    // Clean button: shows the loading screen again, runs the deletion alongside the same
    // four-second wait, and then refreshes with isDeleteFile set to true.
    findViewById<TextView>(R.id.af_scan_clean).setOnClickListener {
      Tracker.onClick(it)
      startLoadingAnim(StringDecoder.decode(""),
          LocalizedStrings.getLocalizedString(this@SFMApplicationClearActivity, StringDecoder.decode("")))
      mainScope.launch(Dispatchers.IO) {
        val animFinish = async {
          defaultAnim()
        }
        val applicationClearData = async {
          deleteAppClearFileData()
        }
        if (animFinish.await()) {
          loadFinishRefresh(applicationClearData.await(), true)
        }
      }
      Analytics.logEvent(this@SFMApplicationClearActivity, StringDecoder.decode(""),
          StringDecoder.decode(""))
    }
    // The four category rows open detail screens. Residual and apk use the grid activity, log and
    // obb use the long-item one, and goAppClearDetailActivity passes each one the category and
    // mName.
    findViewById<ConstraintLayout>(R.id.af_file_image_ll).setOnClickListener {
      Tracker.onClick(it)
      goAppClearDetailActivity(ApplicationClearManager.residualCategory,
          SFMAppClearDetailGridActivity::class.java)
    }
    findViewById<ConstraintLayout>(R.id.af_file_videos_ll).setOnClickListener {
      Tracker.onClick(it)
      goAppClearDetailActivity(ApplicationClearManager.apkCategory,
          SFMAppClearDetailGridActivity::class.java)
    }
    findViewById<ConstraintLayout>(R.id.af_file_audios_ll).setOnClickListener {
      Tracker.onClick(it)
      goAppClearDetailActivity(ApplicationClearManager.logCategory,
          SFMAppClearDetailLongItemActivity::class.java)
    }
    findViewById<ConstraintLayout>(R.id.af_file_files_ll).setOnClickListener {
      Tracker.onClick(it)
      goAppClearDetailActivity(ApplicationClearManager.obbCategory,
          SFMAppClearDetailLongItemActivity::class.java)
    }
    if (!TextUtils.isEmpty(mName)) {
      Analytics.logEvent(this, StringDecoder.decode(""), mName)
    }
  }

  private suspend fun loadFinishRefresh(applicationClearData: HashMap<String, List<AppClearInfo>>?,
      isDeleteFile: Boolean = false) {
    // After a clean, the result screen opens at once, before the one-second delay, while this
    // activity keeps updating underneath. mCleaned stops refreshLayout from opening it a second
    // time.
    if (isDeleteFile) {
      mCleaned = true
      goCleanResult()
    } else if ((applicationClearData?.size ?: 0) > 0) {
      Analytics.logEvent(this, StringDecoder.decode(""), mName)
    }
    delay(1000)
    // This runs inside IO work, but view changes and LiveData.value must happen on the main
    // thread, so they are posted into mainScope. Setting value triggers refreshLayout through the
    // observer.
    mainScope.launch {
      findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.VISIBLE
      findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE
      ApplicationClearViewModel.applicationClearTotalData.value = applicationClearData
      findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
      setIsScanning(false)
    }
  }

  private fun startLoadingAnim(json: String, textSearch: String) {
    // Loads the composition synchronously from the named file. On null the animation is skipped,
    // but the layouts still switch to the loading state.
    val composition = LottieComposition.Factory.fromFileSync(this, json)
    if (composition != null) {
      findViewById<LottieAnimationView>(R.id.anim_view).setComposition(composition)
      findViewById<LottieAnimationView>(R.id.anim_view).repeatCount =
        ValueAnimator.INFINITE
      findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
    }
    findViewById<RelativeLayout>(R.id.load_layout).visibility = View.VISIBLE
    findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.GONE
    findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.GONE
    findViewById<TextView>(R.id.search_tv).text = textSearch
  }

  private suspend fun defaultAnim(): Boolean {
    // Fixed minimum loading time shared by scan and clean. It always returns true, so the awaits
    // on it always continue.
    delay(4000)
    return true
  }

  /**
   * Wraps the manager's result in a new HashMap holding the same lists, which is the map later
   * published to LiveData.
   */
  private suspend fun startScan(): HashMap<String, List<AppClearInfo>>? {
    // 获取App缓存信息
    return HashMap(ApplicationClearManager.startScan(mName))
  }

  // 删除清理文件
  private suspend fun deleteAppClearFileData(): HashMap<String, List<AppClearInfo>> {
    // Reads the map last published by a scan or a clean. If none has been published yet, the
    // result is an empty map.
    val appClearData = ApplicationClearViewModel.applicationClearTotalData.value
    val data = HashMap<String, List<AppClearInfo>>()
    withContext(Dispatchers.IO) {
      val successList: MutableList<String> = ArrayList()
      val allAppCacheData: MutableList<AppClearInfo> = ArrayList()
      // Deletes cache entries one by one by appName, and only successes add to mJunkCleanSize.
      // Example: if A of size 10 is deleted and B of size 20 fails, mJunkCleanSize grows by 10 and
      // the cache list keeps only B.
      appClearData?.get(ApplicationClearManager.cacheCategory)?.forEach {
        if (ApplicationClearManager.deleteFile(it.appName)) {
          successList.add(it.appName)
          mJunkCleanSize += it.size
        }
      }

      // Other categories are copied unchanged, since nothing in them is deleted here. Filtering is
      // by appName, so any other cache entry that shares a deleted name is dropped too.
      appClearData?.forEach {
        if (!TextUtils.equals(it.key, ApplicationClearManager.cacheCategory)) {
          data[it.key] = it.value
        } else {
          it.value.forEach { appClearInfo ->
            if (!successList.contains(appClearInfo.appName)) {
              allAppCacheData.add(appClearInfo)
            }
          }
          data[it.key] = allAppCacheData
        }
      }

    }
    return data
  }

  private fun refreshLayout(appClearData: HashMap<String, List<AppClearInfo>>) {
    val appCacheInfo =
      ApplicationClearManager.summarizeCategory(ApplicationClearManager.cacheCategory,
          appClearData)!!
    val photosInfo =
      ApplicationClearManager.summarizeCategory(ApplicationClearManager.residualCategory,
          appClearData)!!
    val videosInfo =
      ApplicationClearManager.summarizeCategory(ApplicationClearManager.apkCategory,
          appClearData)!!
    val audiosInfo =
      ApplicationClearManager.summarizeCategory(ApplicationClearManager.logCategory,
          appClearData)!!
    val filesInfo =
      ApplicationClearManager.summarizeCategory(ApplicationClearManager.obbCategory,
          appClearData)!!
    // totalSize sums getLastUsedTime() of the five summaries and is shown as memory. Example:
    // cache 300, residual 100, apk 0, log 50 and obb 0 give a totalSize of 450 and a workSize of
    // 150.
    val totalSize =
      appCacheInfo.getLastUsedTime() + photosInfo.getLastUsedTime() + videosInfo.getLastUsedTime() +
          audiosInfo.getLastUsedTime() + filesInfo.getLastUsedTime()
    findViewById<TextView>(R.id.memory_des).text =
      Html.fromHtml(getString(com.calteno.mobile.file.master.R.string.j4,
          MemoryUtils.formatMemory(totalSize)))
    // workSize leaves out the cache category, which has its own row and clean button.
    val workSize = totalSize - appCacheInfo.getLastUsedTime()
    findViewById<TextView>(R.id.af_scan_label).text =
        LocalizedStrings.getLocalizedString(this, StringDecoder.decode(""))
    findViewById<TextView>(R.id.af_scan_free_up_size).text = MemoryUtils.formatMemory(workSize)
    findViewById<TextView>(R.id.af_cache_items).text =
        String.format(getString(com.calteno.mobile.file.master.R.string.jn),
            appCacheInfo.getCount()) +
            StringDecoder.decode("") + MemoryUtils.formatMemory(
            appCacheInfo.getLastUsedTime())
    findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE

    // Nothing is left, so the screen closes. After a clean the result screen is already open;
    // otherwise it is opened here first.
    if (totalSize <= 0L) {
      if (!mCleaned) goCleanResult()
      finish()
    } else {
      findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.VISIBLE
      // Rows are hidden at zero or below and nothing here sets them back to VISIBLE. With the
      // example above, the apk and obb rows hide while af_work_scan stays.
      if (appCacheInfo.getLastUsedTime() <= 0L) {
        findViewById<LinearLayout>(R.id.af_cache_files_ll).visibility = View.GONE
      }
      if (workSize <= 0L) {
        findViewById<ConstraintLayout>(R.id.af_work_scan).visibility = View.GONE
      } else {
        if (photosInfo.getLastUsedTime() <= 0L) {
          findViewById<ConstraintLayout>(R.id.af_file_image_ll).visibility = View.GONE
        }
        if (videosInfo.getLastUsedTime() <= 0L) {
          findViewById<ConstraintLayout>(R.id.af_file_videos_ll).visibility = View.GONE
        }
        if (audiosInfo.getLastUsedTime() <= 0L) {
          findViewById<ConstraintLayout>(R.id.af_file_audios_ll).visibility = View.GONE
        }
        if (filesInfo.getLastUsedTime() <= 0L) {
          findViewById<ConstraintLayout>(R.id.af_file_files_ll).visibility = View.GONE
        }
      }
      findViewById<TextView>(R.id.junk_size).text =
          MemoryUtils.formatMemory(appCacheInfo.getLastUsedTime())
      findViewById<TextView>(R.id.af_image_sum).text =
          String.format(getString(com.calteno.mobile.file.master.R.string.jn), photosInfo.getCount())
      findViewById<TextView>(R.id.af_image_size).text =
          MemoryUtils.formatMemory(photosInfo.getLastUsedTime())
      findViewById<TextView>(R.id.af_video_sum).text =
          String.format(getString(com.calteno.mobile.file.master.R.string.jn), videosInfo.getCount())
      findViewById<TextView>(R.id.af_video_size).text =
          MemoryUtils.formatMemory(videosInfo.getLastUsedTime())
      findViewById<TextView>(R.id.af_audio_sum).text =
          String.format(getString(com.calteno.mobile.file.master.R.string.jn), audiosInfo.getCount())
      findViewById<TextView>(R.id.af_audio_size).text =
          MemoryUtils.formatMemory(audiosInfo.getLastUsedTime())
      findViewById<TextView>(R.id.af_file_sum).text =
          String.format(getString(com.calteno.mobile.file.master.R.string.jn), filesInfo.getCount())
      findViewById<TextView>(R.id.af_file_size).text =
          MemoryUtils.formatMemory(filesInfo.getLastUsedTime())
    }
  }

  private fun goAppClearDetailActivity(title: String, clazz: Class<*>) {
    val intent = Intent(this, clazz)
    // The category goes into the intent with ApplicationClearManager.defaultPath as its key.
    intent.putExtra(ApplicationClearManager.defaultPath, title)
    intent.putExtra(StringDecoder.decode(""), mName)
    safeStartActivity(this, intent)
  }

  private fun goCleanResult() {
    val intent = Intent(this, CRltActivity::class.java)
    // Example: after freeing 10, the formatted size is sent. With 0, including the no-access path,
    // the string fm is sent instead.
    if (mJunkCleanSize > 0L) {
      intent.putExtra(StringDecoder.decode(""),
          MemoryUtils.formatMemory(mJunkCleanSize))
    } else {
      intent.putExtra(StringDecoder.decode(""),
          getString(com.calteno.mobile.file.master.R.string.fm))
    }
    intent.putExtra(StringDecoder.decode(""), mName)
    safeStartActivity(this, intent)
  }

  companion object {
    // Logs the call and starts the activity only when an intent is given
    @JvmStatic
    fun safeStartActivity(activity: Activity, intent: Intent?) {
      // Logs before the null check, so a null intent is still logged.
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      activity.startActivity(intent)
    }
  }
}
