/*
 * Shows an installed app's details in a cancelable dialog with no title. onViewCreated reads the
 * package name and four display strings from the fragment arguments under the companion keys, and
 * loads the icon through getIconDrawable. It wires two buttons: cancel only dismisses, while the
 * other opens the app's settings through AppManagerRequestCodes.openAppSettings and then
 * dismisses. Both clicks go to Tracker.onClick first, and onResume resets the window size each
 * time the dialog returns.
 */
package com.calteno.explore.app.appmanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import unnamed.DeviceUtils2

class AppDetailDialog: DialogFragment() {

    /**
     * Argument keys. Callers must store values under these same keys for onViewCreated to find
     * them.
     */
    companion object {
        private val EXTRA_APP_VERSION = StringDecoder.decode("")
        private val EXTRA_APP_NAME = StringDecoder.decode("")
        private val EXTRA_APP_DATE = StringDecoder.decode("")
        private val EXTRA_APP_SIZE = StringDecoder.decode("")
        private val EXTRA_APP_PACKAGE = StringDecoder.decode("")

        private val TAG = AppDetailDialog::class.java.simpleName
    }

    /**
     * Returns null when the package is not installed, because the caught NameNotFoundException
     * leaves info null. The fragment must be attached, or context!! throws.
     */
    fun  getIconDrawable(pkgName: String) : Drawable? {
        var pm : PackageManager? = null
        var info: ApplicationInfo? = null
        try {
            pm = context!!.applicationContext.packageManager
            info = pm!!.getApplicationInfo(pkgName, 0)
        } catch (e : PackageManager.NameNotFoundException) {
            // package not installed, no icon
        }

        return if (pm == null || info == null) null else pm!!.getApplicationIcon(info)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it belongs in onCreate rather than a
        // later callback.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.calteno.mobile.file.master.R.style.lk)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null parent, and returns null when no activity is attached.
        return activity?.layoutInflater?.inflate(com.calteno.mobile.file.master.R.layout.e2, null)
    }

    override fun onResume() {
        super.onResume()
        // Sizing waits for onResume because the dialog window exists only after the dialog is
        // created. The 280 and 248 values pass through DeviceUtils2.dpToPx.
        val window: Window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = DeviceUtils2.dpToPx(context, 280F)
        params.height = DeviceUtils2.dpToPx(context, 248F)
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the package argument is missing, so every caller must supply it.
        val pkg_name: String = arguments?.getString(EXTRA_APP_PACKAGE) as String

        view.findViewById<ImageView>(R.id.iv_app_icon).setImageDrawable(getIconDrawable(pkg_name))
        view.findViewById<TextView>(R.id.tvVersion1).text = arguments?.getString(EXTRA_APP_VERSION)
        view.findViewById<TextView>(R.id.tvFileName1).text = arguments?.getString(EXTRA_APP_NAME)
        view.findViewById<TextView>(R.id.tvDate1).text = arguments?.getString(EXTRA_APP_DATE)
        view.findViewById<TextView>(R.id.tvAppSize).text = arguments?.getString(EXTRA_APP_SIZE)
        view.findViewById<TextView>(R.id.tvCancel1).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvView1).setOnClickListener {
            Tracker.onClick(it)
            AppManagerRequestCodes.openAppSettings(activity, pkg_name)
            dismiss()
        }
    }

}
