/*
 * Holder for feature cards. ButterKnife.bind fills the four public fields from the item view by
 * id, which is why they are not private. The adapter then writes title, content, icon and the
 * action label into them on each bind.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.calteno.mobile.file.master.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mAppIcon;
    @BindView(com.calteno.mobile.file.master.R.id.ac7)
    public TextView tvTitle;
    @BindView(com.calteno.mobile.file.master.R.id.abr)
    public TextView tvContent;
    @BindView(com.calteno.mobile.file.master.R.id.abn)
    public TextView tvAction;

    public FeatureViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
