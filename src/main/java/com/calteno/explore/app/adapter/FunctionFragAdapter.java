/*
 * Shows ToolItem entries as title-and-icon cells in a RecyclerView, passes taps to a
 * FunctionItemClickListener, and can replace one entry in place through notifyItem. A position of
 * -1 is treated as the ad case. notifyItem then asks AdLoader3 to show an ad and changes the list
 * only in the loader's completion callback, and onCreateViewHolder and onBindViewHolder choose an
 * ad layout and an ad holder for that same value. onBindViewHolder also checks the loadAd flag set
 * by the latest notifyItem before it fills an ad container.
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

import unnamed.AdLoader3;
import unnamed.ToolItem;

public class FunctionFragAdapter extends RecyclerView.Adapter {
    private static final String TAG = StringDecoder.decode("");

    private List<ToolItem> list = new ArrayList<>();
    private Context mContext;
    private FunctionItemClickListener onItemClickListener;

    /**
     * Overwritten by every notifyItem call with whether its position was -1, and read later in
     * onBindViewHolder.
     */
    private boolean loadAd = false;


    public FunctionFragAdapter(@NonNull Context context, @NonNull List<ToolItem> mList) {
        if (context == null) {
            return;
        }
        mContext = context;
        list = mList;
    }

    @Override
    public int getItemCount() {
        // A null context means the constructor returned before storing the list, so the adapter
        // reports zero rows.
        return mContext == null ? 0 : list.size();
    }

    public void notifyItem(int position, ToolItem item) {
        // For example, notifyItem(3, item) sets loadAd to false and swaps index 3 at once, while
        // notifyItem(-1, item) sets it to true and waits for the ad callback to do the swap.
        loadAd = (-1 == position);
        if (loadAd) {
            AdLoader3.showAd(mContext, null,
                    StringDecoder.decode(""),
                    11,
                    new AdLoader3.AdLoadCallback() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Any exception from the delayed update is caught and ignored here, so
                            // it does not leave the ad callback.
                            try {
                                FunctionFragAdapter.this.list.set(position, item);
                                FunctionFragAdapter.this.notifyItemChanged(position);
                            } catch (Exception e) {
                            }
                        }
                    });

        } else {
            // List.set throws unless the position is inside the list, and notifyItemChanged makes
            // only that one row bind again.
            list.set(position, item);
            notifyItemChanged(position);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any position other than -1 is a normal cell filled from the list; the ad branch also
        // needs loadAd to be true from the latest notifyItem.
        if (position != -1) {
            final FunctionViewHolder functionViewHolder = (FunctionViewHolder) holder;
            functionViewHolder.titleView.setText(list.get(position).getTitle());
            functionViewHolder.iconView.setImageResource(list.get(position).getIconRes());
            functionViewHolder.itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            });

        } else if (loadAd) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // Fills the holder's container with an ad and passes no callback.
            AdLoader3.showAd(mContext, viewHolder.adContainer,
                    StringDecoder.decode(""),
                    11, null);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type equals the position because getItemViewType returns it, so -1 picks the ad
        // layout and every other value picks a function cell.
        if (viewType == -1) {
            return new AdViewHolder(inflater.inflate(R.layout.jr, parent, false));
        }
        return new FunctionViewHolder(inflater.inflate(R.layout.f5, parent, false));
    }

    public void setOnItemClickListener(FunctionItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;
        final ImageView badgeView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.eu);
            titleView = itemView.findViewById(R.id.title);
            badgeView = itemView.findViewById(R.id.ae_);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The ViewGroup that onBindViewHolder hands to AdLoader3 to hold the ad.
         */
        final ViewGroup adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.bp);
        }
    }

    public interface FunctionItemClickListener {
        void onItemClick(View v, int position);
    }
}
