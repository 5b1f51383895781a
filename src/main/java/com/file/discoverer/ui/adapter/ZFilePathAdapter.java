/*
 * Shows path entries as item_zfile_path rows, writing only each entry's title. back() removes the
 * last entry, so the list acts like a path that can grow at any position and shrink from its end.
 */
package com.file.discoverer.ui.adapter;

import android.content.Context;

import com.file.discoverer.R;
import com.file.discoverer.common.ZFileAdapter;
import com.file.discoverer.common.ZFileViewHolder;
import com.file.discoverer.content.PathItem;

public final class ZFilePathAdapter extends ZFileAdapter<PathItem> {
    public ZFilePathAdapter(Context context) {
        super(context, R.layout.item_zfile_path);
    }

    @Override
    public void addItem(int position, PathItem model) {
        super.addItem(position, model);
    }

    public final void back() {
        // The last position is getItemCount() - 1. For an empty list that gives -1.
        remove(getItemCount() - 1, true);
    }

    @Override
    public void bindView(ZFileViewHolder holder, PathItem model, int position) {
        holder.setText(R.id.item_zfile_path_title, model.getTitle());
    }
}
