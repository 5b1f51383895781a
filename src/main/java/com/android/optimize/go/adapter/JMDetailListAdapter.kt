/*
 * Lists junk files grouped by category as expandable sections. Each header shows the name, total
 * size and icon, with a select-all checkbox and an arrow; each child row shows a file's name and
 * size with its own checkbox. Expansion and selection are stored on the JunkGroup objects, and
 * getChildrenCount reports zero for collapsed groups. A checkbox click syncs selection both ways,
 * rebuilds the list with changeDataSet and passes every group to the ItemSelectListener.
 * expandGroup and collapseGroup record the clicked group so that only that header's arrow animates
 * on its next bind.
 */
package com.android.optimize.go.adapter

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.ImageView
import com.android.optimize.R
import com.calteno.explore.app.headeritem.BaseViewHolder
import com.calteno.explore.app.headeritem.GroupedRecyclerViewAdapter
import unnamed.FileDeleter
import unnamed.FileItem
import com.calteno.explore.utils.MemoryUtils
import unnamed.JunkCategories
import unnamed.JunkGroup

class JMDetailListAdapter(val context: Context, var mGroups: List<JunkGroup>) :
    GroupedRecyclerViewAdapter(context) {
    /**
     * This is the group whose arrow rotates on the next header bind. expandGroup and collapseGroup
     * set it, and checkbox clicks reset it to -1 so that their full rebind does not replay a
     * rotation.
     */
    private var mCurrentClickIndex = -1
    private var itemSelectListener: ItemSelectListener? = null

    /**
     * 折叠动画
     */
    private fun animateCollapse(arrow: View) {
        // Rotates about the view centre from 180 to 360 degrees over 300 ms. fillAfter keeps the
        // final angle, so the arrow stays turned.
        val animation = RotateAnimation(
            180f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 300
        animation.fillAfter = true
        arrow.animation = animation
    }

    /**
     * 展开动画
     */
    private fun animateExpand(arrow: View) {
        // This is the reverse turn, from 360 back to 180, so the arrow alternates between the two
        // resting angles.
        val animation = RotateAnimation(
            360f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 300
        animation.fillAfter = true
        arrow.animation = animation
    }

    override fun getChildLayout(groupIndex: Int): Int {
        return R.layout.cl_adapter_group_long_item_child
    }

    /**
     * Returning zero for a collapsed group is what hides its file rows. An expanded group with
     * null children throws here.
     */
    override fun getChildrenCount(groupIndex: Int): Int {
        if (!isExpand(groupIndex)) {
            return 0
        }
        val children = mGroups[groupIndex].children!!
        return children.size
    }

    override fun getFooterLayout(groupIndex: Int): Int {
        return 0
    }

    override fun getGroupCount(): Int {
        return if (mGroups == null) 0 else mGroups.size
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.cl_adapter_group_expandable_header
    }

    override fun hasFooter(groupIndex: Int): Boolean {
        return false
    }

    override fun hasHeader(groupIndex: Int): Boolean {
        return true
    }

    /**
     * 是否处于展开状态
     */
    fun isExpand(groupIndex: Int): Boolean {
        return mGroups[groupIndex].isExpanded
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupIndex: Int, childIndex: Int) {

        val group = mGroups[groupIndex]
        val children = group.children!!
        val childCheckBox = holder!!.get(R.id.checkbox) as CheckBox

        val child = children[childIndex]
        showItemView(holder, child)
        childCheckBox.isChecked = child.isSelected
        childCheckBox.setOnClickListener {
            child.isSelected = !child.isSelected
            // The group checkbox is checked only if every child is selected. For example, with
            // three children and two selected the group is unchecked, and selecting the third
            // checks it.
            var isAllSelected = true
            for (item in children) {
                if (item.isSelected.not()) {
                    isAllSelected = false
                    break
                }
            }
            group.isSelected = isAllSelected
            mCurrentClickIndex = -1
            changeDataSet()

            itemSelectListener?.onSelectionChanged(mGroups)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupIndex: Int) {
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupIndex: Int) {
        val group = mGroups[groupIndex]
        // The icon is looked up by group name, and the !! throws if that name is missing from the
        // icon map.
        holder?.setText(R.id.total_size, MemoryUtils.formatMemory(group.size))
        holder?.setText(R.id.jc_type_name, group.name)


        holder?.setBackgroundRes(
            R.id.icon,
            JunkCategories.IconMap.getIcons()[group.name]!!
        )

        val groupCheckBox = holder!![R.id.checkbox] as CheckBox
        groupCheckBox.isChecked = group.isSelected
        groupCheckBox.setOnClickListener {
            // Toggling the header copies the group's new state onto every child, replacing any
            // individual choices. If children is null, only the group flag changes.
            group.isSelected = !group.isSelected
            val list = group.children
            list?.forEach {
                it.isSelected = group.isSelected
            }
            mCurrentClickIndex = -1
            changeDataSet()

            itemSelectListener?.onSelectionChanged(mGroups)
        }

        // arrow rotate
        val arrow = holder[R.id.arrow_iv] as ImageView
        if (mCurrentClickIndex == groupIndex) {
            if (group.isExpanded) {
                animateExpand(arrow)
            } else {
                animateCollapse(arrow)
            }
        }
    }

    private fun showItemView(holder: BaseViewHolder?, item: FileItem?) {
        // A null item sets null text on both the size and name fields.
        holder!!.setText(R.id.file_size, if (item == null) null else MemoryUtils.formatMemory(item.size))
        holder.setText(R.id.file_name, item?.name)
    }

    /**
     * 折叠组项
     */
    @JvmOverloads
    fun collapseGroup(groupIndex: Int, notify: Boolean = true) {
        val group = mGroups[groupIndex]
        mCurrentClickIndex = groupIndex
        group.isExpanded = false
        if (notify) {
            removeChildren(groupIndex)
            notifyItemChanged(groupIndex)
        } else {
            changeDataSet()
        }
    }

    /**
     * A null list is ignored, and the current groups stay displayed.
     */
    fun updateData(groups: List<JunkGroup>?) {
        if (groups != null) {
            this.mGroups = groups
            this.notifyDataSetChanged()
        }
    }

    /**
     * 展开组项
     */
    @JvmOverloads
    fun expandGroup(groupIndex: Int, notify: Boolean = true) {
        val group = mGroups[groupIndex]
        mCurrentClickIndex = groupIndex
        group.isExpanded = true
        if (notify) {
            insertChildren(groupIndex)
            notifyItemChanged(groupIndex)
        } else {
            changeDataSet()
        }
    }

    fun setItemSelectListener(itemSelectListener: ItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    /**
     * Receives the whole group list after any checkbox change, not only the item that changed.
     */
    interface ItemSelectListener {
        fun onSelectionChanged(groups: List<JunkGroup>)
    }
}
