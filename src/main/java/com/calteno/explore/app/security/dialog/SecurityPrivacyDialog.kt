/*
 * Shows a non-cancelable privacy dialog whose text is an HTML-formatted string resource with the
 * app name filled in. Its Reject and Agree buttons each log the click through Tracker, pass false
 * or true to the listener given to the constructor, and then close the dialog. When the dialog is
 * built without a listener, it closes itself as soon as it is created.
 */
package com.calteno.explore.app.security.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.mobile.file.master.R

class SecurityPrivacyDialog() : DialogFragment() {

    /**
     * Stays null when the framework uses the no-argument constructor; onCreate checks this.
     */
    private var privacyAgreeListener: ((Boolean) -> Unit)? = null

    constructor(privacyAgreeListener: ((Boolean) -> Unit)):this(){
        this.privacyAgreeListener = privacyAgreeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,R.style.lk)
        // Back presses and outside taps do nothing, so the dialog only closes through one of its
        // two buttons.
        setCancelable(false)
        // re-created by the framework without its listener: the host shows a new one that reports the choice
        if (privacyAgreeListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.e8,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val privacyContent:TextView? = requireView().findViewById(com.calteno.explore.R.id.privacy_content)
        // The app name is substituted into the format string first, and the result is then parsed
        // as HTML.
        privacyContent?.text = Html.fromHtml(getString(R.string.ph,getString(R.string.app_name)))
        requireView().findViewById<TextView>(com.calteno.explore.R.id.reject).setOnClickListener {
            Tracker.onClick(it)
            // The listener hears the choice before the dismiss; dismissAllowingStateLoss still
            // closes the dialog after the host has saved its state.
            privacyAgreeListener?.invoke(false)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(com.calteno.explore.R.id.agree).setOnClickListener {
            Tracker.onClick(it)
            privacyAgreeListener?.invoke(true)
            dismissAllowingStateLoss()
        }
    }
}
