/*
 * Shows one row per junk category while a scan runs, with a spinner for a category still being
 * scanned and a check icon once it is done. The constructor that takes a Context fills the list
 * from the icon map, with each key as the row name and its value as the icon resource; the
 * no-argument constructor leaves the list empty. When a category finishes, the caller passes its
 * name to refreshList, which clears that row's scanning flag and redraws it.
 */
package com.android.optimize.go.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.optimize.R
import unnamed.JunkCategories
import unnamed.ScanInfo

class JMAdapter : RecyclerView.Adapter<JMAdapter.ViewHolder> {
    private val scanInfoList = ArrayList<ScanInfo>()
    private var context: Context? = null

    constructor()

    constructor(context: Context) : this() {
        for ((key, value) in JunkCategories.IconMap.getIcons()) {
            scanInfoList.add(ScanInfo(key, value))
        }
    }

    override fun getItemCount(): Int = scanInfoList.size

    /**
     * Names are compared with TextUtils.equals, so a null name matches only a null info name.
     * Every matching entry is cleared, but only the last match is redrawn: matches at 1 and 4
     * notify only 4. With no match, currentIndex stays -1 and nothing is notified.
     */
    fun refreshList(name: String) {
        var currentIndex = -1
        scanInfoList.forEachIndexed { index, info ->
            if (TextUtils.equals(name, info.name)) {
                info.isScanning = false
                currentIndex = index
            }
        }
        if (currentIndex != -1) {
            notifyItemChanged(currentIndex)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val info = scanInfoList[position]
        holder.icon?.setImageResource(info.iconRes)
        holder.name?.text = info.name

        // Both branches set both views because recycled holders keep the visibility from the row
        // they showed before.
        if (info.isScanning) {
            holder.scanning?.visibility = View.VISIBLE
            holder.yes?.visibility = View.GONE
        } else {
            holder.scanning?.visibility = View.GONE
            holder.yes?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cl_clning_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var scanning: ProgressBar? = null
        var icon: ImageView? = null
        var yes: ImageView? = null
        var name: TextView? = null

        /**
         * Each cast throws if the inflated layout lacks that id or holds another view type there.
         */
        init {
            icon =
                itemView.findViewById<View>(R.id.jc_icon) as ImageView
            name =
                itemView.findViewById<View>(R.id.jc_item_name) as TextView
            yes =
                itemView.findViewById<View>(R.id.yes) as ImageView
            scanning =
                itemView.findViewById<View>(R.id.progress) as ProgressBar
        }
    }
}
