/*
 * Sets up a settings screen with four tappable rows, and each tap is recorded with a tracker
 * before going to one dispatcher. onViewCreated calls initView only after onCreateView has
 * inflated the layout, because initView and every click lookup depend on requireView. The
 * dispatcher compares the tapped view with fresh lookups of each row's id. Depending on the row,
 * it shows a rating dialog, sends feedback through a chooser, opens an intent built from decoded
 * strings, or launches SettingsActivity. All launches go through the companion's
 * startFragmentActivity.
 */
package com.calteno.explore.app.normal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R as ExploreR
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.settings.SettingsActivity
import com.calteno.explore.app.widgets.RateUs
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.mobile.file.master.R

class SettingNormalFragment : Fragment() {

    private fun initView() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        val rootLayout = requireView().findViewById<NestedScrollView>(ExploreR.id.root_layout)
        // Top padding equal to the status bar height keeps the scroll content out from under the
        // status bar, and the side and bottom padding are set to zero.
        rootLayout.setPadding(0, statusBarHeight, 0, 0)

        requireView().findViewById<TextView>(ExploreR.id.action_rate_us).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(ExploreR.id.action_feed_back).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(ExploreR.id.action_privacy).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
        requireView().findViewById<TextView>(ExploreR.id.action_settings).setOnClickListener { Tracker.onClick(it); onItemClick(it) }
    }

    private fun onItemClick(v: View) {
        // Returns early once the fragment is detached, because activity is then null and no dialog
        // or launch can be shown.
        val activity = activity ?: return
        // Matching is by identity, so the clicked view must be the same object that findViewById
        // returns for that id. A view that matches none of the branches does nothing.
        when(v) {
            requireView().findViewById<TextView>(ExploreR.id.action_rate_us) -> {
                if (!activity.isFinishing) {
                    showRateUs()
                }
            }
            requireView().findViewById<TextView>(ExploreR.id.action_feed_back) -> {
                handleFeedback()
            }
            requireView().findViewById<TextView>(ExploreR.id.action_privacy) -> {
                // Any exception while building or starting this intent is caught and ignored, so
                // the tap then has no visible effect.
                try {
                    startFragmentActivity(this, Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode(""))))
                } catch (_: Exception) {

                }
            }
            requireView().findViewById<TextView>(ExploreR.id.action_settings) -> {
                if (!activity.isFinishing) {
                    startFragmentActivity(this, Intent(getActivity(), SettingsActivity::class.java))
                }
            }
        }
    }

    fun handleFeedback() {
        // The inner intent's action and URI parts all come from the decoder. It is wrapped in a
        // chooser titled by a string resource, so the user picks which app handles it.
        val selectorIntent = Intent(StringDecoder.decode(""))
        selectorIntent.data = Uri.fromParts(StringDecoder.decode(""), StringDecoder.decode(""), null)
        val chooserIntent = Intent.createChooser(selectorIntent, getString(R.string.gr))
        startFragmentActivity(this, chooserIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun showRateUs() {
        // Copied into a local so the null check, the isFinishing check and supportFragmentManager
        // all use the same instance.
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            val fm = activity.supportFragmentManager
            RateUs.newInstance().show(fm, StringDecoder.decode(""))
        }
    }

    companion object {
        // Logs the call and skips a null intent before starting the activity
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
