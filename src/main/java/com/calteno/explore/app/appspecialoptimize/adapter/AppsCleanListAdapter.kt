/*
 * Lists cleanup entries as rows with a title and an icon; tapping a row opens the first activity
 * class of that entry. The activity receives the entry's page name as an extra and opens with a
 * custom enter animation and a fade-out exit.
 */
package com.calteno.explore.app.appspecialoptimize.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.StringDecoder
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.mobile.file.master.R

import unnamed.AppCleanInfo

class AppsCleanListAdapter(var activity: FragmentActivity, appsList: List<AppCleanInfo>) : RecyclerView.Adapter<AppsCleanListAdapter.ViewHolder>() {

    /**
     * Replacing this list does not by itself redraw the rows.
     */
    var appsList: List<AppCleanInfo> = appsList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsCleanListAdapter.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.c7, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Looks up the title and icon views once per holder, so binding does not have to search the
     * layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView
        val icon: ImageView

        init {
            title = itemView.findViewById<View>(R.id.title) as TextView
            icon = itemView.findViewById<View>(R.id.eu) as ImageView
        }
    }

    override fun onBindViewHolder(holder: AppsCleanListAdapter.ViewHolder, position: Int) {
        val appCleanInfo: AppCleanInfo = appsList[position]
        holder.title.setText(appCleanInfo.title)
        holder.icon.setImageResource(appCleanInfo.iconRes)
        // A new listener is set on each bind, capturing the entry at this position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Tracker.onClick(v)
                jumpToFunction(appCleanInfo.pageName, appCleanInfo.targetActivities)
            }
        })
    }

    /**
     * Does nothing when ActivityStateUtils reports the activity unavailable. Only the first class
     * in the array is launched, so the array must not be empty.
     */
    private fun jumpToFunction(targetFunction: String, launchActivityNames: Array<Class<*>>) {
        if (ActivityStateUtils.isUnavailable(activity)) {
            return
        }
        val intent = Intent()
        intent.putExtra(StringDecoder.decode(""), targetFunction)
        intent.setClass(activity, launchActivityNames[0])
        startActivityWithLog(activity, intent)
        // Must follow the start call so the transition applies to the activity just launched.
        activity.overridePendingTransition(R.anim.al, android.R.anim.fade_out)
    }

    override fun getItemCount(): Int {
        return appsList.size
    }

    companion object {
        // Logs the call, then starts the activity unless the intent is null
        @JvmStatic
        fun startActivityWithLog(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
