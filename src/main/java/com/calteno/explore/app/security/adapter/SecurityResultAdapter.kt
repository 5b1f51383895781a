/*
 * Shows grouped security scan results in a RecyclerView, one row per VirusAppGroup, and the
 * group's level decides both the view type and how the row is filled. onCreateViewHolder inflates
 * an ad layout for level 2 and a shared risk-row layout for every other level. onBindViewHolder
 * then fills the icon and texts for each level and wires the detail button to one of three launch
 * helpers. The ignore button removes the group from securityInfoList, republishes that list to
 * VirusAppViewModel and tells SecurityDataManager about the dismissed category. Launched screens
 * report back to the hosting Activity, with the row's level as the request code.
 */
package com.calteno.explore.app.security.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.permission.PermissionUI
import com.calteno.explore.app.security.activity.SecurityRiskDetailActivity
import com.calteno.explore.app.security.bean.SecurityAppItem
import com.calteno.explore.app.security.bean.VirusAppGroup
import com.calteno.explore.app.security.bean.VirusAppViewModel
import com.calteno.explore.app.security.holder.SecurityAdViewHolder
import com.calteno.explore.app.wifispeed.WSTActivity
import com.calteno.mobile.file.master.R
import unnamed.Analytics
import unnamed.SecurityDataManager

class SecurityResultAdapter(
    var context: Activity,
    var securityInfoList: MutableList<VirusAppGroup>,
    var clickListener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The level doubles as the view type, so the type 2 check in onCreateViewHolder matches the
     * early return for level 2 in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = securityInfoList[position].level

    override fun getItemCount(): Int = securityInfoList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val securityInfo = securityInfoList[position]
        // Type 2 rows are ad rows with nothing to bind here
        if(securityInfo.level == 2){
            return
        }

        val data: List<SecurityAppItem>? = securityInfo.apps
        // The cast relies on onCreateViewHolder having built a ViewHolder for every type other
        // than 2.
        val viewHolder: ViewHolder = holder as ViewHolder

        // Levels 0 and 1 are app groups whose title carries the group's app count. Levels 3 and 4
        // are fixed-text rows with their own detail label. A level not listed here gets no texts,
        // but its ignore button is still wired below.
        when (securityInfo.level) {
            0 -> {
                viewHolder.mAppIcon?.setImageResource(R.drawable.pw)
                try {
                    // The format string receives the number of apps in the group, so a group of 3
                    // apps puts 3 into the title. An exception while formatting leaves the title
                    // as it was.
                    viewHolder.riskTitle?.text = String.format(context.resources.getString(R.string.pj), data?.size)
                } catch (ex: Exception) {
                }

                viewHolder.riskContent?.text = context.resources.getString(R.string.pi)
                goRiskDetailActivity(viewHolder, securityInfo.level)
            }
            1 -> {
                viewHolder.mAppIcon?.setImageResource(R.drawable.pv)
                try {
                    viewHolder.riskTitle?.text = String.format(context.resources.getString(R.string.pr), data?.size)
                } catch (ex: Exception) {
                }

                viewHolder.riskContent?.text = context.resources.getString(R.string.pp)
                goRiskDetailActivity(viewHolder, securityInfo.level)
            }
            3 -> {
                viewHolder.mAppIcon?.setImageResource(R.drawable.q1)
                viewHolder.riskTitle?.text = context.resources.getString(R.string.pt)
                viewHolder.riskContent?.text = context.resources.getString(R.string.ps)
                viewHolder.detail?.text = context.resources.getString(R.string.j3)
                startDevelopmentActivity(viewHolder, securityInfo.level)
            }

            4 -> {
                viewHolder.mAppIcon?.setImageResource(R.drawable.q2)
                viewHolder.riskTitle?.text = context.resources.getString(R.string.pv)
                viewHolder.riskContent?.text = context.resources.getString(R.string.pu)
                viewHolder.detail?.text = context.resources.getString(R.string.j3)
                startWifiActivity(viewHolder, securityInfo.level)
            }
        }
        // Rows are recycled, so each bind replaces the previous ignore listener. The group is
        // removed first and the listener is notified afterwards.
        viewHolder.ignore?.setOnClickListener {
            skipRisk(securityInfo.level,securityInfo, viewHolder.adapterPosition)
            if(clickListener != null){
                clickListener.onItemClick(viewHolder.adapterPosition)
            }
        }

    }

    /**
     * Looks up the five views of the risk-row layout once per holder. The as-casts throw if any of
     * these ids is missing from R.layout.iz.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mAppIcon: ImageView? = view.findViewById<View>(R.id.eu) as ImageView
        var riskTitle: TextView? =  view.findViewById<View>(R.id.a3p) as TextView
        var riskContent: TextView? =  view.findViewById<View>(R.id.a3n) as TextView
        var ignore: TextView? =  view.findViewById<View>(R.id.sr) as TextView
        var detail: TextView? = view.findViewById<View>(R.id.a7b) as TextView
    }

    /**
     * Type 2 gets the ad layout with SecurityAdViewHolder. Every other type shares the risk-row
     * layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val viewHolder: RecyclerView.ViewHolder
        if(type == 2){
            val securityAppView = inflater.inflate(R.layout.iy, group, false)
            viewHolder = SecurityAdViewHolder(securityAppView)
        }else{
            val securityAppView: View = inflater.inflate(R.layout.iz, group, false)
            viewHolder = ViewHolder(securityAppView)
        }
        return viewHolder
    }

    /**
     * Jump to activity to handle risk issues
     */
    private fun startDevelopmentActivity(viewHolder: SecurityResultAdapter.ViewHolder, level: Int) {
        // On tap, the listener is notified, an analytics event is sent, and SecurityDataManager
        // opens settings with the level as the request code.
        viewHolder.detail?.setOnClickListener { v ->
            if(clickListener != null){
                clickListener.onItemClick(viewHolder.adapterPosition)
            }
            Analytics.track(context, StringDecoder.decode(""))
            SecurityDataManager.openSettingsForResult(context, level)

        }
    }

    /**
     * Removal is by object, not by index, so position only drives the removal animation. Assigning
     * the same list to the LiveData value makes its observers see the shorter list.
     */
    private fun skipRisk(level: Int,s: VirusAppGroup,position: Int){
        securityInfoList.remove(s)
        VirusAppViewModel.virusAppInfoListData.value = securityInfoList
        notifyItemRemoved(position)
        SecurityDataManager.dismissRiskCategory(context, level)
    }

    /**
     * Jump to details activity
     */
    private fun goRiskDetailActivity(viewHolder: SecurityResultAdapter.ViewHolder, level: Int) {
        // The detail screen receives the row's adapter position as an extra. It is started for
        // result with the level (0 or 1) as the request code, so the Activity can tell which group
        // came back.
        viewHolder.detail?.setOnClickListener { v ->
            if(clickListener != null){
                clickListener.onItemClick(viewHolder.adapterPosition)
            }
            Analytics.track(context, StringDecoder.decode(if (level == 0) "" else ""))
            val intent = Intent()
            intent.setClass(context, SecurityRiskDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), viewHolder.adapterPosition)
            context.startActivityForResult(intent, level)
        }
    }

    /**
     * Requests a permission before opening the Wi-Fi test screen.
     */
    private fun startWifiActivity(viewHolder: SecurityResultAdapter.ViewHolder, level: Int) {
        // The permission callback checks neither allow nor allowed. It notifies the listener and
        // opens WSTActivity for result with the level as the request code, whatever the outcome of
        // the request.
        viewHolder.detail?.setOnClickListener { v ->
            PermissionUI.requestPermissions(context,
                listOf(StringDecoder.decode("")),
                object : PermissionUI.PermissionListener {
                    override fun onPermissionResult(
                        permissions: MutableList<String>?,
                        allowed: MutableList<String>?,
                        allow: Boolean
                    ) {
                        if (clickListener != null) {
                            clickListener.onItemClick(viewHolder.adapterPosition)
                        }
                        Analytics.track(context, StringDecoder.decode(""))
                        val intent = Intent()
                        intent.putExtra(StringDecoder.decode(""), viewHolder.adapterPosition)
                        intent.setClass(context, WSTActivity::class.java)
                        context.startActivityForResult(intent, level)
                    }
                })
        }
    }

    /**
     * Receives the adapter position of the row whose ignore or detail button was tapped.
     */
    interface ClickListener {
        fun onItemClick(position: Int)
    }
}
