/*
 * Drives a grouped RecyclerView of large files: each FileGroup gets a header with its total size,
 * title, icon and a group checkbox, and its files appear as child rows only while the group is
 * expanded. Selection lives on FileGroup.isChecked and on each file's isSelected. Checkbox clicks
 * flip these flags, redraw through changeDataSet and push mGroups into mGroupLiveData so observers
 * see the new selection. expandGroup and collapseGroup set isExpanded before inserting or removing
 * rows, so getChildrenCount already reports the new count. updateData swaps in a whole new list.
 */
package com.calteno.explore.app.largefile

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.app.headeritem.BaseViewHolder
import com.calteno.explore.app.headeritem.GroupedRecyclerViewAdapter
import com.calteno.explore.app.largefile.viewmodel.FileGroup
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R

class LargeFileAdapter(
    val context: Context,
    var mGroups: List<FileGroup>,
    val fragmentManager: FragmentManager,
    var mGroupLiveData: MutableLiveData<List<FileGroup>>
) :
    GroupedRecyclerViewAdapter(context) {


    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        // A collapsed group reports zero children, so only its header row is shown.
        return if (isExpand(groupPosition)) {

            mGroups[groupPosition].files?.size ?: 0

        } else {
            0
        }

    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(groupPosition: Int): Int {
        return R.layout.bh
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        return 0
    }

    override fun getChildLayout(groupPosition: Int): Int {
        return R.layout.bg
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

        val fileGroup = mGroups[groupPosition]
        // The header size comes from the category stat keyed by fileGroup.count; the !! calls
        // throw if data or that stat is missing.
        val fileStat = fileGroup.data!!.categoryStats[fileGroup.count]
        val size = fileStat!!.totalBytes.get()
        val displayInfo = MemoryUtils.formatMemory(size)
        holder!!.setText(R.id.a7y, displayInfo)
        val title = context?.resources?.getString(fileGroup.titleRes)
        holder.setText(R.id.aax, title)
        holder?.setImageDrawable(R.id.eu, context.resources.getDrawable(fileGroup.iconRes))
        holder.get<ImageView>(R.id.ft)
        val cb = holder.get<CheckBox>(R.id.checkbox)
        cb.isChecked = fileGroup.isChecked
        // Toggling the group selects or deselects all of its files
        cb.setOnClickListener {
            Tracker.onClick(it)

            // The group flag is flipped first, and the loop then copies the new value to every
            // file.
            fileGroup.isChecked = !(fileGroup.isChecked)
            val group = mGroups[groupPosition]
            val files = group.files
            files.forEachIndexed { index, fileItem ->
                fileItem.isSelected = fileGroup.isChecked
                // LiveData is published once, after the last file is updated; an empty file list
                // publishes nothing here.
                if (index == files.size - 1) {
                    mGroupLiveData.value = mGroups
                }
            }
            changeDataSet()


        }


    }


    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {

        val fileGroup = mGroups[groupPosition]
        // The displayed list is rebuilt from filesByCategory for this group position and sorted
        // largest first on every bind, so childPosition indexes the sorted order.
        val fileCategoryStat = fileGroup.data!!.filesByCategory.get(groupPosition)


        var fileGroupList = fileCategoryStat?.values?.toMutableList()
        if (fileGroupList == null) {
            fileGroupList = mutableListOf<BaseLargeFile>()
        }

        if ((fileGroupList?.size ?: 0) > 1) {
            fileGroupList?.sortWith(LargeFileSizeComparator())
        }
        // If the position is past the sorted list, the method returns early and nothing in the row
        // is bound.
        if (childPosition >= (fileGroupList?.size ?: 0)) {
            return
        }

        val size = fileGroupList[childPosition].fileSize
        holder!!.setText(R.id.pn, "${MemoryUtils.formatMemory(size)}")
        val list = fileGroup.files
        // The checkbox state is read from fileGroup.files at the same index as the sorted row,
        // while the title and size come from the sorted list.
        val item = list[childPosition]
        val cb = holder.get<CheckBox>(R.id.checkbox)
        val title = fileGroupList?.get(childPosition)?.title
        holder.setText(R.id.pm, title)
        cb.isChecked = item.isSelected
        // The group stays checked only while every file in it is selected
        cb.setOnClickListener {
            Tracker.onClick(it)

            item.isSelected = !(item.isSelected)
            // With three files all selected, unticking one makes find return that file, so the
            // group becomes unchecked; ticking it again makes find return null and rechecks the
            // group.
            mGroups[groupPosition].isChecked = list.find { it.isSelected == false } == null
            changeDataSet()
            mGroupLiveData.value = mGroups

        }
        holder.itemView.setOnClickListener {
            Tracker.onClick(it)
            // The detail dialog receives the same sorted entry that the row shows.
            LargeFileDetailDialog.newInstance(fileGroupList[childPosition]).show(fragmentManager, LargeFileTypeInfoFragment.getTag())
        }

    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }


    fun isExpand(groupPosition: Int): Boolean {
        return mGroups[groupPosition].isExpanded
    }

    /**
     * The one-argument forms always animate.
     */
    fun collapseGroup(groupIndex: Int) {
        collapseGroup(groupIndex, true)
    }

    fun expandGroup(groupIndex: Int) {
        expandGroup(groupIndex, true)
    }

    /**
     * With animate set, only this group's rows are removed; otherwise the whole list is redrawn.
     */
    fun collapseGroup(groupIndex: Int, animate: Boolean) {
        mGroups[groupIndex].isExpanded = false
        if (animate) {
            removeChildren(groupIndex)
        } else {
            changeDataSet()
        }
    }

    fun expandGroup(groupIndex: Int, animate: Boolean) {
        mGroups[groupIndex].isExpanded = true
        if (animate) {
            insertChildren(groupIndex)
        } else {
            changeDataSet()
        }
    }

    /**
     * A null list leaves the current groups untouched; any non-null list triggers a full refresh.
     */
    fun updateData(groups: List<FileGroup>?) {
        groups?.let {
            mGroups = groups
            notifyDataSetChanged()
        }
    }

}
