/*
 * Dialog fragment that asks whether to stop a scan. Its cancel button only closes it, while its
 * stop button calls scanningRemindListener.stop() and then closes it. The listener is lateinit, so
 * the host must assign it before stop is pressed, or the click throws. onResume fixes the window
 * at 280 dp wide with wrapped height.
 */
package com.calteno.explore.app.largefile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.R as ExploreR
import unnamed.DeviceUtils2
import com.calteno.mobile.file.master.R

class ScanningRemindDialog : DialogFragment() {

    companion object {
        fun newInstance(): ScanningRemindDialog {
            return ScanningRemindDialog()
        }
    }

    interface ScanningRemindListener {
        fun stop()
    }

    lateinit var scanningRemindListener: ScanningRemindListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style has to be applied before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.lk)
        //默认可以取消
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the host activity's inflater and no parent, and returns null when the
        // fragment is detached.
        return activity?.layoutInflater?.inflate(R.layout.e4, null)
    }

    override fun onResume() {
        super.onResume()

        // Done in onResume because the dialog window exists by then. The width is converted from
        // dp so that it scales with screen density.
        val window: Window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = DeviceUtils2.dpToPx(context, 280F)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val that = this

        this.view!!.findViewById<TextView>(ExploreR.id.tvCancel).setOnClickListener {
            Tracker.onClick(it)
            that.dismiss()
        }

        this.view!!.findViewById<TextView>(ExploreR.id.tvStop).setOnClickListener {
            Tracker.onClick(it)
            that.scanningRemindListener.stop()
            that.dismiss()
        }

    }
}
