/*
 * Child rows laid out as a long list item: one line with the item's date and formatted size, and a
 * second line with its cache path. Tapping a row always opens the file, with no special case for
 * any category.
 */
package com.calteno.explore.app.appspecialoptimize.adapter

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.appspecialoptimize.bean.ApplicationClearListModel
import com.calteno.explore.app.headeritem.BaseViewHolder
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R

import unnamed.ApplicationClearManager

class LongItemAppClearDetailAdapter(context: Context, list: MutableList<AppClearGroup>, fragmentManager: FragmentManager) : AppClearDetailAdapter(context, list, fragmentManager) {
    override fun showItemView(holder: BaseViewHolder, appClearInfo: AppClearInfo) {
        // The date and size are joined by a single space, for example "<formatted date> <formatted
        // size>".
        holder.setText(R.id.p8,
            ApplicationClearListModel.dateFormat.format(appClearInfo.time) + " " + MemoryUtils.formatMemory(appClearInfo.size))
        holder.setText(R.id.pm, appClearInfo.cachePath)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.bf
    }

    /**
     * Unlike the grid variant, this does not check the package name before opening.
     */
    override fun clickItem(appClearInfo: AppClearInfo) {
        ApplicationClearManager.openFile(context, appClearInfo)
    }
}
