/*
 * RecyclerView adapter that shows one row per similar-photo group, each row holding a nested
 * four-column grid of that group's photos. Selection lives in each item's isSystem flag and sizes
 * in getInstallTime. The count and size texts are therefore recomputed from the items on every
 * bind and every selection callback. Size changes are passed on to a PhotoSelectListener
 * registered with setPhotoSelectListener.
 */
package com.calteno.explore.app.dupicatephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdItemList;
import unnamed.AppInfo2;

public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarHolder> {

    private Context mContext;
    private List<AdItemList> photoGroupList = new ArrayList<>();
    /**
     * Overwritten with the bound group on each bind; the methods below use their own local lists
     * instead.
     */
    private List<AppInfo2> photoList = new ArrayList<>();
    private List<String> filePath = new ArrayList<>();
    private PhotoSelectListener photoSelectListener;

    public SimilarAdapter(Context context, List<AdItemList> data) {
        mContext = context;
        // The list is held by reference, not copied, so later changes to its groups show on the
        // next bind.
        photoGroupList = data;
    }

    @Override
    public int getItemCount() {
        return photoGroupList.size();
    }

    /**
     * Sums the sizes of flagged photos across all groups.
     */
    public long getSelectAllSize() {
        long size = 0;
        for (int i = 0; i < photoGroupList.size(); i++) {
            List<AppInfo2> photoList = photoGroupList.get(i).getItems();
            for (int j = 0; j < photoList.size(); j++) {
                if (photoList.get(j).isSystem()) {
                    size += photoList.get(j).getInstallTime();
                }
            }
        }
        return size;
    }

    public long getSelectPhotoSize(int position) {
        List<AppInfo2> photoList = photoGroupList.get(position).getItems();
        long size = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isSystem()) {
                size += photoList.get(i).getInstallTime();
            }
        }
        return size;
    }

    /**
     * Sums every item but the last, whatever its flag; an empty or one-item group gives 0.
     */
    public long getSelectPhotoSizeTemp(int position) {
        List<AppInfo2> photoList = photoGroupList.get(position).getItems();
        long size = 0;
        for (int i = 0; i < photoList.size() - 1; i++) {
            size += photoList.get(i).getInstallTime();
        }
        return size;
    }

    public int getSelectSize(int position) {
        List<AppInfo2> photoList = photoGroupList.get(position).getItems();
        int selectCount = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isSystem()) {
                selectCount += 1;
            }
        }
        return selectCount;
    }

    public void setPhotoSelectListener(PhotoSelectListener listener) {
        photoSelectListener = listener;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull SimilarHolder holder, @SuppressLint("RecyclerView") int position) {
        // A new inner adapter and layout manager are made on each bind, so nothing from a recycled
        // holder carries over.
        photoList = photoGroupList.get(position).getItems();
        PhotoListAdapter mAdapter = new PhotoListAdapter(mContext, photoList);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(mAdapter);

        // The lambda captures this bind's position. When the inner grid reports a selection, it
        // rereads the flags and forwards the imgSize passed by the inner adapter.
        mAdapter.setOnSelectListener((view, selectPosition, imgSize) -> {
            holder.tvSimilarSize.setText(mContext.getResources().getString(com.calteno.mobile.file.master.R.string.q9, getSelectSize(position)));
            holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));

            if (photoSelectListener != null) {
                photoSelectListener.onSelectSizeChanged(imgSize);
            }
        });

        // Sets the initial texts for this group, before any selection change.
        int imgSize = getSelectSize(position);
        holder.tvSimilarSize.setText(mContext.getResources().getString(com.calteno.mobile.file.master.R.string.q9, imgSize));
        holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));
    }

    @NonNull
    @Override
    public SimilarHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.calteno.mobile.file.master.R.layout.j6, viewGroup, false);
        return new SimilarHolder(view);
    }

    /**
     * Caches the three row views so a bind does not look them up again.
     */
    public static class SimilarHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvSimilarSize;
        TextView tvImgSize;

        public SimilarHolder(@NonNull View itemView) {
            super(itemView);
            tvImgSize = itemView.findViewById(com.calteno.mobile.file.master.R.id.acm);
            tvSimilarSize = itemView.findViewById(com.calteno.mobile.file.master.R.id.acx);
            recyclerView = itemView.findViewById(com.calteno.mobile.file.master.R.id.a2z);
        }
    }

    /**
     * Receives the size passed by the inner grid on each selection change.
     */
    public interface PhotoSelectListener {
        void onSelectSizeChanged(long itemSize);
    }
}
