/*
 * Sorts a list of AppClearInfo by size, largest first, on the IO dispatcher, then groups it into
 * AppClearGroup entries keyed by each item's time formatted with dateFormat.
 * getApplicationClearDataList is the public entry: it sorts the caller's list in place and passes
 * it to groupByDate. groupByDate collects the distinct keys in first-seen order, then scans the
 * list once per key to build each group.
 */
package com.calteno.explore.app.appspecialoptimize.bean

import android.content.Context
import com.calteno.explore.StringDecoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApplicationClearListModel {
    val dateFormat: DateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())

    //按日期分组...
    private  fun groupByDate(context: Context?,listCount: Int,appBehindList: List<AppClearInfo>): List<AppClearGroup> {
        val groups = mutableListOf<AppClearGroup>()
        val dateKeys = mutableListOf<String>()

        // Only the first listCount items are read, so listCount must not exceed the list size;
        // keys keep first-seen order, so the group holding the largest item comes first.
        for (i in 0 until listCount){
            val time = appBehindList[i].time
            val dateKey = dateFormat.format(time)
            if (!dateKeys.contains(dateKey))
                dateKeys.add(dateKey)
        }

        for (dateKey in dateKeys){
            val groupItems = mutableListOf<AppClearInfo>()
            var dateC:Long = 0L
            for (i in 0 until listCount){
                val time = appBehindList[i].time

                // Example: keys K1, K2, K1 with sizes 5, 3, 2 give group K1 totalling 7, then
                // group K2 totalling 3.
                if (dateKey == dateFormat.format(time)){
                    groupItems.add(appBehindList[i])
                    //获取组总的占用内存
                    dateC += appBehindList[i].size
                }
            }
            //分组前把勾选状态全部重置为未选中
            for (app in groupItems){
                // This changes the caller's own AppClearInfo objects, not copies.
                app.isChecked = false
            }

            // Every new group starts selected and collapsed.
            groups.add(AppClearGroup(dateKey,dateC,groupItems,true,false))
        }

        return groups
    }

    suspend fun getApplicationClearDataList(context: Context?,appBehindList: MutableList<AppClearInfo>?): List<AppClearGroup> = withContext(Dispatchers.IO){
        appBehindList?.let {
            if (it.size > 1){
                //根据app的大小排序
                it.sortWith(DescendingTimeComparator())
            }
        }
        // A null list gives an empty group list.
        return@withContext if (appBehindList != null) {
            groupByDate(context,appBehindList.size,appBehindList)
        } else {
            groupByDate(context, 0, emptyList())
        }
    }
}
