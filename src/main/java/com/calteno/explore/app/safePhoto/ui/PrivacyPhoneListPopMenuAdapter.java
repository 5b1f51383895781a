/*
 * Binds a list of media groups into RecyclerView rows, each titled from the group's dirPath
 * through FileUtils.lastSegment, with a marker icon shown only on the row whose position equals
 * the folder index given at construction. Row clicks are tracked and then passed, by current
 * adapter position, to the listener set through setOnItemClickListener; with no listener set, a
 * click is only tracked.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.safePhoto.MediaFileGroup;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

public class PrivacyPhoneListPopMenuAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private static final String TAG = StringDecoder.decode("");

    private int folderIdx;
    private List<MediaFileGroup> list=new ArrayList<>();

    /**
     * A null context leaves mContext unset, so getItemCount reports zero and no rows are bound.
     * The given list is kept by reference, so changes to it show up here after a notify call.
     */
    public PrivacyPhoneListPopMenuAdapter(Context context,List<MediaFileGroup> list , int folderIdx) {
        if (context == null) return;
        mContext = context;
        this.folderIdx=folderIdx;
        this.list=list;
    }




    @Override
    public int getItemCount() {
        if (mContext == null) return 0;
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        String title=FileUtils.lastSegment(list.get(position).dirPath);
        // Both branches set visibility because rows are recycled: a row reused from the marked
        // position would otherwise keep its icon. GONE also removes the icon's space from the
        // layout.
        if (position==folderIdx)
            photoViewHolder.icon.setVisibility(View.VISIBLE);
        else
            photoViewHolder.icon.setVisibility(View.GONE);

        photoViewHolder.title.setText(title);
        photoViewHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after items move. It can be RecyclerView.NO_POSITION while the row
                // is being removed.
                onItemClickListener.onItemClick(photoViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PhotoViewHolder(inflater.inflate(R.layout.ip, parent, false));
    }

    /**
     * Looks up the icon and title once per inflated row so binding does not search the view tree
     * again.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sa);
            title = itemView.findViewById(R.id.aau);
        }
    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
