/*
 * Binds a list of ToolItem entries into RecyclerView rows that show a title and an icon. Each row
 * tap is reported to the click tracker and then passed, with the row's position, to the one
 * DrawerItemClickListener that has been registered. The adapter keeps the caller's list by
 * reference and never changes it.
 */
package com.calteno.explore.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolItem;

public class DrawerListAdapter extends RecyclerView.Adapter {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Starts as an empty list so the field is never null, even when the constructor returns early.
     */
    private List<ToolItem> list = new ArrayList<>();
    private Context mContext;
    private DrawerItemClickListener onItemClickListener;


    public DrawerListAdapter(@NonNull Context context, @NonNull List<ToolItem> mList) {
        if (context == null) {
            return;
        }
        // When the context is null the constructor returns before this point, so mContext stays
        // null and the caller's list is never stored.
        mContext = context;
        list = mList;
    }

    @Override
    public int getItemCount() {
        // A null context means the constructor stored nothing, so the adapter reports zero rows.
        return mContext == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DrawerViewHolder drawerViewHolder = (DrawerViewHolder) holder;
        drawerViewHolder.titleView.setText(list.get(position).getTitle());
        drawerViewHolder.iconView.setImageResource(list.get(position).getIconRes());
        // A new click lambda is set on every bind, so the position it reports is the one this
        // holder was last bound to.
        drawerViewHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The field is read when the tap happens, so a listener set after binding still gets
            // the tap, and a null listener drops it.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DrawerViewHolder(inflater.inflate(R.layout.ed, parent, false));
    }

    public void setOnItemClickListener(DrawerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }


    static class DrawerViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;

        /**
         * Both views are looked up once, when the holder is created, and are then reused on every
         * bind.
         */
        public DrawerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.z3);
        }
    }

    public interface DrawerItemClickListener {
        void onItemClick(View v, int position);
    }
}
