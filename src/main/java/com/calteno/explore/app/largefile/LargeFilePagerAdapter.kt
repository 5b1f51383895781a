/*
 * Supplies one LargeFileTypeInfoFragment page for each entry of BaseLargeFile.DEFAULT_INDICES,
 * passing that entry as an Int, and gives each tab position a fixed title string.
 */
package com.calteno.explore.app.largefile

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.mobile.file.master.R

class LargeFilePagerAdapter(val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {


    override fun getCount() = BaseLargeFile.DEFAULT_INDICES.size


    override fun getItem(position: Int): Fragment {
        return LargeFileTypeInfoFragment.newInstance(BaseLargeFile.DEFAULT_INDICES[position].toInt())
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // Positions 0 to 4 each have their own string; any later position reuses the title of
            // position 4.
            0 -> context.getString(R.string.k2)
            1 -> context.getString(R.string.jy)
            2 -> context.getString(R.string.ju)
            3 -> context.getString(R.string.jx)
            4 -> context.getString(R.string.jz)
            else -> context.getString(R.string.jz)
        }
    }
}
