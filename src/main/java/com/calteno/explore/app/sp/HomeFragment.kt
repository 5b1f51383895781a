/*
 * Shows a home screen with storage and RAM percentages, a looping Lottie animation and an ad slot,
 * and routes taps on its tiles to other screens. Views are wired in onViewCreated. Each onResume
 * launches a coroutine on a fragment-owned main scope that fills the percentages from HomeHelper,
 * loads an ad and starts the animation. onDestroyView cancels that scope's children and releases
 * HomeHelper. A tap is mapped from view id to a function name in onItemClick, and jumpToFunction
 * picks the target screen or tool from that name.
 */
package com.calteno.explore.app.sp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.android.optimize.go.activity.JMActivity
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.BaseFragment
import com.calteno.explore.app.security.activity.SecurityResultActivity
import com.calteno.explore.utils.StoragePermissionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import unnamed.AdLoader3
import unnamed.HomeHelper
import unnamed.LocalizedStrings
import unnamed.ToolListProvider

class HomeFragment : BaseFragment() {
    /**
     * Nullable in type but always assigned a MainScope in init; the scope lives as long as the
     * fragment, while only its children are cancelled with each view.
     */
    private val mainScope: CoroutineScope?

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }

        // Logs the call, then starts the activity; a null intent is dropped without starting
        // anything.
        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
            activity: Activity,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    init {
        mainScope = MainScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the R class of another package for the layout, and passes false so the inflater
        // does not attach the view to the container itself.
        return inflater.inflate(com.calteno.mobile.file.master.R.layout.ja, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView needs the inflated view, since every lookup in it goes through requireView,
        // which throws when no view exists yet.
        initView()
    }

    /**
     * Gives every tappable view the same handler, which first reports the click to Tracker and
     * then dispatches on the view id; afterwards sets the labels, looking them up as nullable and
     * skipping any that are absent.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_storage_percent)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<TextView>(R.id.tv_storage_tip)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<TextView>(R.id.tv_ram_percent)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<TextView>(R.id.tv_ram_tip)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<TextView>(R.id.tv_status)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.action_jc)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.action_bst)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.action_bs)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<LottieAnimationView>(R.id.main_anim)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.action_security)
            .setOnClickListener { Tracker.onClick(it); this.onItemClick(it) }
        val actionJc = requireView().findViewById<TextView>(R.id.top_icon)
        if (actionJc != null) {
            actionJc.setText(this.getString(StringDecoder.decode("")))
        }
        val jcTitle: TextView? = requireView().findViewById<TextView?>(R.id.tv_storage_tip)
        if (jcTitle != null) {
            jcTitle.setText(this.getString(StringDecoder.decode("")))
        }
        val bstTitle: TextView? = requireView().findViewById<TextView?>(R.id.tv_ram_tip)
        if (bstTitle != null) {
            bstTitle.setText(this.getString(StringDecoder.decode("")))
        }
        val bsTitle: TextView? = requireView().findViewById<TextView?>(R.id.tv_status)
        if (bsTitle != null) {
            // Unlike the other labels, this one is resolved through LocalizedStrings with the host
            // activity.
            bsTitle.setText(
                LocalizedStrings.getLocalizedString(
                    this.getActivity(),
                    StringDecoder.decode("")
                )
            )
        }
        val TextView3: TextView? = requireView().findViewById<TextView?>(R.id.bst_title)
        if (TextView3 != null) {
            TextView3.setText(this.getString(StringDecoder.decode("")))
        }
        val TextView2: TextView? = requireView().findViewById<TextView?>(R.id.jc_title)
        if (TextView2 != null) {
            TextView2.setText(this.getString(StringDecoder.decode("")))
        }
        val TextView1: TextView? = requireView().findViewById<TextView?>(R.id.bs_title)
        if (TextView1 != null) {
            TextView1.setText(this.getString(StringDecoder.decode("")))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen refreshes the percentages, reloads the
        // ad and restarts the animation.
        this.initData()
    }

    @SuppressLint("")
    private fun initData() {
        if (mainScope != null) {
            // MainScope runs on the main dispatcher, so the view updates below happen on the UI
            // thread; the coroutine ends early if no activity is attached.
            mainScope.launch {
                val activity = getActivity() ?: return@launch
                val homeData = HomeHelper.getHomeViewData(activity)
                // 内存
                val ramPercent: TextView = requireView().findViewById<TextView>(R.id.tv_ram_percent)
                // Shown as the raw value plus a percent sign; for example, a memory value of 63
                // becomes "63%".
                ramPercent.setText(homeData.memory.toString() + "%")
                // 存储
                val storagePercent: TextView =
                    requireView().findViewById<TextView>(R.id.tv_storage_percent)
                storagePercent.setText(homeData.storage.toString() + "%")

                // Reads the activity again and loads the ad into ad_container only while one is
                // attached.
                val currentActivity = getActivity()
                if (currentActivity != null) {
                    // 加载广告
                    val adContainer: FrameLayout = requireView().findViewById<FrameLayout>(R.id.ad_container)
                    AdLoader3.loadAd(currentActivity, adContainer)
                }
                this@HomeFragment.initCenterView()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mainScope != null) {
            // Cancels only the children and not the scope itself, so after the view is recreated
            // the next onResume can still launch on the same scope.
            mainScope.coroutineContext.cancelChildren()
        }
        HomeHelper.release()
    }

    /**
     * When the fragment becomes visible, restarts the animation and reloads the ad; requireView
     * here requires the view to exist whenever the hint turns true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.initCenterView()
            val activity = getActivity()
            if (activity != null) {
                val adContainer: FrameLayout = requireView().findViewById<FrameLayout>(R.id.ad_container)
                AdLoader3.loadAd(activity, adContainer)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 257, whatever its resultCode, makes StoragePermissionHelper
        // notify its status.
        if (requestCode == 257) {
            StoragePermissionHelper.notifyStatus()
        }
    }

    private fun initCenterView() {
        // Name of the animation file that fromFileSync reads.
        val load = StringDecoder.decode("")
        val activity = getActivity()
        if (activity != null) {
            val composition =
                LottieComposition.Factory.fromFileSync(activity, load) ?: return
            val lottie: LottieAnimationView? =
                requireView().findViewById<LottieAnimationView?>(R.id.main_anim)
            lottie?.setComposition(composition)
            // A repeat count of -1 makes Lottie loop the animation without end.
            requireView().findViewById<LottieAnimationView?>(R.id.main_anim)?.setRepeatCount(-1)
            requireView().findViewById<LottieAnimationView?>(R.id.main_anim)?.playAnimation()
        }
    }

    private fun onItemClick(v: View) {
        // Several views share one target: the RAM percent and RAM tip go wherever action_bst goes,
        // and the storage views, status label and animation go wherever action_jc goes; ids not
        // listed fall to the else name.
        val function = when (v.getId()) {
            R.id.action_bs -> StringDecoder.decode("")
            R.id.action_bst,
            R.id.tv_ram_percent,
            R.id.tv_ram_tip -> StringDecoder.decode("")
            R.id.action_jc,
            R.id.main_anim,
            R.id.tv_status,
            R.id.tv_storage_percent,
            R.id.tv_storage_tip -> StringDecoder.decode("")
            R.id.action_security -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // getActivity may return null here; jumpToFunction checks for that before using it.
        jumpToFunction(getActivity(), function)
    }

    private fun jumpToFunction(activity: Activity?, functionName: String) {
        // Does nothing when the fragment is detached or the activity is already finishing.
        if (activity == null || activity.isFinishing) {
            return
        }
        val intent = Intent()
        // The extra is set before any branch, so each activity started below receives the chosen
        // function name.
        intent.putExtra(StringDecoder.decode(""), functionName)
        // Compares the name by string equality against each decoded key in order, and the first
        // match wins.
        when (functionName) {
            StringDecoder.decode("") -> {
                intent.setClass(activity, JMActivity::class.java)
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, SecurityResultActivity::class.java)
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
            }

            // These names go to ToolListProvider instead of starting an activity here; it is
            // passed the fragment's current activity rather than the checked parameter.
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> ToolListProvider.getInstance()
                .openTool(this.getActivity(), functionName)

            else -> safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
        }
    }
}
