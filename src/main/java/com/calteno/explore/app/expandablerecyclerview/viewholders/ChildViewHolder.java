/*
 * A plain RecyclerView holder for a child row; it adds nothing to the base class.
 */
package com.calteno.explore.app.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
