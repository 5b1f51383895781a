/*
 * Runs a cleaning screen whose progress bar moves from 0 to 1000 under ValueAnimator control while
 * a repository scan reports back through callbacks. initView sets up the list and starts the slow
 * first phase of the animation, and it starts the scan only if setStartScan(true) was called
 * before the view was created. Each scan detail adds its group's size to mTotalSize and refreshes
 * the list, and an enabled detail switches the bar to the fast final run. When the bar reaches
 * 1000, the fragment either reports completion to JMActivity or loads an ad and finishes the
 * activity. All phases share the one valueAnimator field, so starting a phase replaces the
 * previous reference.
 */
package com.android.optimize.go.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.optimize.R
import com.android.optimize.go.activity.JMActivity
import com.android.optimize.go.adapter.JMAdapter
import com.calteno.explore.StringDecoder
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdViewHelper
import unnamed.CleanDataRepository
import com.calteno.explore.utils.MemoryUtils
import unnamed.AppLogger
import com.calteno.explore.utils.ActivityStateUtils
import unnamed.ServiceProvider

class CLCleaningFragment : KTBaseFragment() {

    /**
     * The last value the first phase showed, so the final run starts from there and the bar never
     * jumps back.
     */
    private var mCurrentValue = 0
    /**
     * The running total of group sizes from the scan details; at completion, a total of zero or
     * less sends the screen down the ad-and-close path.
     */
    internal var mTotalSize:Long = 0
    /**
     * This is set only when a run reaches 1000. After that, the first phase's listener stops
     * moving the bar and instead launches the switch to the final run.
     */
    private var scanFirstIsFinish: Boolean = false
    internal var valueAnimator: ValueAnimator? = null
    internal var adapter: JMAdapter? = null
    /**
     * initView reads this only once, so it must be set through setStartScan before onViewCreated.
     */
    private var startScan = false


    private fun initView() {
        val activity = this.activity ?: return
        // Dragging is disabled; only the animators change the progress.
        requireView().findViewById<SeekBar>(R.id.scan_progress).isEnabled = false
        // The bar starts moving before the scan begins, so the user sees progress at once.
        startScanningAnim(true)
        requireView().findViewById<RecyclerView>(R.id.clning_list)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = JMAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.clning_list).adapter = adapter
        if (startScan) {
            startScanJM()
        }
        AdViewHelper.recycleViews(
            activity,
            requireView().findViewById<FrameLayout>(R.id.ad_container)
        )
    }


    // isFront: first slow phase up to a random point; otherwise the final run to 1000.
    // isJm: when true, the finished scan shows an ad and closes the screen instead of reporting completion.
    internal fun startScanningAnim(isFront: Boolean, isJm: Boolean = false) {
        if (isFront) {
            // nextInt(400) gives 0..399, so the first phase stops somewhere from 400 to 799; for
            // example, 137 gives a stop at 537.
            valueAnimator = ValueAnimator.ofInt(
                0,
                Random().nextInt(400) + 400
            )
            valueAnimator?.setDuration((5000).toLong())
            valueAnimator?.interpolator = AccelerateInterpolator()
            valueAnimator?.addUpdateListener { animation ->
                if (ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                    return@addUpdateListener
                }
                if (!scanFirstIsFinish) {
                    mCurrentValue = animation.animatedValue as Int
                    requireView().findViewById<SeekBar>(R.id.scan_progress).progress =
                        mCurrentValue
                } else {
                    launch {
                        withContext(Dispatchers.Main) {
                            // The launch waits out the rest of the 5000 ms first phase: at a play
                            // time of 3200 it waits 1800 ms, and a play time past 5000 gives a
                            // non-positive delay, which returns at once.
                            delay(5000 - valueAnimator!!.currentPlayTime)
                        }
                        valueAnimator?.cancel()
                        startScanningAnim(false, isJm)
                    }
                }
            }
        } else {
            // The cancel stops the first-phase listener from overwriting the bar during the final
            // run.
            valueAnimator?.cancel()
            // The bar runs linearly from the stored value to 1000 in 600 ms; for example, from 537
            // to 1000.
            valueAnimator = ValueAnimator.ofInt(
                mCurrentValue,
                1000
            )
            valueAnimator?.setDuration(600)
            valueAnimator?.interpolator = LinearInterpolator()
            valueAnimator?.addUpdateListener { animation ->
                if (ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                    return@addUpdateListener
                }
                val value = animation.animatedValue as Int
                requireView().findViewById<SeekBar>(R.id.scan_progress).progress = value
                // With a linear interpolator the last frame is exactly 1000, so this branch runs
                // once at the end.
                if (value >= 1000) {
                    scanFirstIsFinish = true
                    if (isJm) {
                        ServiceProvider.getImplement()
                            ?.loadAd(activity, "")
                        if (!ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                            activity?.finish()
                        }
                    } else {
                        // Without isJm, the host activity decides what follows, and only if it is
                        // a JMActivity.
                        if (activity is JMActivity) {
                            (activity as JMActivity).junkCleanCompleted()
                        }
                    }
                }
            }
        }
        valueAnimator?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cl_fragment_cl, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further update callbacks after the fragment is destroyed.
        valueAnimator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setStartScan(startScan: Boolean) {
        this.startScan = startScan
    }


    fun startScanJM() {
        activity?.let {
            // The first callback gets the group being scanned and the second gets each finished
            // detail; both run their UI work inside launch.
            CleanDataRepository.startScan(it, { group ->
                launch {
                    requireView().findViewById<TextView>(R.id.scanPath)
                        .setText(String.format(getString(StringDecoder.decode("")), group))
                }
            }, { details ->
                launch {
                    // A null detail is ignored.
                    details?.let {
                        val junkGroup = it.group
                        AppLogger.log(
                            StringDecoder.decode(""),
                            StringDecoder.decode("") +
                                    "${it.name}  ${junkGroup.name}"
                        )
                        adapter?.refreshList(junkGroup.name)
                        requireView().findViewById<TextView>(R.id.scanFileSize)?.let {
                            it.text = MemoryUtils.formatMemory(junkGroup.size)
                        }

                        // The total includes every detail that arrives, enabled or not.
                        mTotalSize += junkGroup.size

                        if (it.isEnabled) {
                            AppLogger.log(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") +
                                        "${MemoryUtils.formatMemory(mTotalSize)}"
                            )

                            // isJm is true when nothing was found, so an empty scan closes with an
                            // ad instead of reporting completion.
                            startScanningAnim(false, (mTotalSize <= 0))
                        }


                    }

                }
            }
            )
        }

    }





    /**
     * This overload runs on its own from 0 through 200 and 700 to 1000 over 6000 ms, about 2000 ms
     * per segment, and it always ends by loading an ad and finishing the activity.
     */
    fun startScanningAnim() {
        valueAnimator = ValueAnimator.ofInt(
            0,
            200,
            700,
            1000
        )
        valueAnimator?.setDuration(6000)
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.addUpdateListener { animation ->
            if (ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                return@addUpdateListener
            }
            val value = animation.animatedValue as Int
            requireView().findViewById<SeekBar>(R.id.scan_progress).progress = value
            // Reaching 1000 sets scanFirstIsFinish just as the final run of the two-phase path
            // does.
            if (value >= 1000) {
                scanFirstIsFinish = true
                ServiceProvider.getImplement()
                    ?.loadAd(activity, "")
                if (!ActivityStateUtils.isFinishedOrDestroyed(activity)) {
                    activity?.finish()
                }
            }
        }
        valueAnimator?.start()
    }
}
