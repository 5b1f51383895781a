/*
 * List form of the app-clear detail screen. It gives AppClearDetailBaseActivity a
 * LongItemAppClearDetailAdapter over the section list and a plain LinearLayoutManager.
 */
package com.calteno.explore.app.appspecialoptimize.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calteno.explore.app.appspecialoptimize.adapter.AppClearDetailAdapter
import com.calteno.explore.app.appspecialoptimize.adapter.LongItemAppClearDetailAdapter
import com.calteno.explore.app.appspecialoptimize.bean.AppClearGroup

class SFMAppClearDetailLongItemActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(sectionList: MutableList<AppClearGroup>): AppClearDetailAdapter {
        return LongItemAppClearDetailAdapter(this, sectionList, supportFragmentManager)
    }

    override fun getLayoutManager(appClearDetailAdapter: AppClearDetailAdapter): RecyclerView.LayoutManager? {
        // LinearLayoutManager(this) lays items out vertically and not reversed, one per row.
        return LinearLayoutManager(this)
    }

}
