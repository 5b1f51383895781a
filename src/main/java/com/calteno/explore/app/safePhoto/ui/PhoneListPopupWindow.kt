/*
 * Shows a full-width popup list of media file groups that wraps its content. The list is built
 * from the given items and starting position, and it scrolls to that position. Tapping an item
 * forwards the adapter's reported position to the listener and closes the popup. The adapter is
 * built once in init and is exposed as a property.
 */
package com.calteno.explore.app.safePhoto.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calteno.explore.app.safePhoto.MediaFileGroup
import com.calteno.explore.app.widgets.MaxHeightLinearLayoutManager
import com.calteno.mobile.file.master.R

class PhoneListPopupWindow(
    private val context: Context,
    private val items: List<MediaFileGroup>,
    private val position: Int,
    val listener: OnItemSelectListener,
) : PopupWindow() {


    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    val adapter: PrivacyPhoneListPopMenuAdapter

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Lets the popup receive touches outside its bounds.
        isOutsideTouchable = true


        val rootView: View = LayoutInflater.from(context).inflate(R.layout.io, null)
        val recyclerView = rootView.findViewById<View>(R.id.a31) as RecyclerView
        contentView = rootView

        // The same position is given to the adapter and used for the first scroll below.
        adapter = PrivacyPhoneListPopMenuAdapter(context, items as MutableList<MediaFileGroup>,position)
        adapter?.let { it ->
            it.setOnItemClickListener {
                // Forwards the Int the adapter reports for the tapped item, then closes the popup.
                listener?.onItemSelected(it)
                dismiss()
            }
        }
        // Passes 4 * 65, which is 260, as the manager's second argument. The list is laid out
        // vertically.
        val linearLayoutManager:MaxHeightLinearLayoutManager = MaxHeightLinearLayoutManager(context,4 * 65)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // Runs after the adapter is attached, so the starting group is scrolled into view.
        recyclerView.smoothScrollToPosition(position)
    }
}
