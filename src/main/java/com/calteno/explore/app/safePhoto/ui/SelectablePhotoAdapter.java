/*
 * Backs a RecyclerView grid of media thumbnails with a browse mode and a multi-select mode. It
 * holds its own copy of the photo list and a set of selected adapter positions. onBindViewHolder
 * resets each recycled cell, loads the image with Glide, shows the selection state and installs
 * click handlers through bindItemClicks. In browse mode a tap sends only the position to
 * SelectionListener.onItemClick and a long press asks the host to start selecting; in select mode
 * a tap toggles the position and reports the count. Besides setSelecting, updateData and
 * removeItems, the host can call selectAll and clearSelection, and each of these reports to the
 * listener and rebinds the grid.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SelectablePhotoAdapter extends RecyclerView.Adapter {
    private boolean selecting;
    /**
     * Adapter positions (indexes into photos) that are checked; getSelectedPhotos maps them back
     * to photos.
     */
    private Set<Integer> selected;
    private SelectionListener listener;
    /**
     * The adapter's own list, built from the caller's list, so removeItems changes only this copy.
     */
    private List<MediaFileInfo> photos;
    private String type;
    private Activity activity;
    /**
     * When true, taps in select mode still act as browse taps, because toggle handlers are
     * installed only when selecting and not readOnly.
     */
    private boolean readOnly;

    SelectablePhotoAdapter(Activity activity, String type, List<MediaFileInfo> photos, List<Integer> selectedPositions, SelectionListener listener, boolean readOnly) {
        this.readOnly = readOnly;
        this.activity = activity;
        this.type = type;
        this.photos = new ArrayList<>(photos);
        // A null preselection becomes an empty set, so every later set call works on a real set.
        if (selectedPositions != null) {
            this.selected = new HashSet<>(selectedPositions);
        } else {
            this.selected = new HashSet<>();
        }
        this.listener = listener;
    }

    /**
     * Runs on each bind and replaces the cell's listeners; the captured final position is the one
     * the cell was last bound to.
     */
    private void bindItemClicks(final SelectableViewHolder holder, final int position) {
        if (selecting && (!readOnly)) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Set.remove takes an Object, so the boxed position is removed by value; e.g.
                    // with {0, 3} selected, tapping cell 3 leaves {0} and reports 1.
                    if (selected.contains(position)) {
                        selected.remove(position);
                        holder.checkBox.setChecked(false);
                        holder.selectionMask.setVisibility(View.GONE);
                    } else {
                        selected.add(position);
                        holder.checkBox.setChecked(true);
                        holder.selectionMask.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onSelectionCountChanged(selected.size());
                    }
                }
            });
            // The checkbox carries the same toggle as the image, so either part of a cell updates
            // one shared entry.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (selected.contains(position)) {
                        selected.remove(position);
                        holder.checkBox.setChecked(false);
                        holder.selectionMask.setVisibility(View.GONE);
                    } else {
                        selected.add(position);
                        holder.checkBox.setChecked(true);
                        holder.selectionMask.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onSelectionCountChanged(selected.size());
                    }
                }
            });
        } else {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Only the position is sent; the host looks up the item from its own copy of
                    // the data.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Returning true consumes the long press, so no tap is also delivered.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onSelectionStart();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Empties the selection, reports 0 without counting the set, and rebinds so every tick and
     * mask disappears.
     */
    public final void clearSelection() {
        selected.clear();
        if (listener != null) {
            listener.onSelectionCountChanged(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Turns positions back into photos in HashSet iteration order, not grid order; with nothing
     * selected it returns an empty list.
     */
    public final List<MediaFileInfo> getSelectedPhotos() {
        final List<MediaFileInfo> res = new ArrayList<>();
        for (int position : selected) {
            res.add(photos.get(position));
        }
        return res;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the cell's size comes from its own layout.
        return new SelectableViewHolder(View.inflate(activity, R.layout.it, null));
    }

    /**
     * Removes photos by equals() from the local copy; the selection is cleared first because later
     * positions move down after a removal.
     */
    public final void removeItems(final List<MediaFileInfo> photos) {
        selected.clear();
        for (int i = 0; i < photos.size(); i++) {
            this.photos.removeAll(photos);
        }
        // The listener receives false when the list is now empty and true otherwise.
        if (this.photos.isEmpty()) {
            if (listener != null) {
                listener.onEmptyStateChanged(false);
            }
        } else {
            if (listener != null) {
                listener.onEmptyStateChanged(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds every index from 0 to size - 1, and positions already in the set stay single, e.g. 12
     * photos with 3 already ticked reports 12; it does not turn on select mode, so ticks show only
     * while selecting.
     */
    public final void selectAll() {
        for (int i = 0; i < photos.size(); i++) {
            selected.add(i);
        }
        if (listener != null) {
            listener.onSelectionCountChanged(photos.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectableViewHolder) {
            final SelectableViewHolder selectableViewHolder = (SelectableViewHolder) holder;
            // Recycled cells are cleared of their old image, mask, checkbox and badge before the
            // new state is applied.
            selectableViewHolder.image.setVisibility(View.GONE);
            selectableViewHolder.image.setImageDrawable(null);
            selectableViewHolder.selectionMask.setVisibility(View.GONE);
            selectableViewHolder.checkBox.setVisibility(View.GONE);
            selectableViewHolder.badge.setVisibility(View.GONE);

            selectableViewHolder.image.setVisibility(View.VISIBLE);
            // The thumbnail comes from the file path through Glide, cached on disk at every level
            // (DiskCacheStrategy.ALL).
            Glide.with(activity).load(photos.get(position).path).diskCacheStrategy(DiskCacheStrategy.ALL).into(selectableViewHolder.image);
            // The badge shows only for the decoded type constant; any other type leaves it hidden.
            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                selectableViewHolder.badge.setVisibility(View.VISIBLE);
            }

            // The checkbox and mask follow selected only in select mode; in browse mode both stay
            // hidden from the reset.
            if (selecting) {
                selectableViewHolder.checkBox.setVisibility(View.VISIBLE);
                if (selected.contains(position)) {
                    selectableViewHolder.checkBox.setChecked(true);
                    selectableViewHolder.selectionMask.setVisibility(View.VISIBLE);
                } else {
                    selectableViewHolder.checkBox.setChecked(false);
                    selectableViewHolder.selectionMask.setVisibility(View.GONE);
                }
            }
            bindItemClicks(selectableViewHolder, position);
        }
    }

    /**
     * Turning select mode off discards the selection; the full rebind swaps every cell's handlers
     * and checkbox visibility.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (!selecting) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a copy of the new list; the old positions are dropped because they would now point
     * at different photos.
     */
    public final void updateData(List<MediaFileInfo> photos) {
        selected.clear();
        this.photos = new ArrayList<>(photos);
        if (this.photos.isEmpty()) {
            if (listener != null) {
                listener.onEmptyStateChanged(false);
            }
        } else {
            if (listener != null) {
                listener.onEmptyStateChanged(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the image, mask, checkbox and badge views of one cell so binding does no view
     * lookups.
     */
    final class SelectableViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View selectionMask;
        CheckBox checkBox;
        AppCompatImageView badge;

        SelectableViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.a5g);
            selectionMask = view.findViewById(R.id.a5i);
            checkBox = view.findViewById(R.id.a5h);
            badge = view.findViewById(R.id.a5j);
        }
    }

    public interface SelectionListener {
        /**
         * hasItems is true while at least one photo remains after an update or removal.
         */
        void onEmptyStateChanged(boolean hasItems);

        void onSelectionStart();

        void onItemClick(int position);

        void onSelectionCountChanged(int count);
    }
}
