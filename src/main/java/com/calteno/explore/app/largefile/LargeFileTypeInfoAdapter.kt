/*
 * Shows a list of BaseLargeFile entries as rows with a name, a formatted size, an icon and a
 * selection checkbox. Selection is kept in the caller's selectedPos set of row positions, which
 * this adapter changes in place. Tapping the check container toggles that row's position, reports
 * the new state to LargeFileItemListener and asks for a checkbox-only rebind. Tapping the icon,
 * name or size passes the row's file to the listener. updateData swaps the list and rebinds every
 * row.
 */
package com.calteno.explore.app.largefile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R

import java.io.File
import java.util.HashSet

/**
 * selectedPos is the caller's own set, so the caller sees every toggle made here; type is fixed
 * for the adapter and picks one icon strategy for all rows.
 */
class LargeFileTypeInfoAdapter(
    private val context: Context,
    private var largeFileData: List<BaseLargeFile>,
    private val type: Int,
    private val listener: LargeFileItemListener,
    private val selectedPos: HashSet<Int>
) :
    RecyclerView.Adapter<LargeFileTypeInfoAdapter.LargeFileViewHolder>() {

    override fun getItemCount(): Int {
        return largeFileData.size
    }

    /**
     * Replaces the list reference and rebinds all rows; selectedPos is left as it is.
     */
    fun updateData(largeFileData: List<BaseLargeFile>) {
        this.largeFileData = largeFileData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeFileViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return LargeFileViewHolder(layoutInflater.inflate(R.layout.fm, parent, false))
    }

    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int) {
        holder.tvFileName.text = largeFileData[position].title
        holder.tvFileSize.text = MemoryUtils.formatMemory(largeFileData[position].fileSize)

        // Types 0 and 1 load a preview from the file path with Glide; types 2 to 4 each use one
        // fixed drawable.
        when (type) {
            0, 1 -> {
                Glide.with(context)
                    .load(File(largeFileData[position].filePath))
                    .into(holder.icon)
            }
            2 -> holder.icon.setImageResource(R.mipmap.f)
            3 -> holder.icon.setImageResource(R.mipmap.g)
            4 -> holder.icon.setImageResource(R.mipmap.h)
        }
        // The checked state comes from the shared set on each bind, so a recycled holder does not
        // keep the previous row's state.
        holder.ivCheck.isChecked = selectedPos.contains(position)
        // position is captured when the row is bound; tapping row 3 while it is unselected adds 3,
        // reports (true, 3), then sends a non-empty payload so the overload below only refreshes
        // the checkbox.
        holder.checkContainer.setOnClickListener { view ->
            Tracker.onClick(view)
            if (selectedPos.contains(position)) {
                selectedPos.remove(position);
            } else {
                selectedPos.add(position);
            }
            listener.onSelectChange(selectedPos.contains(position), position);
            notifyItemChanged(position, true);
        }
        holder.icon.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileName.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileSize.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
    }

    /**
     * An empty payload list means a normal full bind.
     */
    override fun onBindViewHolder(
        holder: LargeFileViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload bind only refreshes the selection state
            holder.ivCheck.isChecked = selectedPos.contains(position)
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class LargeFileViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        val icon = itemView.findViewById<View>(R.id.icon) as ImageView
        val tvFileName = itemView.findViewById<View>(R.id.abu) as TextView
        val tvFileSize = itemView.findViewById<View>(R.id.abw) as TextView
        val ivCheck = itemView.findViewById<View>(R.id.v2) as AppCompatCheckBox
        val checkContainer = itemView.findViewById<View>(R.id.j5) as FrameLayout
    }

    interface LargeFileItemListener {
        fun onSelectChange(isSelected: Boolean, position: Int)
        fun onLargeFileViewClick(largeFileInfo: BaseLargeFile)
    }

}
