/*
 * Orders AppClearInfo entries by size, largest first, by comparing o2 with o1.
 */
package com.calteno.explore.app.appspecialoptimize.bean

class DescendingTimeComparator : Comparator<AppClearInfo> {
    override fun compare(o1: AppClearInfo, o2: AppClearInfo): Int {
        return o2.size.compareTo(o1.size)
    }
}
