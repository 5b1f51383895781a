/*
 * Shows a dialog with a description, a cancel button and a confirm button. Each button records the
 * click with Tracker, then calls the matching method of the optional listener passed to the
 * constructor, then dismisses the dialog. The description text is built when the view is created.
 */
package com.calteno.explore.app.permissionguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.mobile.file.master.R

/**
 * Android11 的权限引导弹框
 */
class Android11StoragePerDialog(dialogListener: DialogListener? = null) : DialogFragment() {

    /**
     * May be null; a button click then only records the click and dismisses.
     */
    private var dialogListener: DialogListener? = dialogListener

    interface DialogListener {
        fun confirm()
        fun cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so it is applied before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.gs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return layoutInflater?.inflate(R.layout.e7, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button does three steps in order: record the click, notify the listener, then
        // dismiss. dismissAllowingStateLoss still dismisses after the host's state has been saved.
        requireView().findViewById<Button>(com.calteno.explore.R.id.btn_cancel).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.cancel()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<Button>(com.calteno.explore.R.id.btn_confirm).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.confirm()
            dismissAllowingStateLoss()
        }
        // The app name is filled into the R.string.c format string.
        requireView().findViewById<TextView>(com.calteno.explore.R.id.dialog_desc)?.text = getString(R.string.c,getString(R.string.app_name))
    }

}
