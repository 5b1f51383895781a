/*
 * Builds the drawer's vertical tool list and opens the matching screen when an entry is tapped.
 * Entries come from ToolListProvider, with one more appended at the end, and go to a
 * DrawerListAdapter. A tap runs doWith, which uses the entry's key to pick a path: a notification
 * guide, an intent built from a URI, or a storage or other permission request. Any of these paths
 * may end in jumpToFunction, which starts the entry's first activity class. About a second after
 * each tap, the listener set through setDrawerLayoutListener gets onComplete.
 */
package com.calteno.explore.app.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.adapter.DrawerListAdapter
import com.calteno.explore.app.appmanager.AppManagerActivity
import com.calteno.explore.app.permission.PermissionUI
import com.calteno.explore.app.permissionguide.NotificationGuideActivity
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.NotificationUtils
import com.calteno.explore.utils.StoragePermissionHelper
import com.calteno.mobile.file.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppCleanInfo
import unnamed.ToolListProvider

class DrawerListFragment : Fragment() {

    /**
     * Optional; if no listener is set, the call after a tap is skipped.
     */
    private var mDrawerLayoutListener: DrawerLayoutListener? = null

    fun setDrawerLayoutListener(listener: DrawerLayoutListener) {
        this.mDrawerLayoutListener = listener
    }

    interface DrawerLayoutListener {
        fun onComplete()
    }

    /**
     * Cancelled in onDestroy, so a tap whose one-second wait is still running never reaches
     * onComplete.
     */
    private val mainScope = MainScope()

    /**
     * Shared by the adapter and the click handler; adapter positions index into this list.
     */
    private var gridItemList: MutableList<AppCleanInfo> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ew, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRecycleView() {
        // With no attached activity, the list stays empty and the RecyclerView gets no adapter.
        val activity = activity ?: return
        gridItemList =
            ToolListProvider.getInstance().getToolItems(activity)

        // The extra entry is added after the provider's items, so it is always the last row.
        gridItemList =
            addPrivacyPolicyItem(gridItemList);

        // Runs from onViewCreated, so the view exists; the !! would throw if the layout lacked
        // this id.
        view?.findViewById<RecyclerView>(com.calteno.explore.R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        drawerListAdapter = DrawerListAdapter(activity, gridItemList)
        view?.findViewById<RecyclerView>(com.calteno.explore.R.id.recyclerView)!!.adapter = drawerListAdapter
        drawerListAdapter?.setOnItemClickListener { _, position ->
            mainScope.launch {
                doWith(gridItemList, position)
                // Give the opened screen a moment before notifying the drawer
                withContext(Dispatchers.Default) {
                    // The wait runs on Default, and the coroutine then resumes on the main thread
                    // before calling the listener.
                    delay(1000)
                }
                mDrawerLayoutListener?.onComplete()
            }
        }
    }

    private fun initView() {
        initRecycleView()
    }

    private fun doWith(gridItemList: List<AppCleanInfo>, position: Int) {
        // Throws if the position falls outside the list.
        val gridItemEntity = gridItemList[position]
        val cls = gridItemEntity.activities
        val key = gridItemEntity.key
        val intent = Intent()
        // Every intent carries the key as an extra, whichever branch launches it.
        intent.putExtra(StringDecoder.decode(""), key)
        // Handled branches return early. Unmatched keys fall through to jumpToFunction with the
        // original key, as does the first branch when notifications are already enabled.
        when (key) {
            StringDecoder.decode("") -> {
                run {
                    if (!NotificationUtils.isNotificationEnabled(activity)) {
                        activity?.let {
                            intent.setClass(it, NotificationGuideActivity::class.java)
                            startActivityForResult(intent, 0)
                            return
                        }
                    }
                }
            }

            StringDecoder.decode("") -> {
                run {
                    // This branch ignores the entry's classes and opens the URI with the given
                    // action.
                    val data = Uri.parse(StringDecoder.decode(""))
                    val intent = Intent(StringDecoder.decode(""), data)
                    startActivity(intent)
                    return
                }
            }

            StringDecoder.decode("") -> {
                run {
                    // The launch waits until the storage callback fires.
                    checkFilePermission(intent, key, cls)
                    return
                }
            }

            StringDecoder.decode("") -> {
                run {
                    // The callback ignores its arguments, so the screen opens with a separate key
                    // whatever the permission outcome.
                    PermissionUI.requestPermissions(activity, listOf(StringDecoder.decode(""))) { _, _, _->
                        jumpToFunction(intent, StringDecoder.decode(""), cls)
                    }
                    return
                }
            }
        }
        jumpToFunction(intent, key, cls)

    }

    private var drawerListAdapter: DrawerListAdapter? = null

    private fun checkFilePermission(
        intent: Intent, key: String, cls: Array<out Class<*>>
    ) {
        StoragePermissionHelper.requestStorageAccess(activity, object :
            StoragePermissionHelper.ResultCallback() {
            override fun onResult(success: Boolean) {
                super.onResult(success)
                // The success flag is not checked, so the screen opens even if access was refused.
                jumpToFunction(intent, key, cls)
            }
        })
    }

    private fun jumpToFunction(
        intent: Intent, key: String, cls: Array<out Class<*>>
    ) {
        var subFunctionIntent = intent
        val activity = activity ?: return
        // Stops the launch when the host activity is gone, since the permission callbacks can
        // arrive late.
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        // Only the first class is used; an empty array would throw here.
        subFunctionIntent.setClass(activity, cls[0])

        startActivity(subFunctionIntent)

        // Pairs a custom enter animation with the system fade-out for the drawer's screen.
        activity.overridePendingTransition(R.anim.al, android.R.anim.fade_out)
    }

    /**
     * The entry targets AppManagerActivity and mutates the list it is given, returning that same
     * list.
     */
    private fun addPrivacyPolicyItem(gridItemList: MutableList<AppCleanInfo>):MutableList<AppCleanInfo> {
        gridItemList.add(
            AppCleanInfo(
                StringDecoder.decode(""), getString(
                    R.string.q3
                ), R.drawable.p7, arrayOf<Class<*>>(AppManagerActivity::class.java)
            )
        )
        return gridItemList

    }
}
