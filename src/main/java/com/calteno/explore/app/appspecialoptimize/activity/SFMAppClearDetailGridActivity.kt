/*
 * Grid form of the app-clear detail screen. It gives AppClearDetailBaseActivity a
 * GridAppClearDetailAdapter over the section list, and a GroupedGridLayoutManager built with 4 and
 * that adapter.
 */
package com.calteno.explore.app.appspecialoptimize.activity

import androidx.recyclerview.widget.RecyclerView

import com.calteno.explore.app.appspecialoptimize.adapter.AppClearDetailAdapter
import com.calteno.explore.app.appspecialoptimize.adapter.GridAppClearDetailAdapter
import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup
import com.calteno.explore.app.headeritem.layoutmanager.GroupedGridLayoutManager

class SFMAppClearDetailGridActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(sectionList: MutableList<AppClearGroup>): AppClearDetailAdapter {
        // The adapter gets the fragment manager along with the sections.
        return GridAppClearDetailAdapter(this, sectionList, supportFragmentManager)
    }

    override fun getLayoutManager(appClearDetailAdapter: AppClearDetailAdapter): RecyclerView.LayoutManager? {
        return GroupedGridLayoutManager(this, 4, appClearDetailAdapter)
    }
}
