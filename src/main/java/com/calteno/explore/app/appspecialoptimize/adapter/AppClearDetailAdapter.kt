/*
 * Shows cleanup results as a grouped list: each AppClearGroup gets a header with its total size,
 * name and a checkbox, and its items appear as child rows whose content and tap action come from a
 * subclass. Two group flags play different roles: isSelected decides whether a group's children
 * are shown, while isExpanded holds the group's check state. Ticking the header checks or unchecks
 * every item in the group. Ticking a child recomputes the group flag from all its items. Each
 * toggle refreshes the whole list and passes the full group list to the listener.
 */
package com.calteno.explore.app.appspecialoptimize.adapter

import android.content.Context
import android.widget.CheckBox

import androidx.fragment.app.FragmentManager

import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.headeritem.BaseViewHolder
import com.calteno.explore.app.headeritem.GroupedRecyclerViewAdapter
import com.calteno.explore.utils.MemoryUtils

import com.calteno.mobile.file.master.R

/**
 * 垃圾文件 单、多内容列表 展示样式适配器
 */
abstract class AppClearDetailAdapter(
    val context: Context,
    groups: MutableList<AppClearGroup>,
    val fragmentManager: FragmentManager
) : GroupedRecyclerViewAdapter(context) {


    /**
     * This is the caller's list object itself, so check-state changes made here are also seen by
     * whoever passed it in.
     */
    var mGroups: MutableList<AppClearGroup> = groups

    /**
     * When no listener is set, selection changes are only redrawn and not reported.
     */
    private var itemSelectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {
        /**
         * Called after every header or child checkbox toggle, always with the whole group list
         * rather than only the changed group.
         */
        fun onSelectionChanged(groups: List<AppClearGroup>)
    }


    fun setItemSelectListener(itemSelectListener: OnItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    /**
     * Only fills the row's own views; the checkbox state and its click handling are set by
     * onBindChildViewHolder after this call.
     */
    abstract fun showItemView(holder: BaseViewHolder, appClearInfo: AppClearInfo)
    /**
     * Runs when the row itself is tapped, not its checkbox.
     */
    abstract fun clickItem(appClearInfo: AppClearInfo)

    /**
     * The layout must contain R.id.checkbox, because onBindChildViewHolder looks that view up on
     * every child row.
     */
    abstract fun getItemLayoutId(): Int

    override fun getHeaderLayout(viewType: Int): Int {
        return com.calteno.mobile.file.master.R.layout.be
    }
    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    /**
     * A group that is not shown contributes no child rows; shown state is read from isSelected,
     * not isExpanded.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        if (!isExpand(groupPosition)) {
            return 0
        }
        val mGroups = mGroups
        return mGroups!![groupPosition].items.size
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val group = mGroups!![groupPosition]
        holder!!.setText(com.calteno.mobile.file.master.R.id.aba, MemoryUtils.formatMemory(group.totalSize))
        holder.setText(R.id.time, group.name)
        val checkBox = holder.get<CheckBox>(R.id.checkbox)
        // Here isExpanded means "every item in the group is checked".
        checkBox.isChecked = group.isExpanded
        checkBox.setOnClickListener { v ->
            Tracker.onClick(v)
            // The header pushes one value to every item. For example, 3 items with 1 checked start
            // with the flag false; a tap sets it true and checks all 3.
            group.isExpanded = !group.isExpanded
            group.items.forEach { appClearInfo ->
                appClearInfo.isChecked = group.isExpanded
            }
            // A full refresh is needed so the child checkboxes redraw with their new state.
            changeDataSet()
            itemSelectListener?.onSelectionChanged(mGroups!!)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        //please do nothing
    }

    override fun getChildLayout(viewType: Int): Int {
        return getItemLayoutId()
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val group = mGroups!![groupPosition]
        val checkBox = holder!!.get<CheckBox>(R.id.checkbox)
        val item = group.items[childPosition]
        showItemView(holder, item)
        checkBox.isChecked = item.isChecked
        checkBox.setOnClickListener { v ->
            Tracker.onClick(v)
            item.isChecked = !item.isChecked
            // Rebuild the group flag from all items: it becomes true only when none are unchecked.
            // Checking the last of 3 sets it true, and unchecking any item sets it false.
            var hasNoSelect = false
            for (appClearInfo in group.items) {
                if (!appClearInfo.isChecked) {
                    hasNoSelect = true
                    break
                }
            }
            group.isExpanded = !hasNoSelect
            changeDataSet()
            itemSelectListener?.onSelectionChanged(mGroups!!)
        }
        holder.itemView.setOnClickListener { v ->
            Tracker.onClick(v)
            // The item is looked up again by position when the row is tapped, instead of reusing
            // the one bound above.
            clickItem(group.items[childPosition])
        }
    }

    override fun getGroupCount(): Int {
        return if (mGroups == null) 0 else mGroups!!.size
    }

    /**
     * isSelected is the show-children flag that getChildrenCount reads.
     */
    fun isExpand(groupPosition: Int): Boolean {
        return mGroups!![groupPosition].isSelected
    }

    /**
     * Without an animate argument, collapsing and expanding use the animated path.
     */
    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, true)
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, true)
    }

    /**
     * The flag is set before any refresh runs, because getChildrenCount reads it to size the
     * group.
     */
    fun collapseGroup(groupPosition: Int, animate: Boolean) {
        mGroups!![groupPosition].isSelected = false
        if (animate) {
            removeChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    fun expandGroup(groupPosition: Int, animate: Boolean) {
        mGroups!![groupPosition].isSelected = true
        if (animate) {
            insertChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    /**
     * A null list is ignored and the current groups stay shown; any other list replaces them and
     * redraws everything.
     */
    fun updateData(groups: MutableList<AppClearGroup>?) {
        if (groups != null) {
            mGroups = groups
            notifyDataSetChanged()
        }
    }
}
