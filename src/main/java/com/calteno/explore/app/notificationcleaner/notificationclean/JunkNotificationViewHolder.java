/*
 * Holds the four views of one notification row, bound by ButterKnife from the ids on its fields,
 * plus the row's root view, which the adapter uses as the row's click target.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.mobile.file.master.R;

class JunkNotificationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.a0e)
    public ImageView mNotificationIcon;
    @BindView(R.id.a0n)
    public TextView mTitleView;
    @BindView(R.id.a0_)
    public TextView mContentView;
    @BindView(R.id.a0m)
    public TextView mNotificationTime;

    public View rootView;

    public JunkNotificationViewHolder(View itemView) {
        super(itemView);
        // Stored before binding so the whole row, not just one child view, can take the click
        // listener.
        rootView = itemView;
        // Binding fills the four annotated fields, so they can be used only after this line.
        ButterKnife.bind(this, itemView);
    }
}
