/*
 * Holds one clipboard row's views (time label, text label and selection checkbox) so the adapter
 * can fill them for each position without looking them up again.
 */
package com.calteno.explore.app.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.mobile.file.master.R;

public class ClipboardDataHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ad4)
    public TextView tv_time;

    @BindView(R.id.ace)
    public TextView tv_clipText;

    @BindView(R.id.vf)
    public CheckBox iv_select;

    public ClipboardDataHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means every holder has all three fields set before the
        // adapter's bind step reads them.
        ButterKnife.bind(this, itemView);
    }
}
