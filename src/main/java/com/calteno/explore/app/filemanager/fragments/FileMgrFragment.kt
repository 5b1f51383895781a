/*
 * Drives a fragment that shows storage usage, up to four recent media thumbnails, a set of
 * shortcut views and, optionally, a side drawer. Lifecycle callbacks call initData, which runs on
 * a main-thread coroutine scope that survives view recreation. A shortcut click maps the view to a
 * key in onItemClick, then asks for storage access, then jumpToFunction builds and starts an
 * Intent for that key. The drawer is wired only when the factory argument asks for it, and the
 * view getters work only while a view exists.
 */
package com.calteno.explore.app.filemanager.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.file.discoverer.content.AppSettings
import com.file.discoverer.content.ZFileBean
import com.file.discoverer.uinew.BrowseDetailActivity
import com.calteno.explore.app.appmanager.AppManagerActivity
import com.file.discoverer.util.ImageLoader
import com.calteno.mobile.file.master.R
import com.calteno.explore.app.base.BaseFragment
import com.calteno.explore.app.filemanager.activitys.BrowseActivity
import com.calteno.explore.app.widgets.StorageProgressBar
import com.calteno.explore.app.settings.SettingsActivity
import com.calteno.explore.app.widgets.RateUs
import com.calteno.explore.utils.ReferrerTracker
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.StoragePermissionHelper
import com.calteno.explore.utils.MemoryUtils
import com.calteno.explore.StringDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import unnamed.AdLoader3
import unnamed.Analytics
import unnamed.FileLoader
import unnamed.HomeHelper

class FileMgrFragment : BaseFragment() {

    /**
     * Created once per fragment instance. onDestroyView cancels only its children, so the scope
     * stays active and a recreated view can still launch work on it.
     */
    private val mainScope = MainScope()
    /**
     * Used as extra keys for the title and the type array in every BrowseDetailActivity branch of
     * jumpToFunction.
     */
    private var KEY_TYPES: String = StringDecoder.decode("")
    private var KEY_TITLES: String = StringDecoder.decode("")

    // The views of layout f3, found by their ids
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)
    /**
     * Each getter below calls find every time it is read, so each read repeats the findViewById
     * lookup. requireView throws IllegalStateException before onCreateView returns or after
     * onDestroyView.
     */
    private val ads_container get() = find<ViewGroup>(R.id.ads_container)
    private val storage_percent get() = find<TextView>(R.id.storage_percent)
    private val storage_progress get() = find<StorageProgressBar>(R.id.storage_progress)
    private val tv_storage_info get() = find<TextView>(R.id.tv_storage_info)
    private val files_recent_file_iv1 get() = find<ImageView>(R.id.files_recent_file_iv1)
    private val files_recent_file_iv2 get() = find<ImageView>(R.id.files_recent_file_iv2)
    private val files_recent_file_iv3 get() = find<ImageView>(R.id.files_recent_file_iv3)
    private val files_recent_file_iv4 get() = find<ImageView>(R.id.files_recent_file_iv4)
    private val files_recent_file_layout get() = find<View>(R.id.files_recent_file_layout)
    private val root_layout get() = find<View>(R.id.root_layout)
    private val linear_browse get() = find<View>(R.id.linear_browse)
    private val super_picTxt get() = find<View>(R.id.super_picTxt)
    private val super_fileDownload get() = find<View>(R.id.super_fileDownload)
    private val super_videoTxt get() = find<View>(R.id.super_videoTxt)
    private val super_audioTxt get() = find<View>(R.id.super_audioTxt)
    private val super_fileDoc get() = find<View>(R.id.super_fileDoc)
    private val super_fileApps get() = find<View>(R.id.super_fileApps)
    private val linear_drawer get() = find<View>(R.id.linear_drawer)
    private val drawerImg get() = find<View>(R.id.drawerImg)
    private val drawerLayout get() = find<DrawerLayout>(R.id.drawerLayout)
    private val action_rate_us get() = find<View>(R.id.action_rate_us)
    private val action_privacy get() = find<View>(R.id.action_privacy)
    private val action_feed_back get() = find<View>(R.id.action_feed_back)
    private val action_settings get() = find<View>(R.id.action_settings)

    companion object {
        @JvmStatic
        fun newInstance(showDrawer: Boolean): FileMgrFragment {
            val fragment = FileMgrFragment()
            val bundle = Bundle()
            // initView reads this flag back with the same decoded key. If arguments are missing,
            // the drawer stays hidden.
            bundle.putBoolean(StringDecoder.decode(""), showDrawer)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results for request code 257 are passed on to StoragePermissionHelper; every other
        // result is ignored here.
        if (requestCode == 257) {
            StoragePermissionHelper.notifyStatus()
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.f3, viewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending initData coroutines so they cannot touch the view getters after the view
        // is gone.
        mainScope.coroutineContext.cancelChildren()
        HomeHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // Passing true skips the ad load, so returning to the screen refreshes only the thumbnails
        // and the storage figures.
        initData(true)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This is the only caller that passes false, so the ad can load only on a visibility
            // change.
            initData(false)
        }
    }

    /**
     * Launches on the main dispatcher, so the view updates inside run on the UI thread. If the
     * fragment has no activity, the coroutine returns before touching any view.
     */
    @SuppressLint("")
    private fun initData(fromResume: Boolean) {
        mainScope.launch {
            val context = activity ?: return@launch
            // Both conditions are needed: the tracker must allow it and the call must not come
            // from onResume.
            if (ReferrerTracker.checkAtDataAllowed() && !fromResume) {
                AdLoader3.loadAd(context, ads_container)
            }
            showRecentMediaFiles()
            // [0] and [1] are the two storage sizes shown as a percentage and as text
            var storageSizes = HomeHelper.getStorage(context)
            // The progress bar's maximum is fixed at 100, so this value is treated as a 0 to 100
            // figure and shown with a percent sign.
            val percentOf = MemoryUtils.percentOf(storageSizes[0], storageSizes[1])
            storage_percent.text = "$percentOf%"
            storage_progress.setMaxNum(100.0f)
            // Passes the percent label to the bar, and setProgress is then called with that same
            // figure and 0.
            storage_progress.setTextView(storage_percent)
            storage_progress.setProgress(percentOf, 0)
            tv_storage_info.text = Html.fromHtml(
                getString(
                    R.string.qk,
                    MemoryUtils.formatMemory(storageSizes[0]),
                    MemoryUtils.formatMemory(storageSizes[1])
                )
            )
        }
    }

    /**
     * Requests as many files as there are image views, four, of the types in
     * AppSettings.recentMediaTypes, and fills the views from the callback.
     */
    private fun showRecentMediaFiles() {
        val arrayList =
            arrayListOf(files_recent_file_iv1, files_recent_file_iv2, files_recent_file_iv3, files_recent_file_iv4)
        FileLoader.loadFiles(
            context,
            AppSettings.recentMediaTypes,
            arrayList.size
        ) { it ->
            try {
                // Each file index is paired with the image view at the same index. With two files,
                // iv1 and iv2 become visible and load those paths. iv3 and iv4 keep their earlier
                // visibility, because only the empty case hides views.
                if(it!=null&&it.size>0){
                    it?.forEachIndexed { index, it2 ->
                        val bean = it2 as ZFileBean?
                        val imageView = arrayList[index]
                        imageView.visibility = View.VISIBLE
                        // The bean cast is nullable, so a null entry passes a null path to
                        // ImageLoader and still leaves its view visible.
                        ImageLoader.loadImage(bean?.filePath, imageView)
                    }
                }else{
                    // A null or empty result hides all four thumbnails.
                    arrayList.forEach { it2 ->
                        it2.visibility = View.GONE
                    }
                }
            }catch (e:Exception){
                // Any exception in the callback is printed and not rethrown. Views already updated
                // before the failure keep their new state.
                e.printStackTrace()
            }

        }

    }

    fun showRateUs() {
        val fragmentActivity = activity
        if(fragmentActivity!=null){
            if(!fragmentActivity.isFinishing){
                // Skipped when the fragment is detached or the activity is finishing, so the
                // dialog is never shown on a closing activity.
                RateUs.newInstance().show(fragmentActivity.supportFragmentManager, StringDecoder.decode(""))
            }
        }
    }

    fun handleFeedback() {
        // Wraps the Intent in a chooser titled with R.string.gr. The Uri is built from a scheme
        // and a scheme-specific part with no fragment.
        startActivity(
            Intent.createChooser(
                Intent(
                    StringDecoder.decode(""),
                    Uri.fromParts(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null
                    )
                ),
                getString(R.string.gr)
            )
        )
    }

    private fun initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        root_layout.setPadding( 0, statusBarHeight, 0, 0)
        // Every listener forwards to onItemClick, which tells the sources apart by view id.
        linear_browse.setOnClickListener {
            onItemClick(it)
        }
        super_picTxt.setOnClickListener {
            onItemClick(it)
        }
        super_fileDownload.setOnClickListener {
            onItemClick(it)
        }
        super_videoTxt.setOnClickListener {
            onItemClick(it)
        }
        super_audioTxt.setOnClickListener {
            onItemClick(it)
        }
        super_fileDoc.setOnClickListener {
            onItemClick(it)
        }
        super_fileApps.setOnClickListener {
            onItemClick(it)
        }
        files_recent_file_iv1.setOnClickListener {
            onItemClick(it)
        }
        files_recent_file_iv2.setOnClickListener {
            onItemClick(it)
        }
        files_recent_file_layout.setOnClickListener {
            onItemClick(it)
        }

        var showDrawer = false
        // The arguments null check comes first because requireArguments throws when there are
        // none.
        if (arguments != null && requireArguments().getBoolean(StringDecoder.decode(""))) {
            showDrawer = true
        }
        if (showDrawer) {
            linear_drawer.visibility = View.VISIBLE
            drawerImg.visibility = View.VISIBLE
            drawerImg.setOnClickListener {
                onDrawerClick(it)
            }
            initDrawerLayout()
        } else {
            drawerImg.visibility = View.GONE
            // Locking the drawer closed stops a swipe from opening a drawer whose items were never
            // wired.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

    }

    private fun onDrawerClick(view: View?) {
        // Opens the drawer only for the drawer image; any other view is ignored.
        if (view?.id == R.id.drawerImg) {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    private fun onItemClick(view: View) {
        val id = view.id
        // Each listed view id maps to its own key. Any other id falls to the else key.
        val str2 = when (id) {
            R.id.super_audioTxt -> StringDecoder.decode("")
            R.id.super_fileApps -> StringDecoder.decode("")
            R.id.super_fileDoc -> StringDecoder.decode("")
            R.id.super_fileDownload -> StringDecoder.decode("")
            R.id.super_picTxt -> StringDecoder.decode("")
            R.id.super_videoTxt -> StringDecoder.decode("")
            R.id.files_recent_file_layout -> StringDecoder.decode("")
            R.id.files_recent_file_iv1 -> StringDecoder.decode("")
            R.id.files_recent_file_iv2 -> StringDecoder.decode("")
            R.id.linear_browse -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Navigation always goes through the permission step, even when access is already granted.
        checkFilePermission(str2)
    }

    private fun checkFilePermission(file: String) {
        StoragePermissionHelper.requestStorageAccess(
            activity,
            object :
                StoragePermissionHelper.ResultCallback() {
                override fun onResult(granted: Boolean) {
                    super.onResult(granted)
                    // Access is checked again here instead of trusting granted. The activity
                    // property is read when the callback runs, so if the fragment has been
                    // detached by then, jumpToFunction receives null and returns.
                    if (StoragePermissionHelper.hasStorageAccess(activity)) {
                        jumpToFunction(activity,  file)
                    }
                }
            })
    }

    private fun initDrawerLayout() {
        // All four drawer items share onNaviItemClick, which matches the clicked view against
        // these same getters.
        action_rate_us.setOnClickListener{
            onNaviItemClick(it)
        }
        action_privacy.setOnClickListener {
            onNaviItemClick(it)
        }
        action_feed_back.setOnClickListener {
            onNaviItemClick(it)
        }
        action_settings.setOnClickListener {
            onNaviItemClick(it)
        }
    }
    private fun onNaviItemClick(view: View?) {
        val fragmentActivity = activity
        if (fragmentActivity != null) {

            // The branches compare the clicked view with a fresh lookup of each item. Lookups by
            // the same id in the same view return the same object, so the matching item's branch
            // runs.
            when (view) {
                action_rate_us -> {
                    if (!fragmentActivity.isFinishing) {
                        showRateUs()
                    }
                }
                action_feed_back -> handleFeedback()
                // An exception from startActivity, such as when no app handles the Intent, is
                // caught and dropped, so the click does nothing visible.
                action_privacy -> try {
                    startActivity(Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode(""))))
                } catch (e: Exception){

                }
                action_settings -> {
                    if (!fragmentActivity.isFinishing) {
                        startActivity(Intent(activity, SettingsActivity::class.java))
                    }
                }
            }
            // Closes the drawer after any item is handled, including a view that matched no
            // branch.
            val layout: DrawerLayout? = drawerLayout
            layout?.closeDrawers()
        }
    }

    private fun jumpToFunction(activity: Activity?, file: String) {
        // Returns when the fragment was detached or the activity is finishing, so no Intent is
        // built or started for a closing screen.
        if (activity == null || activity.isFinishing) {
            return
        }
        val intent = Intent()
        // The key itself always travels as an extra, whatever class the when below picks.
        intent.putExtra(StringDecoder.decode(""), file)
        // Each branch sets the target class. BrowseDetailActivity branches also add a title string
        // and a type array under KEY_TITLES and KEY_TYPES.
        when (file) {
            StringDecoder.decode("") -> {
                intent.setClass(activity, AppManagerActivity::class.java)
            }
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseActivity::class.java)
            }
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(
                    KEY_TITLES,
                    getString(R.string.`is`)
                )
                intent.putExtra(
                    KEY_TYPES,
                    arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(R.string.iu))
                intent.putExtra(KEY_TYPES, arrayOf(StringDecoder.decode("")))
            }
            // This branch and the next log an Analytics event before building the Intent; the
            // other branches log nothing.
            StringDecoder.decode("") -> {
                Analytics.logEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(
                    KEY_TITLES,
                    getString(R.string.iv)
                )
                intent.putExtra(
                    KEY_TYPES,
                    arrayOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            StringDecoder.decode("") -> {
                Analytics.logEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(
                    KEY_TITLES,
                    getString(R.string.iw)
                )
                intent.putExtra(
                    KEY_TYPES,
                    arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(R.string.mb))
                // Uses the same type list as the thumbnails in showRecentMediaFiles, so this
                // screen covers those same media types.
                intent.putExtra(KEY_TYPES, AppSettings.recentMediaTypes)
            }
            // On top of the title and the filtered types, this branch adds two more five-element
            // string arrays under their own decoded keys.
            StringDecoder.decode("") -> {
                intent.setClass(activity, BrowseDetailActivity::class.java)
                intent.putExtra(KEY_TITLES, getString(R.string.it))
                intent.putExtra(KEY_TYPES, AppSettings.filteredTypes)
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
        }

        // Started from the activity passed in, not from the fragment, so this call does not depend
        // on the fragment still being attached.
        activity.startActivity(intent)
    }
}
