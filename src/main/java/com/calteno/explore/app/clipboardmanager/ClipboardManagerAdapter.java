/*
 * Shows clipboard entries as rows with their text, creation time and a checkbox, and tracks
 * selection in a boolean array that runs parallel to the list. Row taps and checkbox toggles go
 * back through ClipboardListener, which receives the whole array on each change. setData swaps in
 * a new list and resets all selections. deleteSelectData removes the selected entries but leaves
 * the list and array as they are, so the caller has to reload through setData.
 */
package com.calteno.explore.app.clipboardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.data.db.clipboard.ClipboardData;
import com.calteno.mobile.file.master.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClipboardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ClipboardData> mClipDataList;
    /**
     * Index i marks row i as selected. The array is sized from the list each time a list is given,
     * so it has the same length as mClipDataList.
     */
    private boolean[] mSelectArr;
    private ClipboardListener mListener;

    public interface ClipboardListener {
        public void onContentClick(int index);
        public void onItemSelectChanged(boolean[] selectArray);
    }

    public ClipboardManagerAdapter(Context context, List<ClipboardData> clipDataList, ClipboardListener listener) {
        mContext = context;
        mClipDataList = clipDataList;
        // The list must not be null here, since its size sets the array's length.
        mSelectArr = new boolean[mClipDataList.size()];
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mClipDataList != null ? mClipDataList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ff, parent, false);
        ClipboardDataHolder holder = new ClipboardDataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ClipboardDataHolder holder = (ClipboardDataHolder) viewHolder;
        // The checkbox is always reset from the array, because a recycled holder still shows the
        // state of its last row.
        setSelectStatus(holder, mSelectArr[position]);
        String text = mClipDataList.get(position).getData();
        holder.tv_clipText.setText(text);
        holder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mListener != null) {
                // The index is the position at bind time; rebinding after notifyDataSetChanged
                // refreshes it.
                mListener.onContentClick(position);
            }
        });

        // A formatter is built for each bind; getCreateTime is wrapped in a Date, which reads it
        // as epoch milliseconds.
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
        String dateStr = df.format(new Date(mClipDataList.get(position).getCreateTime()));
        holder.tv_time.setText(dateStr);

        holder.iv_select.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Flipping the array first and then the checkbox keeps the two equal, and the listener
            // sees the new state; for example, the first tap on row 2 sets mSelectArr[2] to true.
            mSelectArr[position] = !mSelectArr[position];
            setSelectStatus(holder, mSelectArr[position]);
            if (mListener != null) {
                mListener.onItemSelectChanged(mSelectArr);
            }
        });
    }

    public void setData(List<ClipboardData> clipDataList) {
        mClipDataList = clipDataList;
        // A new array means every row starts unselected after a reload.
        mSelectArr = new boolean[mClipDataList.size()];
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean selectStatus) {
        for (int i = 0, len = mSelectArr.length; i < len; i++) {
            mSelectArr[i] = selectStatus;
        }
        // Rebinds every row so the checkboxes pick up the new state, then reports the change once
        // for the whole array.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemSelectChanged(mSelectArr);
        }
    }

    /**
     * Deletes each selected entry by its index in the current list. The list and array keep their
     * old contents, so callers must call setData afterwards.
     */
    public void deleteSelectData() {
        for (int i = 0, len = mSelectArr.length; i < len; i++) {
            if (mSelectArr[i]) {
                ClipboardData data = mClipDataList.get(i);
                data.delete();
            }
        }
    }

    private void setSelectStatus(ClipboardDataHolder holder, boolean selectStatus) {
        holder.iv_select.setChecked(selectStatus);
    }
}
