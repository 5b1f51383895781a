/*
 * Child rows laid out as a grid tile: each shows the item's formatted size and an image that Glide
 * loads using appName as the source. Tapping opens photo detail for the residual category and
 * opens the file otherwise.
 */
package com.calteno.explore.app.appspecialoptimize.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.headeritem.BaseViewHolder
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R

import unnamed.ApplicationClearManager

class GridAppClearDetailAdapter(
    context: Context,
    list: MutableList<AppClearGroup>,
    fragmentManager: FragmentManager
) : AppClearDetailAdapter(context, list, fragmentManager) {
    override fun showItemView(holder: BaseViewHolder, appClearInfo: AppClearInfo) {
        holder.setText(R.id.pn, MemoryUtils.formatMemory(appClearInfo.size))
        val itemLogo: ImageView = holder.get(R.id.t4)
        // appName is used as the image source here, cached on disk in every cache form and
        // center-cropped to fill the tile.
        Glide.with(mContext).load(appClearInfo.appName)
            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(itemLogo)
    }

    /**
     * Like every child layout, this one has to provide R.id.checkbox for the base adapter.
     */
    override fun getItemLayoutId(): Int {
        return R.layout.bl
    }

    override fun clickItem(appClearInfo: AppClearInfo) {
        // TextUtils.equals treats two nulls as equal, so a null package name matches a null
        // residualCategory.
        if (TextUtils.equals(appClearInfo.packageName, ApplicationClearManager.residualCategory)) {
            ApplicationClearManager.openPhotoDetail(context, appClearInfo.appName)
        } else {
            ApplicationClearManager.openFile(context, appClearInfo)
        }
    }
}
