/*
 * Shows a screen of tool entries in a three-column grid, with header actions for rating, feedback,
 * privacy and settings, and loads a native ad each time the fragment is marked visible and
 * ReferrerTracker allows it. After the view exists, initView pads the layout, wires the header
 * actions through onItemClick, then initRecycleview fills the grid from ToolListProvider. A grid
 * click goes to doWith, which picks a route by the item's tag: open through ToolListProvider, ask
 * for a permission or storage access, show a notification guide, or launch directly. Every direct
 * launch ends in jumpToFunction, which starts the first activity class of the item.
 */
package com.calteno.explore.app.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.calteno.mobile.file.master.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.adapter.FunctionFragAdapter
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity
import com.calteno.explore.app.permission.PermissionUI
import com.calteno.explore.app.permissionguide.NotificationGuideActivity
import com.calteno.explore.app.settings.SettingsActivity
import com.calteno.explore.app.widgets.RateUs
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.NotificationUtils
import com.calteno.explore.utils.ReferrerTracker
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.explore.utils.StoragePermissionHelper
import unnamed.AdLoader3
import unnamed.AppCleanInfo
import unnamed.ToolListProvider

class ToolBoxFragment : Fragment() {
    /**
     * Stays null until initRecycleview runs, and also stays null if the fragment was detached at
     * that point.
     */
    var functionFragAdapter: FunctionFragAdapter? = null
    /**
     * Starts empty and is replaced in initRecycleview; the click listener indexes this same list
     * by adapter position, so it must match what the adapter shows.
     */
    var gridItemList: List<AppCleanInfo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ez, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView, so it has to run here, once the view exists, rather than in
        // onCreateView.
        initView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                // requireView throws if the view is not created yet, and that or any other load
                // failure is swallowed here.
                showNativeAd()
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    private fun initRecycleview() {
        // If the fragment is detached, nothing is set up and the adapter stays null.
        val activity = activity ?: return

        // The flag is read once, so the click listener keeps this value even if ReferrerTracker
        // later answers differently.
        val allowed: Boolean = ReferrerTracker.checkAtDataAllowed()
        gridItemList = ToolListProvider.getInstance().getToolItems(getActivity())
        val manager =
            GridLayoutManager(activity, 3)
        // An item whose position equals AD_POSITION takes all three spans; every other item takes
        // one, so three tools share a row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == AD_POSITION) {
                    3
                } else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        functionFragAdapter = FunctionFragAdapter(activity, gridItemList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = functionFragAdapter
        // A click on AD_POSITION is dropped only while ads are allowed; every other click goes to
        // doWith with the same list.
        functionFragAdapter?.setOnItemClickListener { view, position ->
            if (allowed && position == AD_POSITION) {
                return@setOnItemClickListener
            }
            doWith(gridItemList, position)
        }
    }

    private fun initView() {
        // The status bar height becomes top padding, so the content starts below the status bar.
        val top = StatusBarUtils.getStatusBarHeight(activity)
        requireView().findViewById<LinearLayout>(R.id.root_layout).setPadding(0, top, 0, 0)
        // Each action passes its view to Tracker.onClick first, then to onItemClick, which
        // branches on which view it got.
        requireView().findViewById<TextView>(R.id.action_rate_us).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(R.id.action_feed_back).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(R.id.action_privacy).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(R.id.action_settings).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.action_settings).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        initRecycleview()
    }

    private fun onItemClick(view: View) {
        val activity = activity ?: return
        // Each view is looked up again and compared with the clicked one; the first match wins,
        // and an unmatched view does nothing.
        if (view == requireView().findViewById<TextView>(R.id.action_rate_us)) {
            if (!activity.isFinishing) {
                showRateUs()
            }
        } else if (view == requireView().findViewById<TextView>(R.id.action_feed_back)) {
            handleFeedback()
        } else if (view == requireView().findViewById<TextView>(R.id.action_privacy)) {
            // Any failure to start this intent, such as no activity resolving it, is ignored.
            try {
                val intent = Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
                startActivity(intent)
            } catch (e: Exception) {
                // ignored
            }
        } else if (view == requireView().findViewById<TextView>(R.id.action_settings)) {
            if (!activity.isFinishing) {
                startActivity(Intent(getActivity(), SettingsActivity::class.java))
            }
        }
    }

    private fun doWith(list: List<AppCleanInfo>, index: Int) {
        // index must be inside list; there is no bounds check.
        val activityInfo = list[index]
        val classes = activityInfo.activityClasses
        val tag = activityInfo.tag
        val intent = Intent()
        // The tag travels as an extra, and the same intent is reused by whichever branch runs.
        intent.putExtra(StringDecoder.decode(""), tag)

        // The tag is compared with each decoded constant in order; the first equal branch runs,
        // and anything else is launched directly.
        when (tag) {
            StringDecoder.decode("") -> {
                ToolListProvider.getInstance().openTool(getActivity(), tag)
            }
            StringDecoder.decode("") -> {
                val activity = getActivity()
                // With notifications disabled and an activity present, the guide opens with
                // request code 0 instead of the tool.
                if (!NotificationUtils.isNotificationEnabled(getActivity()) && activity != null) {
                    intent.setClass(activity, NotificationGuideActivity::class.java)
                    startActivityForResult(intent, 0)
                    return
                }

                jumpToFunction(intent, tag, classes)
            }

            StringDecoder.decode("") -> {
                // The callback launches the tool whatever its three arguments report.
                PermissionUI.requestPermissions(getActivity(), listOf(StringDecoder.decode(""))) { _, _, _ ->
                    jumpToFunction(intent, StringDecoder.decode(""), classes)
                }
            }

            StringDecoder.decode("") -> {
                checkFilePermission(intent, tag, classes)
            }
            else -> {
                jumpToFunction(intent, tag, classes)
            }
        }
    }

    private fun checkFilePermission(
        intent: Intent,
        tag: String,
        classes: Array<Class<*>>
    ) {
        StoragePermissionHelper.requestStorageAccess(
            activity,
            object : StoragePermissionHelper.ResultCallback() {
                // The tool is launched whether or not granted is true.
                override fun onResult(granted: Boolean) {
                    super.onResult(granted)
                    jumpToFunction(intent, tag, classes)
                }
            })
    }

    private fun jumpToFunction(intent: Intent, tag: String, classes: Array<Class<*>>) {
        val activity = activity
        if (activity != null) {
            // Launching from a finishing or destroyed activity is skipped; a detached fragment
            // does nothing.
            if (ActivityStateUtils.isActivityFinishingOrDestroyed(activity)) {
                return
            }
            // Only the first class is used, so classes must not be empty.
            intent.setClass(activity, classes[0])
            startActivity(intent)
            activity.overridePendingTransition(R.anim.al, android.R.anim.fade_out)
        }
    }

    private fun showNativeAd() {
        if (!ReferrerTracker.checkAtDataAllowed()) {
            return
        }

        // Uses the same ReferrerTracker gate as the grid; the ad is placed in the ad container
        // view.
        AdLoader3.loadNativeAd(
            activity,
            requireView().findViewById<FrameLayout>(R.id.ad_container),
            StringDecoder.decode(""),
            11,
            null
        )
    }

    fun handleFeedback() {
        // Wraps an intent built from decoded parts in a chooser titled from a string resource;
        // unlike the privacy action, a failure here is not caught.
        val intent = Intent.createChooser(
            Intent(
                StringDecoder.decode(""),
                Uri.fromParts(StringDecoder.decode(""), StringDecoder.decode(""), null)
            ), getString(R.string.gr)
        )
        startActivity(intent)
    }

    fun showRateUs() {
        // The dialog is shown only when the fragment has an activity that is not finishing.
        val activity = activity ?: return
        if (!activity.isFinishing) {
            val fm: FragmentManager = activity.supportFragmentManager
            val rateUs: RateUs = RateUs.newInstance()
            rateUs.show(fm, StringDecoder.decode(""))
        }
    }

    companion object {
        /**
         * Shared by the span lookup and the click guard in initRecycleview.
         */
        const val AD_POSITION = -1
    }
}
