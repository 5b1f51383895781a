/*
 * Shows a list of SecurityAppItem rows in a RecyclerView, where the constructor's virusType fixes
 * both the row layout and what a click does. For type 0, the remove view tells the listener,
 * starts an uninstall for the package and logs an analytics event. For type 1, tapping the whole
 * row starts an activity from a URI built on the package name, and falls back to a second intent
 * if nothing handles the first. removeApp takes an item out of the shared securityData list and
 * notifies the adapter, so the list and the displayed rows stay in step.
 */
package com.calteno.explore.app.security.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.appmanager.AppManagerRequestCodes
import com.calteno.explore.app.security.bean.SecurityAppItem
import com.calteno.mobile.file.master.R

import unnamed.Analytics
import unnamed.AppUtils

class SecurityVirusRiskDetailAdapter(
    var context: Activity,
    val virusType: Int,
    var securityData: MutableList<SecurityAppItem>,
    var appUninstallListener: OnRemoveListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called before the uninstall starts, with the position read from the holder at click time;
     * that position can be RecyclerView.NO_POSITION (-1) if the row is no longer attached.
     */
    interface OnRemoveListener {
        fun onRemoveRequested(item: SecurityAppItem, position: Int)
    }

    override fun getItemCount(): Int = securityData.size

    /**
     * Only 0 uses layout j1, while 1 and every other value use j0, so both layouts must contain
     * the four ids that ViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            virusType == 0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.j1, parent, false)
                ViewHolder(view)
            }
            virusType == 1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.j0, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.j0, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = securityData[position]
        val viewHolder = holder as ViewHolder

        // The icon is only set when AppUtils returns a drawable; otherwise the icon view is left
        // as it was.
        AppUtils.getAppIcon(context, item.packageName)?.let { drawable ->
            viewHolder.mAppIcon?.setImageDrawable(drawable)
        }

        viewHolder.appName?.text = item.name
        viewHolder.appRisk?.text = item.risk

        // For any virusType other than 0 or 1, no click listener is attached, so those rows only
        // display.
        when (virusType) {
            0 -> {
                viewHolder.mRemove?.setOnClickListener { view ->
                    Tracker.onClick(view)
                    // The listener is notified first, and the uninstall request still goes out
                    // whether or not the listener changed the list.
                    appUninstallListener?.onRemoveRequested(item, viewHolder.adapterPosition)
                    AppManagerRequestCodes.uninstallApp(context, item.packageName)
                    Analytics.logEvent(context, StringDecoder.decode(""))
                }
            }
            1 -> {
                viewHolder.itemView.setOnClickListener { view ->
                    Tracker.onClick(view)
                    // The URI is a decoded prefix followed directly by the package name.
                    val uri: Uri = Uri.parse(StringDecoder.decode("")+"${item.packageName}")
                    val intent = Intent(StringDecoder.decode(""), uri).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        )
                    }

                    // Only ActivityNotFoundException from the first intent is caught; the fallback
                    // intent's own failure propagates out of the click handler.
                    try {
                        // virusType is reused as the request code, so results arrive with request
                        // code 1.
                        startActivityForResultLogged(context, intent, virusType)
                    } catch (e: ActivityNotFoundException) {
                        startActivityForResultLogged(context, Intent(
                            StringDecoder.decode(""),
                            Uri.parse(StringDecoder.decode("")+"${item.packageName}")
                        ),virusType)
                    }
                    Analytics.logEvent(context, StringDecoder.decode(""))
                }
            }
        }
    }

    /**
     * contains and remove use SecurityAppItem equality over all three fields, and remove drops the
     * first equal element. The notified position comes from the caller, so it must be that
     * element's index. Nothing changes if the item is absent.
     */
    fun removeApp(item: SecurityAppItem, position: Int) {
        if (securityData.contains(item)) {
            securityData.remove(item)
            notifyItemRemoved(position)
        }
    }

    companion object {
        // Logs the call through SafeDK before starting the activity; a null intent is ignored
        @JvmStatic
        fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The four views are looked up once per holder. Each cast is to a non-null type, so a layout
     * missing one of these ids throws here, even though the fields are declared nullable.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mAppIcon: ImageView? = view.findViewById<View>(R.id.eu) as ImageView
        var appName: TextView? = view.findViewById<View>(R.id.ex) as TextView
        var appRisk: TextView? = view.findViewById<View>(R.id.f2) as TextView
        var mRemove: View? = view.findViewById<View>(R.id.a35) as View
    }
}
