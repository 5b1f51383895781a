/*
 * Runs a result screen that plays a check-mark Lottie animation, then either goes through an ad
 * step or shows the result text straight away with an animated layout change, and offers one
 * recommended next function. onCreate calls initData first, which reads the mode and result text
 * from the intent and sets mCurrentFunction. It then calls initView, which inflates the layout,
 * starts an ad load and, through refreshView, fills in the recommendation card. onStart plays the
 * animation, and its end listener picks the ad path or the reveal path based on the shared
 * mAdShowing flag. Back and close presses both go through onBackPressed, which hands navigation to
 * FunctionRecommendUtil.
 */
package com.calteno.explore.app.sp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.BaseActivity
import com.calteno.explore.app.widget.AutoRippleRelativeLayout
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.BackgroundUtils
import unnamed.DeviceUtils2
import com.calteno.explore.utils.StatusBarUtils
import com.calteno.mobile.file.master.R as MasterR

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ActivityHelper
import unnamed.AdLoader3
import unnamed.Analytics
import unnamed.Preferences
import unnamed.ConfigManager
import unnamed.Tracker2
import unnamed.FadeHelper
import unnamed.RemoteConfig

class ClResultActivityForGuide : BaseActivity() {
    /**
     * Main-thread scope used by refreshView and showResultInfoWithAnimation. It is cancelled in
     * onDestroy so that pending launches, such as the 10 ms delay, do not touch views after the
     * activity is destroyed.
     */
    private val mainScope: CoroutineScope? = MainScope()
    /**
     * Only showAdsAndEnd sets this to true. onStart replays the animation when the user returns to
     * the screen, and this flag makes that second animation end skip the ad path and go straight
     * to the reveal.
     */
    private var mAdShowing = false

    /**
     * Mode read from the intent, defaulting to 0 when the extra is absent. It picks how mJCInfo is
     * built and is also passed to selectFunctionAt.
     */
    private var mClMode = 0
    /**
     * Text shown in scan_result at reveal time. It stays null for modes outside 0–6, and for modes
     * 1–3 when their extra is missing.
     */
    private var mJCInfo: String? = null

    /**
     * Passed to pickRandomRecommendation. It stays empty for modes outside 0–6.
     */
    private var mCurrentFunction = ""

    private fun initData() {
        // With a null intent the whole mode switch is skipped, but the counter, tracker and
        // function selection below still run.
        intent?.let { intent ->
            // Get mode parameter // 获取 mode 参数
            mClMode = intent.getIntExtra(StringDecoder.decode(""), 0)

            // Mode 0 prefixes the extra with a string resource. Modes 1–3 copy the extra as is.
            // Modes 4 and 6 fall back to a resource when the extra is null or empty. Mode 5
            // ignores extras entirely.
            when (mClMode) {
                0 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    // For example, with the extra "12 MB" the result is the resource text, a
                    // space, then "12 MB". A null or empty extra gives the resource text alone.
                    mJCInfo = if (!value.isNullOrEmpty()) {
                        "${getString(StringDecoder.decode(""))} $value"
                    } else {
                        getString(StringDecoder.decode(""))
                    }
                    mCurrentFunction = StringDecoder.decode("")
                }
                1 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    // No fallback here, so a missing extra leaves mJCInfo null.
                    mJCInfo = value
                    mCurrentFunction = StringDecoder.decode("")
                }
                2 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    mJCInfo = value
                    mCurrentFunction = StringDecoder.decode("")
                }
                3 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    mJCInfo = value
                    mCurrentFunction = StringDecoder.decode("")
                }
                4 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    mJCInfo = if (!value.isNullOrEmpty()) {
                        value
                    } else {
                        getString(StringDecoder.decode(""))
                    }
                    mCurrentFunction = StringDecoder.decode("")
                }
                5 -> {
                    mJCInfo = getString(MasterR.string.ll)
                    mCurrentFunction = StringDecoder.decode("")
                }
                6 -> {
                    val value = intent.getStringExtra(StringDecoder.decode(""))
                    mJCInfo = if (!value.isNullOrEmpty()) {
                        value
                    } else {
                        getString(StringDecoder.decode(""))
                    }
                    mCurrentFunction = StringDecoder.decode("")
                }
            }
        }

        // Increment counter // 增加计数器
        if (Preferences.getInstance().counter < ConfigManager.getIntValue()) {
            Preferences.getInstance().incrementCounter()
        }

        Tracker2.configure(Tracker2.appId, Tracker2.appVersion, StringDecoder.decode(""))

        // Select recommended function // 选择推荐功能
        FunctionRecommendUtil.selectFunctionAt(mClMode)
    }

    /**
     * Loads the composition synchronously on the main thread. If loading returns null, ic_yes
     * keeps whatever composition the layout gave it.
     */
    private fun initIconYes() {
        LottieComposition.Factory.fromFileSync(
            this, StringDecoder.decode("")
        )?.let {
            findViewById<LottieAnimationView>(R.id.ic_yes).setComposition(it)
        }

        // Fires at every animation end, including replays started by onStart. Any exception from
        // either branch is discarded, leaving the screen as it is.
        findViewById<LottieAnimationView>(R.id.ic_yes).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    if (mAdShowing.not() && ActivityHelper.helper.shouldShowAd(this@ClResultActivityForGuide, StringDecoder.decode(""))) {
                        showAdsAlert()
                    } else {
                        showResultInfoWithAnimation()
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    private fun initView() {
        // The layout must be set before any findViewById below, and initIconYes must run before
        // onStart plays the animation.
        setContentView(MasterR.layout.j9)
        initIconYes()

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // Pads the root by the status bar height because the immersive status bar requested in
        // onCreate lets content draw underneath it.
        findViewById<RelativeLayout>(R.id.root_layout).setPadding(
            0,
            statusBarHeight,
            0,
            0
        )

        // The ad load starts immediately and runs independently of the check animation.
        AdLoader3.loadAd(this, findViewById<FrameLayout>(R.id.ad_container), StringDecoder.decode(""), 13, null)

        // Routing through onBackPressed means the close button obeys the same ads_alert guard and
        // navigation rules as the back key.
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            Analytics.logEvent(StringDecoder.decode(""))
            onBackPressed()
        }
        refreshView()
    }

    private fun refreshView() {
        // The launch is dispatched on Dispatchers.Main, so this body runs on a later main-loop
        // turn, after onCreate returns. The three initial values are the fallback when the
        // recommendation matches no branch.
        mainScope?.launch {
            var iconId = MasterR.drawable.nq
            var textId = getString(StringDecoder.decode(""))
            var btnTextId = getString(StringDecoder.decode(""))
            // Chosen once per call and captured by the click listener below, so the logged
            // function, the opened function and the displayed card always match.
            val recommendedFunction = FunctionRecommendUtil.pickRandomRecommendation(mCurrentFunction)

            // Display view based on the recommended function // 根据推荐功能来显示view
            when (recommendedFunction) {
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.pi
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.pk
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.pl
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.po
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.pn
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    iconId = MasterR.drawable.pg
                    textId = getString(StringDecoder.decode(""))
                    btnTextId = getString(StringDecoder.decode(""))
                }
            }
            
            // Set icon, description text, button text // 设置图标、描述文字、按钮文字
            findViewById<ImageView>(R.id.guide_function_iv).setImageResource(iconId)
            findViewById<TextView>(R.id.guide_function_tv).text = textId
            findViewById<TextView>(R.id.guide_btn_tv).text = btnTextId
            // Set button icon // 设置按钮图标
            val btnIconResId = when (recommendedFunction) {
                StringDecoder.decode("") -> MasterR.drawable.pj
                StringDecoder.decode("") -> MasterR.drawable.pf
                StringDecoder.decode("") -> MasterR.drawable.pm
                StringDecoder.decode("") -> MasterR.drawable.pp
                StringDecoder.decode("") -> MasterR.drawable.pm
                StringDecoder.decode("") -> MasterR.drawable.ph
                else -> MasterR.drawable.pj
            }
            findViewById<ImageView>(R.id.guide_btn_iv).setImageResource(btnIconResId)

            // Button click: go to function page // 按钮点击：跳转到功能页面
            findViewById<AutoRippleRelativeLayout>(R.id.go_function_btn).setOnClickListener {
                Analytics.logEventWithValue(StringDecoder.decode(""), recommendedFunction)
                FunctionRecommendUtil.openFunctionPage(this@ClResultActivityForGuide, recommendedFunction)
                finish()
            }
        }
    }

    private fun showAdsAlert() {
        // When this flag is true, the ads_alert overlay fades in first and showAdsAndEnd waits for
        // the fade-in to finish. Otherwise it runs at once.
        if(ConfigManager.isDisabledFlagD()) {
            FadeHelper.fadeIn(findViewById(R.id.ads_alert), object: FadeHelper.FadeCallback() {
                // When the fade-out ends, the overlay is hidden and the root gets a hu-to-ht
                // gradient.
                override fun onFadeOutEnd() {
                    super.onFadeOutEnd()
                    findViewById<RelativeLayout>(R.id.ads_alert)?.visibility = View.GONE
                    BackgroundUtils.setGradientBackground(
                        this@ClResultActivityForGuide,
                        findViewById<RelativeLayout>(R.id.root_layout),
                        MasterR.color.hu,
                        MasterR.color.ht
                    )
                }

                override fun onFadeInStart() {
                    super.onFadeInStart()
                    // The overlay becomes visible as soon as the fade starts. While it is visible,
                    // onBackPressed ignores presses.
                    findViewById<RelativeLayout>(R.id.ads_alert)?.visibility = View.VISIBLE
                    BackgroundUtils.setGradientBackground(
                        this@ClResultActivityForGuide,
                        findViewById<RelativeLayout>(R.id.root_layout),
                        MasterR.color.a2,
                        MasterR.color.a2
                    )
                }

                // Continuing only after the fade-in ends keeps the overlay fully shown before the
                // one-second wait starts.
                override fun onFadeInEnd() {
                    super.onFadeInEnd()
                    showAdsAndEnd()
                }
            })
        } else {
            showAdsAndEnd()
        }
    }

    private fun showAdsAndEnd() {
        // The flag is set before the delay so that an animation end or back press during the wait
        // already sees the ad as shown.
        mAdShowing = true
        ActivityHelper.helper.markAdShown(this, StringDecoder.decode(""))
        // After a 1000 ms delay posted on the ic_yes view, the result is revealed.
        findViewById<LottieAnimationView>(R.id.ic_yes).postDelayed({
            // The posted runnable can outlive the activity, so it exits if the activity is already
            // destroyed.
            if (ActivityStateUtils.isDestroyed(this)) {
                return@postDelayed
            }
            showResultInfoWithAnimation()
        }, 1000)
    }

    /**
     * All layout changes below are made after beginDelayedTransition, so the transition animates
     * them from their earlier state.
     */
    private fun showResultInfoWithAnimation() {
        try {
            mainScope?.launch {
                withContext(Dispatchers.Main) {
                    delay(10)
                }
                // ChangeBounds skips scan_result, so that text is not resized and only appears
                // through Fade.
                TransitionSet().also {
                    it.addTransition(
                        ChangeBounds().excludeTarget(
                            findViewById<TextView>(R.id.scan_result),
                            true
                        )
                    )
                    it.addTransition(Fade())
                    it.addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {}
                        override fun onTransitionEnd(transition: Transition) {
                            // After the transition ends, the animation is replaced with a static
                            // drawable.
                            findViewById<LottieAnimationView>(R.id.ic_yes).setImageResource(MasterR.drawable.my)
                        }

                        override fun onTransitionCancel(transition: Transition) {
                        }

                        override fun onTransitionPause(transition: Transition) {}
                        override fun onTransitionResume(transition: Transition) {}

                    })
                    // Sequential ordering runs ChangeBounds first, then Fade.
                    it.ordering = TransitionSet.ORDERING_SEQUENTIAL
                }.also {
                    // The set's duration is applied to each child transition. Running in sequence,
                    // 750 + 750 gives about 1500 ms in total.
                    it.duration = 750
                    TransitionManager.beginDelayedTransition(
                        findViewById(R.id.root_container),
                        it
                    )
                }

                findViewById<LinearLayout>(R.id.bst_info_container).run {
                    (layoutParams as LinearLayout.LayoutParams)
                }.apply {
                    // Sets bst_info_container to 80 dp tall and writes the params back so the
                    // change takes effect within the transition.
                    height = DeviceUtils2.dpToPx(this@ClResultActivityForGuide, 80f)
                }.also {
                    findViewById<LinearLayout>(R.id.bst_info_container).layoutParams = it
                }


                findViewById<LottieAnimationView>(R.id.ic_yes).run {
                    (layoutParams as LinearLayout.LayoutParams)
                }.apply {
                    // Sets ic_yes layout param width and height to 24 dp each.
                    height = DeviceUtils2.dpToPx(this@ClResultActivityForGuide, 24.0f)
                    width = DeviceUtils2.dpToPx(this@ClResultActivityForGuide, 24.0f)
                }

                // The result text and close button become visible here, which makes them part of
                // the Fade stage.
                findViewById<TextView>(R.id.scan_result)?.text = mJCInfo
                findViewById<TextView>(R.id.scan_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.close_btn)?.visibility = View.VISIBLE
            }
        } catch (_: Exception) {
        }
    }

    /**
     * super.onBackPressed is not called, so this logic fully replaces the system back action, and
     * presses do nothing while ads_alert is visible.
     */
    override fun onBackPressed() {
        Analytics.logEvent(StringDecoder.decode(""))
        if (findViewById<RelativeLayout>(R.id.ads_alert).visibility != View.VISIBLE) {
            // The false argument is used when the ad was shown and flag C is not set, or when the
            // remote feature is off. In every other case, such as mAdShowing false with the
            // feature on, true is passed.
            if ((mAdShowing && ConfigManager.isDisabledFlagC().not()) || RemoteConfig.isFeatureEnabled(StringDecoder.decode("")).not()) {
                FunctionRecommendUtil.goRecommendFunction(this, false)
            } else {
                FunctionRecommendUtil.goRecommendFunction(this, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive status bar is requested before super.onCreate. initData precedes initView
        // because refreshView depends on the function selection that initData makes.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any pending reveal or refresh coroutine from touching destroyed
        // views.
        mainScope?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, so returning to it replays the animation and
        // re-runs the end listener.
        findViewById<LottieAnimationView>(R.id.ic_yes)?.playAnimation()
    }
}
