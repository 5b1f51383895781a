/*
 * Bare row holder that only wraps its item view and binds no child views.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeatureVipViewHolder extends RecyclerView.ViewHolder {

    public FeatureVipViewHolder(View itemView) {
        super(itemView);
    }
}
