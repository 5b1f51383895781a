package com.file.discoverer.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter of one item layout; subclasses fill each item. */
public abstract class ZFileAdapter<T> extends RecyclerView.Adapter<ZFileViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public ZFileAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bindView(ZFileViewHolder holder, T item, int position);

    public void addItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position, boolean notify) {
        items.remove(position);
        if (notify) {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ZFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZFileViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ZFileViewHolder holder, int position) {
        bindView(holder, items.get(position), position);
    }
}
