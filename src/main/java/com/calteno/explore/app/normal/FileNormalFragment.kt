/*
 * Shows a storage usage summary plus a set of category entries, and opens a browsing or
 * app-management screen for whichever entry is tapped. initView pads the scroll root and routes
 * every entry click through onItemClick, which maps the view id to a key string and hands it to
 * checkFilePermission. Only after storage access is confirmed does jumpToFunction build an Intent
 * whose target activity and extras depend on that key. Storage figures are refreshed on every
 * onResume and whenever the fragment becomes visible, in coroutines on mainScope, whose children
 * onDestroyView cancels.
 */
package com.calteno.explore.app.normal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.file.discoverer.content.AppSettings
import com.file.discoverer.uinew.BrowseDetailActivity
import com.calteno.explore.app.appmanager.AppManagerActivity
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.BaseFragment
import com.calteno.explore.app.filemanager.activitys.BrowseActivity
import com.calteno.explore.utils.MemoryUtils
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.StoragePermissionHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.HomeHelper

class FileNormalFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(isTool: Boolean): FileNormalFragment {
            val fragment = FileNormalFragment()
            val bundle = Bundle()
            bundle.putBoolean(StringDecoder.decode(""), isTool)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * MainScope runs its coroutines on the main dispatcher, so the view updates inside initData
     * happen on the UI thread.
     */
    private val mainScope = MainScope()
    /**
     * Extra keys under which BrowseDetailActivity receives its title and its type list; both are
     * set in jumpToFunction.
     */
    private var KEY_TITLES = StringDecoder.decode("")
    private var KEY_TYPES = StringDecoder.decode("")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(com.calteno.mobile.file.master.R.layout.ex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the children are cancelled, not the scope, so pending storage queries stop before
        // they touch a destroyed view while the same scope can still launch again if a new view is
        // created.
        mainScope.coroutineContext.cancelChildren()
        HomeHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // initData can run from both onResume and setUserVisibleHint; each run simply rewrites the
        // same three views with fresh figures.
        initData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            initData()
        }
    }


    /**
     * The callback checks hasStorageAccess again instead of relying on isSuccess, so navigation
     * happens only if access is actually held; if it is denied, the tap does nothing.
     */
    private fun checkFilePermission(items: String) {
        StoragePermissionHelper.requestStorageAccess(
            activity,
            object : StoragePermissionHelper.ResultCallback() {
                override fun onResult(isSuccess: Boolean) {
                    super.onResult(isSuccess)
                    if (StoragePermissionHelper.hasStorageAccess(activity)) {
                        jumpToFunction(activity, items)
                    }
                }
            })
    }

    @SuppressLint("")
    private fun initData() {
        // 使用协程异步获取存储信息
        mainScope?.launch {
            // A detached fragment has no activity; the coroutine ends quietly rather than querying
            // storage.
            val activity = this@FileNormalFragment.activity ?: return@launch
            // Index 0 holds the used amount and index 1 the total. The same percent drives both
            // the label and the progress bar, e.g. a percent of 25 shows "25%" and sets progress
            // to 25.
            val usedAndTotal = HomeHelper.getStorage(activity)
            val percent = MemoryUtils.percentOf(usedAndTotal[0], usedAndTotal[1])
            // 更新内存信息
            view!!.findViewById<TextView>(R.id.storage_percent).text = "$percent%"
            // Displays the formatted used amount, a slash, then the formatted total.
            view!!.findViewById<TextView>(R.id.tv_storage_info).text =
                MemoryUtils.formatMemory(usedAndTotal[0]) + "/" + MemoryUtils.formatMemory(
                    usedAndTotal[1]
                )
            // 更新进度条
            view!!.findViewById<ProgressBar>(R.id.storage_progress).progress = percent
        }
    }

    private fun initView() {
        // 适配全面屏，显示内容在状态栏以下
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        // Only the top padding is set, by the status bar height, so content starts below the
        // status bar on full-screen layouts.
        view!!.findViewById<NestedScrollView>(R.id.root_layout)
            .setPadding(0, statusBarHeight, 0, 0)
        // 设置点击事件
        view!!.findViewById<ConstraintLayout>(R.id.linear_browse).setOnClickListener {
            onItemClick(it)
        }
        view!!.findViewById<TextView>(R.id.super_picTxt).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<TextView>(R.id.super_fileDownload).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<TextView>(R.id.super_videoTxt).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<TextView>(R.id.super_audioTxt).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<TextView>(R.id.super_fileDoc).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<ConstraintLayout>(R.id.super_fileApps).setOnClickListener {
            onItemClick(
                it
            )
        }
        view!!.findViewById<TextView>(R.id.files_apps_btn).setOnClickListener {
            onItemClick(
                it
            )
        }
    }

    /**
     * Returns without navigating when there is no activity or it is already finishing, since
     * starting a screen from it would be pointless.
     */
    private fun jumpToFunction(activity: Activity?, items: String) {
        activity ?: return
        if (activity.isFinishing) {
            return
        }
        val intent = Intent()
        //用于在跳转界面获取类型
        intent.putExtra(StringDecoder.decode(""), items)
        // Each branch picks the target class and its extras. If no branch matches, the Intent
        // keeps only the key extra and has no target class.
        when (items) {
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseActivity::class.java)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, AppManagerActivity::class.java)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                // Here the type extra is the single value AppSettings.typeN, while several later
                // branches pass arrays of decoded strings under the same key.
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.mb))
                intent.putExtra(KEY_TYPES, AppSettings.typeN)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.it))
                intent.putExtra(KEY_TYPES, AppSettings.typeM)
                // Two more string arrays of five elements each are attached under their own
                // decoded keys, alongside the title and type.
                intent.putExtra(
                    StringDecoder.decode(""), arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                intent.putExtra(
                    StringDecoder.decode(""), arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.iu))
                intent.putExtra(KEY_TYPES, arrayOf(StringDecoder.decode("")))
            }

            StringDecoder.decode("") -> {
                //analytics打点
                Analytics.report(StringDecoder.decode(""), StringDecoder.decode(""))

                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.iv))
                intent.putExtra(
                    KEY_TYPES, arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            StringDecoder.decode("") -> {
                //analytics打点
                Analytics.report(StringDecoder.decode(""), StringDecoder.decode(""))

                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.iw))
                intent.putExtra(
                    KEY_TYPES, arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(com.calteno.mobile.file.master.R.string.`is`))
                intent.putExtra(
                    KEY_TYPES, arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
        }
        // Runs for every key, including one that matched no branch above.
        activity.startActivity(intent)
    }

    private fun onItemClick(it: View) {
        // Every clickable id maps to one key string, and the else branch gives a fallback key for
        // any other view.
        val items = when (it.id) {
            R.id.files_apps_btn -> {
                StringDecoder.decode("")
            }

            R.id.linear_browse -> {
                StringDecoder.decode("")
            }

            R.id.super_fileDownload -> {
                StringDecoder.decode("")
            }

            R.id.super_picTxt -> {
                StringDecoder.decode("")
            }

            R.id.super_audioTxt -> {
                StringDecoder.decode("")
            }

            R.id.super_fileDoc -> {
                StringDecoder.decode("")
            }

            R.id.super_fileApps -> {
                StringDecoder.decode("")
            }

            R.id.super_videoTxt -> {
                StringDecoder.decode("")
            }

            else -> {
                StringDecoder.decode("")
            }
        }
        // Navigation is never started directly; it always goes through the storage permission
        // check first.
        checkFilePermission(items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 257 are forwarded to StoragePermissionHelper.notifyStatus, so
        // the helper can respond to the outcome of its request; other codes only reach the base
        // class.
        if (requestCode == 257) {
            StoragePermissionHelper.notifyStatus()
        }
    }
}
