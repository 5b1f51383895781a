/*
 * Holds one app row's icon, name and checkbox, which ButterKnife fills by id from the row view
 * when the holder is built.
 */
package com.calteno.explore.app.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.mobile.file.master.R;

class NotificationCleanSettingViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.eu)
    public ImageView mAppIcon;
    @BindView(R.id.ex)
    public TextView mAppName;
    @BindView(R.id.a_c)
    public CheckBox mSwitchCompat;

    public NotificationCleanSettingViewHolder(View itemView) {
        super(itemView);
        // Binding runs in the constructor, so the fields are set before onBindViewHolder reads
        // them.
        ButterKnife.bind(this, itemView);
    }
}
