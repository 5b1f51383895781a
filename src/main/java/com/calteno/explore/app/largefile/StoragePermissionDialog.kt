/*
 * Non-cancelable dialog that first counts down, then either closes itself or turns its cancel
 * label into a tappable button. onViewCreated reads a retry interval from ConfigManager. A
 * positive value starts a StoragePermissionTimer that relabels the button each second and decides
 * at the end, while zero or less calls doWith at once. doWith styles the button and wires it to
 * notify the optional listener and dismiss with state loss allowed. Dismissing also cancels the
 * timer while the host activity is still valid.
 */
package com.calteno.explore.app.largefile

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.R as ExploreR
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.BackgroundUtils
import com.calteno.mobile.file.master.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import unnamed.ConfigManager

class StoragePermissionDialog : DialogFragment() {
    private var mCountDownTimer: CountDownTimer? = null

    private val mainScope: CoroutineScope = MainScope()

    companion object {
        fun newInstance(): StoragePermissionDialog {
            return StoragePermissionDialog()
        }
    }

    interface StoragePermissionListener {
        fun cancel()
    }

    /**
     * Nullable, so a cancel click and the timer's finish both work without a listener.
     */
    var storagePermissionListener: StoragePermissionListener? = null

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // The timer is cancelled only while the activity is valid. Otherwise, later ticks are
        // skipped by the same check inside the timer.
        if (!ActivityStateUtils.isActivityInvalid(activity)) {
            mCountDownTimer?.cancel()
        }
    }

    /**
     * Needs the view to exist. It is called from onViewCreated, or from the timer's onFinish after
     * the view is built.
     */
    fun doWith() {
        BackgroundUtils.setRippleBackground(
            activity, view!!.findViewById<TextView>(ExploreR.id.tvCancel),
            intArrayOf(28, 28, 28, 28)
            , R.color.hu, R.color.ht, true, R.color.ir
        )
        // Resets the label and drops the seconds suffix that the timer was appending.
        view!!.findViewById<TextView>(ExploreR.id.tvCancel).text = getString(R.string.p4)

        val that = this

        //取消
        view!!.findViewById<TextView>(ExploreR.id.tvCancel).setOnClickListener {
            Tracker.onClick(it)
            that.storagePermissionListener?.cancel()
            that.dismissAllowingStateLoss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.lk)
        //默认不可取消
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return activity?.layoutInflater?.inflate(R.layout.e5, null)
    }

    override fun onResume() {
        super.onResume()

        val window: Window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
    }

    @SuppressLint("")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, 5000 runs about five one-second ticks before onFinish decides what happens.
        val retryMillis = ConfigManager.getRetryMillis()

        mCountDownTimer = StoragePermissionTimer(retryMillis, this)

        if (retryMillis > 0)
            mCountDownTimer?.start()
        else
            doWith()

    }
}
